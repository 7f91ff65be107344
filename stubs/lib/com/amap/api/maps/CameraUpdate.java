// Local stand-in for the AMap (Gaode) SDK (com.amap.api.maps.CameraUpdate), an outside map/location/search service that cannot run here; not the library's code.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

/** A camera move: a zoom step or a fit to bounds. */
public class CameraUpdate {
    final float zoomBy;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(float zoomBy, LatLngBounds bounds, int padding) {
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.padding = padding;
    }
}
