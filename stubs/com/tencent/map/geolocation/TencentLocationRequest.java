package com.tencent.map.geolocation;

/** Stand-in for the Tencent location SDK's request options (native engine); the app sets none. */
public class TencentLocationRequest {
}
