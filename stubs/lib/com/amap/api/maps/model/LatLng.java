// Local stand-in for the AMap (Gaode) SDK (com.amap.api.maps.model.LatLng), an outside map/location/search service that cannot run here; not the library's code.
package com.amap.api.maps.model;

/** A map position. */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
