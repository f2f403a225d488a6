/*
 * Holds one rescue invitation: gid, coordinates, start time, address and action.
 */
package com.drarivik.rescueapp.rescue.bean;

import java.util.Date;

public class InviteRescueBean {
    public String gid;
    public double longitude;
    public double latitude;
    public Date startTime;
    public String address;
    public String action;
}
