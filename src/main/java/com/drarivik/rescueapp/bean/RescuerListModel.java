package com.drarivik.rescueapp.bean;

/**
 * A nearby first-aider and the last reported position.
 */
public class RescuerListModel {
    public long id;
    public double latitude;
    public double longitude;
}
