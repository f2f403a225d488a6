/*
 * Shifts a latitude and longitude pair into another coordinate system with a perturbed polar
 * transform.
 */
package com.drarivik.rescueapp.utils;

/**
 * 坐标系转换
 */
public class GpsUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * GCJ-02 (AMap) to BD-09 (Baidu). Returns {lat, lng}.
     */
    public static double[] gcj02_To_Bd09(double lat, double lng) {
        double x = lng, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        // Latitude comes first in the result, as in the parameters.
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
