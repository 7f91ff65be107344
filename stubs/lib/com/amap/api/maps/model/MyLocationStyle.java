// Local stand-in for the AMap (Gaode) SDK (com.amap.api.maps.model.MyLocationStyle), an outside map/location/search service that cannot run here; not the library's code.
package com.amap.api.maps.model;

/** How the map would show the own position; kept as given. */
public class MyLocationStyle {
    private long interval;
    private int myLocationType;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
