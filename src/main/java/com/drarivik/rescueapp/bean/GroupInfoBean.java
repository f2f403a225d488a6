package com.drarivik.rescueapp.bean;

/**
 * Plain holder with public fields; unset numbers stay 0.
 */
public class GroupInfoBean {
    public int UserId;
    public long CreateTime;
    public long QueryTime;
}
