/*
 * Callbacks through which WebSocketManager reports connection changes and each received text
 * frame.
 */
package com.drarivik.rescueapp.websocket;

/**
 * 描述: 消息接收回调
 */

public interface IReceiveMessage {
    void onConnectSuccess();

    void onConnectFailed();

    void onClose();

    void onMessage(String text);
}
