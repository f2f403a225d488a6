/*
 * Builds a JSON message for the rescue websocket as a key-value map. create seeds it with an
 * action name and the current time in milliseconds, and chained put calls add fields. send
 * serializes the map with Gson, passes the text to the shared WebSocketManager instance and
 * returns that call's result.
 */
package com.drarivik.rescueapp.websocket;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 救援服务websocket
 */

public class WsRequest {

    public static final String ACTION_LOGIN = "login";//上线
    public static final String ACTION_JOIN_RESCUE = "joinRescue";//关注某位用户的求救信息
    public static final String ACTION_ON_RESCUE_USER_INFO = "rescueUserInfo";//获取某位用户的求救信息
    public static final String ACTION_UPDATE_LOCATION = "updateLocation";//更新位置信息
    public static final String ACTION_INVITE_RESCUE = "inviteRescue";//邀请出警
    public static final String ACTION_RECEIVE_RESCUE = "receiveRescue";//接收通报
    public static final String ACTION_START_RESCUE = "startRescue";//出警
    public static final String ACTION_REFUSE_RESCUE = "refuseRescue";//拒绝出警
    public static final String ACTION_FINISH_RESCUE = "finishRescue";//完成救援

    public static final String ACTION_CHAT = "rescueChat";//发送聊天消息
    public static final String ACTION_ON_CHAT = "onRescueChat";//接收聊天消息

    public static final String ACTION_PING = "ping";
    public static final String ACTION_PONG = "pong";
    public static final String ACTION_INVITE_SHOW = "inviteShow";

    /**
     * A HashMap keeps no key order, and putting an existing key replaces its value, so a later put
     * of "action" or "timestamp" overrides what create set.
     */
    private Map<String, Object> map = new HashMap<>();

    public static WsRequest create(String action) {
        return new WsRequest()
                .put("action", action)
                .put("timestamp", System.currentTimeMillis());
    }

    private WsRequest() {

    }

    public WsRequest put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public boolean send() {
        return WebSocketManager.getInstance().sendMessage(new Gson().toJson(map));
    }

    private String toJsonString() {
        return new Gson().toJson(map);
    }
}
