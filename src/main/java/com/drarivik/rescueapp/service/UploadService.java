/*
 * Keeps a foreground service alive that reports the device location over a WebSocket on a timer
 * and turns server messages into rescue state. onCreate starts the location client and a Handler
 * loop that calls updateLocation every sInterval seconds. onMessage parses each socket message on
 * the main thread, updates static state (rescue state, invite, member list, chat list) and
 * republishes the message through a PublishSubject, so screens read state via the static getters
 * and react to getMsgObservable. WebSocket callbacks keep mOnline current, which tryLogin uses to
 * decide whether to log in again.
 */
package com.drarivik.rescueapp.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import cn.hutool.core.util.StrUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.activity.LoginActivity;
import com.drarivik.rescueapp.activity.RescueActivity;
import com.drarivik.rescueapp.net.BaseResult;
import com.drarivik.rescueapp.net.CommonObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.rescue.bean.InviteRescueBean;
import com.drarivik.rescueapp.rescue.bean.RescueChatBean;
import com.drarivik.rescueapp.rescue.bean.RescueChatListBean;
import com.drarivik.rescueapp.rescue.bean.RescueUserListBean;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.utils.ActivityMonitor;
import com.drarivik.rescueapp.utils.CommonUtil;
import com.drarivik.rescueapp.utils.LogUtil;
import com.drarivik.rescueapp.utils.MediaPlayerService;
import com.drarivik.rescueapp.utils.ShareUtils;
import com.drarivik.rescueapp.utils.ToastUtils;
import com.drarivik.rescueapp.websocket.IReceiveMessage;
import com.drarivik.rescueapp.websocket.WebSocketManager;
import com.drarivik.rescueapp.websocket.WsRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started, not bound; most state is static so activities can read it without binding, and
 * sInstance is non-null only between onCreate and onDestroy.
 */
public class UploadService extends Service implements IReceiveMessage {

    public final static int RESCUE_STATE_IDLE = 1;
    public final static int RESCUE_STATE_WAIT_JOIN = 2;
    public final static int RESCUE_STATE_RESCUE = 3;

    private static InviteRescueBean mRescueBean;
    private static RescueChatListBean sRescueChatListBean;
    private static UploadService sInstance;
    /**
     * PublishSubject does not replay, so a subscriber only sees events emitted after it subscribes
     * and must read current values from the static getters.
     */
    private static PublishSubject<JSONObject> sMsgPublishSubject = PublishSubject.create();
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    /**
     * 消息队列 message
     */
    private static final int MSG_LOCATION = 100;
    /**
     * Seconds between location reports; the server can change it through the "updateLocation"
     * action.
     */
    private static int sInterval = 30;
    private static int sRescueState = RESCUE_STATE_IDLE;
    /**
     * Self-rescheduling loop: each MSG_LOCATION sends one report and queues the next, so one
     * message in the queue keeps the loop running until its messages are removed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (message.what == MSG_LOCATION) {
                updateLocation();
                // With the default 30 the next report is queued 30 * 1000 = 30000 ms later.
                mHandler.sendEmptyMessageDelayed(MSG_LOCATION, sInterval * 1000L);
                return true;
            }
            return false;
        }
    });
    private boolean mIsShow = false;
    /**
     * Reassigned on every incoming message, so it holds only the latest subscription.
     */
    Disposable mDisposableObserver;
    private MediaPlayerService mMPS;
    private Vibrator mVibrator;
    private boolean mOnline;


    public static UploadService getInstance() {
        return sInstance;
    }

    public static Observable<JSONObject> getMsgObservable() {
        return sMsgPublishSubject;
    }


