// Stand-in for the AMap SDK's MyLocationStyle (not served by any registry; see README, stubs/).
package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's MyLocationStyle (not served by any registry): nothing is drawn, so
 * the settings of the my-location layer are taken and change nothing.
 */
public class MyLocationStyle {

    public MyLocationStyle interval(long interval) {
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }
}
