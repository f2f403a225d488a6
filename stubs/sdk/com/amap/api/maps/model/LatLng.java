// Stand-in for the AMap SDK's LatLng (not served by any registry; see README, stubs/).
package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's LatLng (not served by any registry): a point in degrees.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "LatLng(" + latitude + "," + longitude + ")";
    }
}