    /**
     * The notification channel is created before startForeground on every start command, and
     * START_STICKY asks the system to recreate the service after it is killed, which can deliver a
     * null intent, hence the null check.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                LogUtil.d("onStartCommand on ... " + action);
            }
        }


        //创建通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String notificationId = "com.drarivik.rescueapp.notify.us.id";
            String notificationName = "com.drarivik.rescueapp.notify.us.cn";
            String notificationDescription = "com.drarivik.rescueapp.notify.us.desc";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(notificationId, notificationName, importance);
            notificationChannel.setDescription(notificationDescription);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Intent newIntent = new Intent(getApplicationContext(), LoginActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String title = getApplicationInfo().loadLabel(getPackageManager()).toString();
        // Uses the same channel id created above; on API 26+ a notification on a channel that does
        // not exist is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.drarivik.rescueapp.notify.us.id");
        builder.setContentTitle(title)
                .setContentText("正在运行")
                .setSmallIcon(R.drawable.logo)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setOngoing(true);

        // On Android 10 and later the notification carries maximum priority and a full-screen
        // intent to the login screen; earlier versions use default priority and open that screen
        // only when tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setFullScreenIntent(pending, true);
        } else {
            builder.setContentIntent(pending);
        }
        startForeground(777, builder.build());
        return Service.START_STICKY;
    }

    /**
     * Sends one location report, or tries to reconnect when the socket is down; nothing happens
     * without a token.
     */
    public void updateLocation() {
        if (StrUtil.isBlank(UserInfo.getToken())) {
            LogUtil.d("not login, do nothing");
            return;
        }
        AMapLocation location = getLocation();
        // When no location is known or the fix has a non-zero error code, the report still goes
        // out with 0, 0 and an empty address.
        double longitude = 0, latitude = 0;
        String address = "";
        if (location != null && location.getErrorCode() == 0) {
            address = location.getAddress();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        if (WebSocketManager.getInstance().isConnect()) {
            LogUtil.d("address: " + address + ", " + latitude + ", " + longitude);
            WsRequest.create("updateLocation")
                    .put("latitude", latitude)
                    .put("longitude", longitude)
                    .put("address", address)
                    .put("interval", sInterval)
                    .send();
        } else {
            // Login takes longitude first, then latitude.
            WebSocketManager.getInstance().login(longitude, latitude, this);
        }
    }

    /**
     * Vibrates for 10 seconds and plays the alert sound; a player is created lazily and reused
     * until stopSos drops it.
     */
    public void playSos() {
        mVibrator.vibrate(10 * 1000L);
        if (mMPS == null) {
            mMPS = new MediaPlayerService();
        }
        mMPS.play(getApplicationContext());
    }

    public void stopSos() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
        // Setting mMPS to null makes the next playSos build a fresh player.
        if (mMPS != null) {
            mMPS.stop();
            mMPS = null;
        }
    }

    /**
     * Returns the client's last cached fix, which may be stale or carry an error code; callers
     * check getErrorCode where it matters.
     */
    public AMapLocation getLocation() {
        if (mLocationClient != null) {
            return mLocationClient.getLastKnownLocation();
        }
        return null;
    }

    /**
     * Order matters: sInstance is published first, then the location client is configured and
     * started, and finally the report loop is kicked off with an immediate message.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        //初始化定位
        mLocationOption = new AMapLocationClientOption();
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The client's own interval is taken from sInterval only here; later changes to sInterval
        // alter only the Handler loop's period.
        mLocationOption.setInterval(sInterval * 1000L);
        mLocationOption.setLocationCacheEnable(true);
        mLocationOption.setNeedAddress(true);

        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
            //停止定位
            mLocationClient.stopLocation();
            //启动定位
            mLocationClient.startLocation();
        }
        // Sends the first report right away instead of waiting one interval.
        mHandler.sendEmptyMessage(MSG_LOCATION);
    }


    @Override
    public void onDestroy() {
        sInstance = null;
        super.onDestroy();
        // Removing every pending message stops the report loop; without it the Handler would keep
        // calling into a destroyed service.
        mHandler.removeCallbacksAndMessages(null);
        //销毁定位客户端
        mLocationClient.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onConnectSuccess() {
        mOnline = true;
        LogUtil.d("socket onConnectSuccess");
    }

    /**
     * Logs in again only when the socket is not marked online and a token exists; unlike
     * updateLocation it does not check the fix's error code before using its coordinates.
     */
    public void tryLogin() {
        String token = UserInfo.getToken();
        LogUtil.d("online: " + mOnline + ", has token: " + !TextUtils.isEmpty(token));
        if (!mOnline && !TextUtils.isEmpty(token)) {
            //未登录状态，且已经有了登录token，尝试登录
            double latitude = 0;
            double longitude = 0;
            AMapLocation location = getLocation();
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            WebSocketManager.getInstance().login(longitude, latitude, this);
        }
    }

