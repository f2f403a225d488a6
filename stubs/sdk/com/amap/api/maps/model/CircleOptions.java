// Stand-in for the AMap SDK's CircleOptions (not served by any registry; see README, stubs/).
package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's CircleOptions (not served by any registry).
 */
public class CircleOptions {
    LatLng center;
    double radius;
    int fillColor;
    float strokeWidth;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }
}
