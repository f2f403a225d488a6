/*
 * Keeps one OkHttp WebSocket to the rescue server for the whole app and acts as its own listener.
 * login stores the location and callback, registers a connectivity receiver, builds the client and
 * request, and connects; onOpen then sends a login frame, and the server's "login" reply sets
 * hasLogin. Failures retry on a timer up to a fixed count, closeNoRetry closes without retrying,
 * and every event goes to the single IReceiveMessage set by the latest login call. status and
 * mWebSocket together decide isConnect, which guards connect and sendMessage.
 */
package com.drarivik.rescueapp.websocket;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import cn.hutool.core.util.StrUtil;

import com.drarivik.rescueapp.app.App;
import com.drarivik.rescueapp.net.Net;
import com.drarivik.rescueapp.receiver.NetWorkStateReceiver;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.utils.DeviceUtil;
import com.drarivik.rescueapp.utils.LogUtil;
import com.drarivik.rescueapp.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

/**
 * 描述：1.实现WebSocketListener没有内部类和匿名内部类,方便监听,
 * 2.自定义接口回调,
 * 3.整合各个页面使用一个连接回调,方便管理,
 * 4.自定义状态码,方便使用
 */

public final class WebSocketManager extends WebSocketListener {
    private static final String TAG = "WebSocketManager";
    /**
     * volatile so that the double-checked locking in getInstance cannot hand out a partly built
     * instance.
     */
    private static volatile WebSocketManager manager;
    private OkHttpClient client;
    private Request request;
    private WebSocket mWebSocket;
    private boolean isConnect = false;
    private ConnectStatus status;
    private NetWorkStateReceiver mNetWorkStateReceiver;

    /**
     * Retry delays in ms: MILLIS while connectNum is at most MAX_NUM, MILLIS_2 once it is above
     * it.
     */
    private static final int MILLIS = 3000;
    private static final int MILLIS_2 = 30000;
    private static final int MAX_NUM = 6;
    /**
     * Counts retries since the last open or login, which both reset it to 0; closeNoRetry pushes
     * it past MAX_NUM to block further retries.
     */
    private int connectNum = 0;
    private double mLongitude;
    private double mLatitude;


    private WebSocketManager() {
    }

