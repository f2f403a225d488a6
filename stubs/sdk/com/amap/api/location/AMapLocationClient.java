// Stand-in for the AMap location SDK's AMapLocationClient (not served by any registry; see README, stubs/).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the AMap location SDK's AMapLocationClient (not served by any registry). It hands
 * on to Android's LocationManager: startLocation asks the enabled providers for updates (only so
 * their last known fixes stay fresh), getLastKnownLocation returns the newest last known fix of
 * any provider, with address, city and district from Geocoder when one is present.
 */
public class AMapLocationClient {
    /** Error code of a result without a fix. */
    public static final int ERROR_NO_FIX = 1;

    private final Context context;
    private final LocationManager locationManager;
    // one per client, so a test can set its answer (Robolectric's ShadowGeocoder keeps it per instance)
    private final Geocoder geocoder;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private Location lastFix;
    private AMapLocation lastResult;
    private boolean started;
    private boolean requested;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(this.context, Locale.getDefault());
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public synchronized void startLocation() {
        started = true;
        requestUpdates();
    }

    /**
     * Asks every enabled provider for updates; without location permission none is asked, and
     * getLastKnownLocation tries again later (the permission may come after the start).
     */
    private void requestUpdates() {
        if (locationManager == null) {
            return;
        }
        for (String provider : locationManager.getProviders(true)) {
            try {
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0, listener,
                        Looper.getMainLooper());
                requested = true;
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission yet, or the provider went away.
            }
        }
    }

    public synchronized void stopLocation() {
        started = false;
        requested = false;
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    public void onDestroy() {
        stopLocation();
    }

    /**
     * The newest last known fix of any provider; without one (or without permission) a result
     * with error code ERROR_NO_FIX.
     */
    public synchronized AMapLocation getLastKnownLocation() {
        if (started && !requested) {
            requestUpdates();
        }
        Location best = null;
        if (locationManager != null) {
            for (String provider : locationManager.getAllProviders()) {
                try {
                    Location l = locationManager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // No permission for this provider: it gives no fix.
                }
            }
        }
        if (best == null) {
            return new AMapLocation(ERROR_NO_FIX, 0, 0, "", "", "");
        }
        // The same fix gives the same result without asking Geocoder again.
        if (lastResult != null && lastFix.getTime() == best.getTime()
                && lastFix.getLatitude() == best.getLatitude() && lastFix.getLongitude() == best.getLongitude()) {
            return lastResult;
        }
        String address = "", city = "", district = "";
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> list = geocoder.getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    address = a.getMaxAddressLineIndex() >= 0 ? nonNull(a.getAddressLine(0)) : "";
                    city = nonNull(a.getLocality());
                    district = nonNull(a.getSubLocality());
                }
            } catch (IOException | IllegalArgumentException e) {
                // Geocoder failed (no network, bad coordinates): the fields stay empty.
            }
        }
        lastFix = best;
        lastResult = new AMapLocation(0, best.getLatitude(), best.getLongitude(), address, city, district);
        return lastResult;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
