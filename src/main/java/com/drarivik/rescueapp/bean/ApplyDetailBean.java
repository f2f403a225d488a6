package com.drarivik.rescueapp.bean;

/**
 * The user's exam application. state: 0 not applied, 1 审核中, 2 审核未通过, 3 审核已通过.
 */
public class ApplyDetailBean {
    public String id;
    public String createTime;
    public String province;
    public String city;
    public String area;
    public String applyPhoto;
    public int state;
}
