// Stand-in for the AMap SDK's CircleOptions (not served by any registry; see README, stubs/).
package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's CircleOptions (not served by any registry). Nothing is drawn, so the
 * colour and stroke are taken and change nothing.
 */
public class CircleOptions {
    LatLng center;
    double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }
}
