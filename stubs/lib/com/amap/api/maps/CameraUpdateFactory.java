// Local stand-in for the AMap (Gaode) SDK (com.amap.api.maps.CameraUpdateFactory), an outside map/location/search service that cannot run here; not the library's code.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

/** Makes camera moves. */
public class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(amount, null, 0);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(0f, bounds, padding);
    }
}
