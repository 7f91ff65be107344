// Local stand-in for the AMap (Gaode) SDK (com.amap.api.location.AMapLocationListener), an outside map/location/search service that cannot run here; not the library's code.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