    @Override
    public void onConnectFailed() {
        LogUtil.e("socket onConnectFailed");
        mOnline = false;
    }

    @Override
    public void onClose() {
        LogUtil.e("socket onClose");
        mOnline = false;
    }


    /**
     * Null until the first "onRescueChat" message arrives.
     */
    public static RescueChatListBean getRescueChatList() {
        return sRescueChatListBean;
    }

    /**
     * Emits a synthetic "chatHistory" event so chat screens reload from getRescueChatList.
     */
    private void updateChatList() {
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt("code", 1);
            obj.putOpt("action", "chatHistory");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sMsgPublishSubject.onNext(obj);
    }

    private static RescueUserListBean sRescueUserListBean;

    public static RescueUserListBean getRescueUserListBean() {
        return sRescueUserListBean;
    }

    /**
     * False when no member list has been received yet.
     */
    public static boolean isGroupCreator() {
        if (sRescueUserListBean != null) {
            return sRescueUserListBean.isCreator;
        }
        return false;
    }

    public static int getRescueState() {
        return sRescueState;
    }

    /**
     * Publishes a synthetic "updateRescueState" event only on an actual change; setting IDLE while
     * already idle emits nothing.
     */
    public static void updateRescueState(int rescueState) {
        if (sRescueState == rescueState) {
            return;
        }
        sRescueState = rescueState;
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt("code", 1);
            obj.putOpt("action", "updateRescueState");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sMsgPublishSubject.onNext(obj);
    }

