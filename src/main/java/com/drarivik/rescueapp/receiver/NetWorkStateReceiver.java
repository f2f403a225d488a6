/*
 * Turns each connectivity broadcast into one yes-or-no call on the WebSocketManager singleton,
 * passing true only when an active network exists and reports itself connected.
 */
package com.drarivik.rescueapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarivik.rescueapp.websocket.WebSocketManager;

/**
 * Hears android.net.conn.CONNECTIVITY_CHANGE and tells WebSocketManager whether a network is
 * connected. WebSocketManager registers it.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check maps
        // that to false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        WebSocketManager.getInstance().updateNetWorkState(info != null && info.isConnected());
    }
}
