/*
 * Holds one rescue chat message and its sender details, and prints itself as JSON.
 */
package com.drarivik.rescueapp.rescue.bean;

import com.google.gson.Gson;

import java.util.Date;

public class RescueChatBean {
    public String type;
    public String content;
    public int code;
    public Date createTime;
    public Long uid;
    public String userIcon;
    public String userName;
    public String action;//3代表用户接受邀请加入救援

    public String extra;//action 为 3 的时候携带用户经纬度 JSON


    @Override
    public String toString() {
        // A new Gson is built on each call, and under Gson's default settings null fields are left
        // out of the text.
        return new Gson().toJson(this);
    }
}
