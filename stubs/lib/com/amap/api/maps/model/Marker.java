// Local stand-in for the AMap (Gaode) SDK (com.amap.api.maps.model.Marker), an outside map/location/search service that cannot run here; not the library's code.
package com.amap.api.maps.model;

import java.util.List;

/** A marker kept on a map (not drawn here). */
public class Marker {
    private final List<Marker> onMap;
    private final MarkerOptions options;

    /** Plumbing of this stand-in: made by AMap.addMarker with the map's marker list. */
    public Marker(List<Marker> onMap, MarkerOptions options) {
        this.onMap = onMap;
        this.options = options;
    }

    /** Takes this marker off its map. */
    public void remove() {
        onMap.remove(this);
    }
}
