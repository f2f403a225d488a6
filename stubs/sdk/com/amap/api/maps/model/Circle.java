// Stand-in for the AMap SDK's Circle (not served by any registry; see README, stubs/).
package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's Circle (not served by any registry). The radius may be set from
 * another thread (RescueActivity animates it from a Timer), hence volatile.
 */
public class Circle {
    private final LatLng center;
    private volatile double radius;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public LatLng getCenter() {
        return center;
    }
}
