package com.tencent.map.geolocation;

/** Stand-in for the Tencent location SDK's TencentLocation (native engine): one position fix. */
public interface TencentLocation {
    int ERROR_OK = 0;
    /** No fix could be had: no location provider, or no permission for one. */
    int ERROR_UNKNOWN = 404;

    double getLatitude();

    double getLongitude();
}
