// Local stand-in for the AMap (Gaode) SDK (com.amap.api.location.AMapLocation), an outside map/location/search service that cannot run here; not the library's code.
package com.amap.api.location;

/** The outcome of one location attempt: a fix (error code 0) or an error code with its text. */
public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private String adCode;
    private String province;
    private double latitude;
    private double longitude;

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getProvince() {
        return province;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", errorInfo=" + errorInfo + "}";
    }
}
