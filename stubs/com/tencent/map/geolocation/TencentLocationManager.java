package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent location SDK (a native engine plus code it downloads, so no fix ever
 * arrives on the JVM): takes one fix from Android's LocationManager, from GPS or the network,
 * whichever comes first, and reports an error code when no provider can give one.
 */
public class TencentLocationManager {
    private static TencentLocationManager instance;

    private final LocationManager locationManager;

    private TencentLocationManager(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) instance = new TencentLocationManager(context);
        return instance;
    }

    /** Returns 0 when the request was made, 1 when no provider is on (the listener gets the error). */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        List<String> providers = new ArrayList<>();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) providers.add(provider);
        }
        LocationListener single = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locationManager.removeUpdates(this);
                listener.onLocationChanged(new Fix(location.getLatitude(), location.getLongitude()), TencentLocation.ERROR_OK, "OK");
            }
        };
        try {
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, 0L, 0f, single, looper);
            }
        } catch (SecurityException e) {
            locationManager.removeUpdates(single);
            providers.clear();
        }
        if (providers.isEmpty()) {
            listener.onLocationChanged(new Fix(0, 0), TencentLocation.ERROR_UNKNOWN, "no location provider");
            return 1;
        }
        return 0;
    }

    private static final class Fix implements TencentLocation {
        private final double latitude;
        private final double longitude;

        Fix(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public String toString() {
            return "TencentLocation{latitude=" + latitude + ", longitude=" + longitude + '}';
        }
    }
}
