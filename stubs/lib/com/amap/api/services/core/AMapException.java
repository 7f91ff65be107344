// Local stand-in for the AMap (Gaode) SDK (com.amap.api.services.core.AMapException), an outside map/location/search service that cannot run here; not the library's code.
package com.amap.api.services.core;

/** Search failures; only the success code is used. */
public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
