package com.drarivik.rescueapp.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * 定位开关检测
 */
public class GpsUtil {

    /**
     * True when either the GPS or the network location provider is enabled.
     */
    public static boolean isOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
