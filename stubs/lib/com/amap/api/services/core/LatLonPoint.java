// Local stand-in for the AMap (Gaode) SDK (com.amap.api.services.core.LatLonPoint), an outside map/location/search service that cannot run here; not the library's code.
package com.amap.api.services.core;

/** A position for searches. */
public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