    /**
     * A zero-delay timer moves the work to the main thread from any caller thread. It clears the
     * stored user data, closes the socket without reconnecting and clears shared preferences; the
     * login screen is opened only when the app is in the foreground and the current screen is not
     * already the login screen.
     */
    public static void tryToLoginActivity() {
        Observable.timer(0, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) throws Exception {
                LogUtil.e("login invalid, try to login");
                UserInfo.clearUserInfo();
                WebSocketManager.getInstance().closeNoRetry();
                ShareUtils.getEditor().clear().apply();
                if (ActivityMonitor.get().isOnTop()) {
                    Activity curActivity = ActivityMonitor.get().getCurActivity();
                    if (curActivity != null && !(curActivity instanceof LoginActivity)) {
                        curActivity.startActivity(new Intent(curActivity, LoginActivity.class));
                        curActivity.finish();
                    }
                }
            }
        });
    }

    /**
     * Each message is handled on the main thread; invalid JSON or a message lacking "code" or
     * "action" is logged and dropped without being published. Every valid message, including
     * unknown actions, is republished after its handling, so subscribers see any derived state
     * events first and the raw message last.
     */
    @Override
    public void onMessage(String msg) {
        mDisposableObserver = Observable.just(msg)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String json) throws Exception {
                        LogUtil.d("onmsg: " + json);

                        JSONObject obj;
                        try {
                            obj = new JSONObject(json);
                        } catch (Exception e) {
                            LogUtil.e("无效的消息：" + json);
                            return;
                        }
                        if (!obj.has("code") || !obj.has("action")) {
                            LogUtil.e("无效的消息2：" + json);
                            return;
                        }
                        int code = obj.optInt("code");
                        String action = obj.optString("action");

                        switch (action) {
                            case "ping":
                                WsRequest.create("pong").send();
                                break;
                            // A login reply always resets the state to idle; code -1 forces a
                            // return to the login screen, and any code other than 1 shows the
                            // server's errMsg.
                            case "login":
                                updateRescueState(RESCUE_STATE_IDLE);
                                if (code == -1) {
                                    tryToLoginActivity();
                                } else if (code != 1) {
                                    String errMsg = obj.optString("errMsg");
                                    LogUtil.e(errMsg);
                                    ToastUtils.toastOnUI(errMsg);
                                }

                                break;
                            case "inviteRescue":
                                updateRescueState(RESCUE_STATE_WAIT_JOIN);

                                // The whole message is mapped onto the invite bean, and its gid is
                                // echoed back with "receiveRescue" before the rescue screen opens
                                // and the alert plays.
                                mRescueBean = CommonUtil.createGson().fromJson(json, InviteRescueBean.class);
                                WsRequest.create("receiveRescue").put("gid", mRescueBean.gid).send();

                                showInviateDialog(json);
                                break;
                            // Code 1 means the join succeeded and the rescue begins; any other
                            // code returns to idle.
                            case "joinRescue":
                                if (code == 1) {
                                    updateRescueState(RESCUE_STATE_RESCUE);
                                } else {
                                    updateRescueState(RESCUE_STATE_IDLE);
                                }
                                break;
                            case "startRescue":
                                if (code == 1) {
                                    updateRescueState(RESCUE_STATE_RESCUE);
                                }
                                break;
                            // Ends the rescue whatever the code: the member list and chat history
                            // are cleared, the state returns to idle and the alert stops; a non-1
                            // code additionally shows errMsg.
                            case "finishRescue":
                                if (code != 1) {
                                    ToastUtils.toastOnUI(obj.optString("errMsg"));
                                }
                                if (sRescueUserListBean != null) {
                                    sRescueUserListBean = null;
                                }

                                updateRescueState(RESCUE_STATE_IDLE);
                                //清空所有聊天记录
                                if (sRescueChatListBean != null) {
                                    sRescueChatListBean.clear();
                                }

                                stopSos();
                                //新的状态同步
                                HttpEngine.getUserInfo(new CommonObserver() {

                                    @Override
                                    public void onFail(BaseResult baseResult, Disposable d) {

                                    }

                                    @Override
                                    public void onSuccess(BaseResult baseResult, Disposable d) {

                                    }
                                });
                                break;
                            case "onRescueChat":
                                RescueChatBean chatBean = CommonUtil.createGson().fromJson(json, RescueChatBean.class);
                                // The chat list is created on the first message and kept across
                                // messages until a rescue finishes.
                                if (sRescueChatListBean == null) {
                                    sRescueChatListBean = RescueChatListBean.create();
                                }
                                sRescueChatListBean.add(chatBean);
                                updateChatList();
                                break;
                            case "rescueUserInfo":
                                // Receiving the member list implies an active rescue, so the state
                                // moves to RESCUE.
                                sRescueUserListBean = CommonUtil.createGson().fromJson(json, RescueUserListBean.class);
                                updateRescueState(RESCUE_STATE_RESCUE);
                                break;
                            case "refuseRescue":
                                updateRescueState(RESCUE_STATE_IDLE);
                                break;
                            case "updateLocation":
                                // A missing interval falls back to 30. On a change, pending
                                // reports are cancelled and a new one is sent at once, so with 60
                                // the next report follows 60000 ms after that.
                                int interval = obj.optInt("interval", 30);
                                if (interval != sInterval) {
                                    sInterval = interval;
                                    //重启定位
                                    mHandler.removeCallbacksAndMessages(null);
                                    mHandler.sendEmptyMessage(MSG_LOCATION);
                                }
                                break;
                            default:
                        }

                        sMsgPublishSubject.onNext(obj);
                    }
                });
    }

    public static InviteRescueBean getInviteRescueBean() {
        return mRescueBean;
    }

    /**
     * Starting an activity from the service context needs FLAG_ACTIVITY_NEW_TASK.
     */
    public void showInviateDialog(String json) {
        //启动界面
        Intent intent = new Intent(UploadService.this, RescueActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        //播放提示音
        playSos();

    }

    /**
     * The intent is built with the activity as its context but started through the service, so
     * NEW_TASK is still set; any failure is logged instead of thrown.
     */
    public void showInviateDialog(Activity activity) {
        try {
            Intent intent = new Intent(activity, RescueActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("start lock fail2: " + e.toString());
        }
    }

}
