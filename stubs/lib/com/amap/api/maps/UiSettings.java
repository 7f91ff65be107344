// Local stand-in for the AMap (Gaode) SDK (com.amap.api.maps.UiSettings), an outside map/location/search service that cannot run here; not the library's code.
package com.amap.api.maps;

/** Map controls to show; kept as given (nothing is drawn here). */
public class UiSettings {
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }
}
