// Local stand-in for the AMap (Gaode) SDK (com.amap.api.location.AMapLocationClient), an outside map/location/search service that cannot run here; not the library's code.
package com.amap.api.location;

import android.content.Context;

/**
 * Location client. AMap's positioning needs its network location service (and native code on
 * the device), neither of which exists here, so every startLocation() reports one attempt
 * without a fix to the listener, at once on the calling thread: error code 13 (no Wi-Fi list, no
 * cell info and no GPS available).
 */
public class AMapLocationClient {
    /** AMap's code for "no Wi-Fi list, no cell info and GPS not available". */
    private static final int ERROR_NO_POSITION_SOURCE = 13;

    private final Context context;
    private AMapLocationClientOption option;
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        AMapLocationListener l = listener;
        if (l != null) {
            l.onLocationChanged(new AMapLocation(ERROR_NO_POSITION_SOURCE,
                    "no fix: no Wi-Fi list, no cell info and no GPS here (local stand-in)"));
        }
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
