package company.com.lemondm.yixiaozhao.Utils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the places of a POI search on the map: one marker per place (title and address), and a
 * camera move that fits all of them on screen.
 */
public class PoiOverlay {
    private static final int SPAN_PADDING = 100;
    private final AMap mAMap;
    private final List<PoiItem> mPois;
    private final List<Marker> mPoiMarks = new ArrayList<>();

    public PoiOverlay(AMap amap, List<PoiItem> pois) {
        this.mAMap = amap;
        this.mPois = pois;
    }

    /**
     * Adds a marker for every place that has a position.
     */
    public void addToMap() {
        for (PoiItem poi : mPois) {
            LatLng position = toLatLng(poi.getLatLonPoint());
            if (position == null) continue;
            Marker marker = mAMap.addMarker(new MarkerOptions()
                    .position(position)
                    .title(poi.getTitle())
                    .snippet(poi.getSnippet()));
            mPoiMarks.add(marker);
        }
    }

    /**
     * Removes the markers this overlay added.
     */
    public void removeFromMap() {
        for (Marker marker : mPoiMarks) {
            marker.remove();
        }
        mPoiMarks.clear();
    }

    /**
     * Moves the camera so that every place is in view.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        boolean any = false;
        for (PoiItem poi : mPois) {
            LatLng position = toLatLng(poi.getLatLonPoint());
            if (position == null) continue;
            builder.include(position);
            any = true;
        }
        if (any) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
        }
    }

    private static LatLng toLatLng(LatLonPoint point) {
        if (point == null) return null;
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
