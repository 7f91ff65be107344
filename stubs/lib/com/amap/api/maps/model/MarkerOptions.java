// Local stand-in for the AMap (Gaode) SDK (com.amap.api.maps.model.MarkerOptions), an outside map/location/search service that cannot run here; not the library's code.
package com.amap.api.maps.model;

/** What a new marker shows; every setter returns these options. */
public class MarkerOptions {
    LatLng position;
    String title;
    String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