    //单例
    public static WebSocketManager getInstance() {
        if (manager == null) {
            synchronized (WebSocketManager.class) {
                if (manager == null) {
                    manager = new WebSocketManager();
                }
            }
        }
        return manager;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        status = ConnectStatus.Open;
        LogUtil.d("onOpen:" + response.toString());
        mWebSocket = webSocket;
        connectNum = 0;
        if (receiveMessage != null) {
            receiveMessage.onConnectSuccess();
        }
        // The login frame is sent on every open, including reopens after a retry, so each new
        // socket is logged in again.
        verifyUser();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        try {
            JSONObject jsonObject = new JSONObject(text);
            int code = jsonObject.optInt("code");
            String action = jsonObject.optString("action");
            // Only a "login" reply changes hasLogin: code 1 sets it, and any other code, or a
            // missing one (optInt gives 0), clears it. Text that is not JSON is logged and still
            // passed on below.
            if (action.equals("login")) {
                if (code == 1) {
                    hasLogin = true;
                } else {
                    hasLogin = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (receiveMessage != null) {
            receiveMessage.onMessage(text);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        status = ConnectStatus.Closing;
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        LogUtil.d("onClosed");
        super.onClosed(webSocket, code, reason);
        status = ConnectStatus.Closed;
        // Clearing the socket makes isConnect false, so the next sendMessage or connect opens a
        // new socket; a normal close schedules no retry.
        mWebSocket = null;
        isConnect = false;
        hasLogin = false;
        if (receiveMessage != null) {
            receiveMessage.onClose();
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        status = ConnectStatus.Canceled;
        LogUtil.e("socket connect failed throwable：" + t.getMessage());
        isConnect = false;
        hasLogin = false;
        // connectNum starts at 0 and rises by one per scheduled retry, so failures at counts 0 to
        // 6 each schedule a retry, and a failure at count 7 stops here without calling
        // onConnectFailed.
        if (connectNum > MAX_NUM) {
            return;
        }
        if (receiveMessage != null) {
            receiveMessage.onConnectFailed();
        }
        reconnect();

    }

    //判断是否已经连接
    public boolean isConnect() {
        // Needs both a live socket and Open status, so during Closing this already returns false.
        return mWebSocket != null && status == ConnectStatus.Open;
    }

    private void verifyUser() {
        LogUtil.d("verify User");
        WsRequest.create("login")
                .put("uid", UserInfo.getUid())
                .put("token", UserInfo.getToken())
                .put("version", 1960)
                .put("flavor", "mi")
                .put("os", "android")
                .put("manufacturer", Build.MANUFACTURER)
                .put("model", Build.MODEL)
                .put("brand", Build.BRAND)
                .put("device", Build.DEVICE)
                .put("osSdk", Build.VERSION.SDK_INT)
                .put("osVer", Build.VERSION.INCREMENTAL)
                .put("did", DeviceUtil.getDid())
                .put("longitude", mLongitude)       // 经度
                .put("latitude", mLatitude)         // 纬度
                .send();
    }

    private IReceiveMessage receiveMessage;
    private boolean hasLogin;

    //初始化
    public void login(double longitude, double latitude, IReceiveMessage mes) {
        mLongitude = longitude;
        mLatitude = latitude;
        receiveMessage = mes;
        LogUtil.d("ws url: " + Net.socketUrl);
        if (isConnect()) {
            return;
        }
        connectNum = 0;
        // The receiver is registered once and is unregistered only by closeNoRetry, so repeated
        // login calls do not register it twice.
        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
            App.getApp().registerReceiver(mNetWorkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // A new client and request are built on every login made while not connected, and later
        // retries use them.
        client = new OkHttpClient.Builder()
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
        request = new Request.Builder().url(Net.socketUrl).build();
        connect();
    }

    //连接
    public void connect() {
        if (isConnect()) {
            LogUtil.d("web socket connected");
            return;
        }

        // Prevents a second socket while one is being opened; status stays Connecting until a
        // listener callback changes it.
        if (status == ConnectStatus.Connecting) {
            LogUtil.d("connecting, do nothing...");
            return;
        }
        status = ConnectStatus.Connecting;
        client.newWebSocket(request, WebSocketManager.this);
    }

    //重连
    public void reconnect() {
        // A blank token stops retries entirely, since the login frame sent on open carries that
        // token.
        if (StrUtil.isBlank(UserInfo.getToken())) {
            return;
        }

        long delayMilliseconds = MILLIS;
        if (connectNum > MAX_NUM) {
            delayMilliseconds = MILLIS_2;
        } else {
            LogUtil.e("reconnect over " + MAX_NUM + ",please check url or network");
        }
        // The timer runs connect on the main thread, and connectNum is bumped only after connect
        // has been called.
        Observable.timer(delayMilliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        connect();
                        connectNum++;
                    }
                });
    }


    //发送消息
    public boolean sendMessage(String message) {
        // The message is not queued: a connect is started, a toast is shown from whatever thread
        // this runs on, and the caller gets false and must send again.
        if (!isConnect()) {//重新连接
            connect();
            ToastUtils.toastOnUI("救援服务连接失败，请检查网络设置");
            return false;
        }

        boolean ret = mWebSocket.send(message);
        LogUtil.d("------sendMessage----" + message + ", ret: " + ret);
        return ret;

    }

    //主动断开连接,关闭之后不再重连
    public void closeNoRetry() {
        if (isConnect()) {
            mWebSocket.close(1001, "客户端主动关闭连接");
            // Pushing the count past MAX_NUM makes any later onFailure return before reconnecting.
            connectNum = MAX_NUM + 1;
        }
        if (mNetWorkStateReceiver != null) {
            App.getApp().unregisterReceiver(mNetWorkStateReceiver);
            mNetWorkStateReceiver = null;
        }

    }


    //发送消息
    public void sendChat(String type, String content, String extra) {
        WsRequest.create("rescueChat")
                .put("content", content)
                .put("type", type)
                .put("extra", extra)
                .send();
    }

    //更新网络状态
    public void updateNetWorkState(boolean isConnect) {
        // Only logs; a network change does not start a connect here.
        LogUtil.e("network connect: " + isConnect);
    }

    public enum ConnectStatus {Connecting, Open, Closing, Closed, Canceled}
}
