package com.drarivik.rescueapp.bean;

/**
 * An AED and where it is.
 */
public class DeviceListModel {
    public double latitude;
    public double longitude;
    public String address;
}
