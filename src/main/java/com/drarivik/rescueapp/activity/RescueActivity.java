/*
 * Runs the screen for one rescue session: a map with a pulsing circle at the rescue spot, markers
 * for nearby devices and for group members, a row of member avatars, a chat list of text, image
 * and audio messages, and an elapsed-time clock. onCreate branches on UploadService's rescue
 * state: it sends startRescue when idle, shows a join or refuse panel while an invite waits, or
 * shows the existing group and chat history. Afterwards mObserver reacts to socket messages from
 * UploadService by reloading the group or chat from UploadService's cached beans, or by closing
 * the screen. Outgoing text goes straight to WebSocketManager.sendChat; images and voice clips are
 * first uploaded through HttpEngine and then sent as a URL. onDestroy stops the subscriptions,
 * circle timers and player before the MapView is destroyed.
 */
package com.drarivik.rescueapp.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.hutool.core.util.StrUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kongzue.dialog.v3.BottomMenu;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.app.App;
import com.drarivik.rescueapp.base.BaseToolBarActivity;
import com.drarivik.rescueapp.bean.DeviceListModel;
import com.drarivik.rescueapp.glide.base.GlideApp;
import com.drarivik.rescueapp.glide.utils.ImageLoadUtils;
import com.drarivik.rescueapp.net.BaseResult;
import com.drarivik.rescueapp.net.CommonObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.rescue.bean.InviteRescueBean;
import com.drarivik.rescueapp.rescue.bean.RescueChatBean;
import com.drarivik.rescueapp.rescue.bean.RescueChatListBean;
import com.drarivik.rescueapp.rescue.bean.RescueUserListBean;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.service.UploadService;
import com.drarivik.rescueapp.utils.CommonUtil;
import com.drarivik.rescueapp.utils.LogUtil;
import com.drarivik.rescueapp.utils.MediaRecordingUtils;
import com.drarivik.rescueapp.utils.NavUtil;
import com.drarivik.rescueapp.utils.ScreenUtils;
import com.drarivik.rescueapp.utils.ToastUtils;
import com.drarivik.rescueapp.utils.UriTool;
import com.drarivik.rescueapp.websocket.WebSocketManager;
import com.drarivik.rescueapp.websocket.WsRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as its own map marker-click listener, info-window adapter and info-window click listener,
 * and as the EasyPermissions callback target for both permission requests below.
 */
public class RescueActivity extends BaseToolBarActivity implements EasyPermissions.PermissionCallbacks,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener {
    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until that call, so nothing may
     * touch them earlier.
     */
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.rv_group)
    EasyRecyclerView rvGroup;
    @BindView(R.id.rv_main)
    EasyRecyclerView rvMain;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.tv_time)
    AppCompatTextView tvTime;
    @BindView(R.id.iv_add)
    AppCompatImageView ivAdd;
    @BindView(R.id.et_content)
    AppCompatEditText etContent;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_start)
    AppCompatImageView ivStart;
    @BindView(R.id.tv_cancel)
    AppCompatTextView tvCancel;
    @BindView(R.id.tv_second)
    AppCompatTextView tvSecond;
    @BindView(R.id.tv_commit)
    AppCompatTextView tvCommit;
    @BindView(R.id.ll_voice)
    LinearLayoutCompat llVoice;
    @BindView(R.id.ll_input)
    LinearLayoutCompat llInput;
    @BindView(R.id.ll_bottom)
    LinearLayoutCompat llBottom;
    /**
     * Computed when the activity object is constructed, from App.getApp()'s external pictures
     * directory plus a temp subfolder.
     */
    private String cachePath = App.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/temp/";
    /**
     * onStop removes any pending message with this code from mHandler.
     */
    private static final int MSG_CHECK_SHOW = 11;
    private GroupUserListAdapter groupUserListAdapter;
    private ViewGroup mLayoutAlert;
    private ChatListAdapter chatListAdapter;

    /**
     * Returning false from the callback lets the Handler go on to its own handleMessage for every
     * message.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_SHOW:
                    break;
                default:
                    break;
            }

            return false;
        }
    });
    private boolean mIsShow = false;
    /**
     * Options for nearby device markers, rebuilt from each non-empty getDeviceList reply and
     * handed to the map in a single addMarkers call.
     */
    private ArrayList<MarkerOptions> mDeviceListMaker = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.rescue_layout;
    }

    public final int VOICE_AND_WRITE = 124;
    public final int RC_CAMERA_AND_LOCATION = 123;
    private MyLocationStyle myLocationStyle;
    /**
     * Refreshed with the wall-clock time on every onStart.
     */
    private long mCreateTimestamp;
    /**
     * Receives JSON messages from UploadService.getMsgObservable, subscribed in onCreate and
     * disposed in onDestroy. The "action" field picks the reaction; a "code" of 1 counts as
     * success.
     */
    private DisposableObserver<JSONObject> mObserver = new DisposableObserver<JSONObject>() {
        @Override
        public void onNext(JSONObject jsonObject) {
            // optString and optInt return "" and 0 when a field is missing, so a message without
            // an action falls to default, and a missing code counts as failure for the start, chat
            // and join cases below.
            String action = jsonObject.optString("action");
            int code = jsonObject.optInt("code");
            switch (action) {
                case "rescueUserInfo":
                    // The message only signals success; the member list itself is read from
                    // UploadService's cached bean, not from this JSON.
                    if (code == 1) {
                        RescueUserListBean rescueUserListBean = UploadService.getRescueUserListBean();
                        updateGroupInfo(rescueUserListBean);
                    }
                    break;
                case "chatHistory":
                    // Replaces the whole chat list with UploadService's cached history rather than
                    // appending one message.
                    updateChatHistory();
                    break;
                case "finishRescue":
                    // notify defaults to false, so the thank-you toast shows only when the message
                    // asks for it; the screen closes in both cases.
                    boolean notify = jsonObject.optBoolean("notify", false);
                    if (notify) {
                        ToastUtils.toast("救援结束，感谢您的参与");
                    }
                    finish();
                    break;
                case "startRescue":
                    // A failed start, chat or join shows the server's errMsg and closes the
                    // screen; a success needs no action here.
                    if (code != 1) {
                        Toast.makeText(RescueActivity.this, jsonObject.optString("errMsg"), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    break;
                case "rescueChat":
                    if (code != 1) {
                        ToastUtils.toastOnUI(jsonObject.optString("errMsg"));
                        finish();
                    }
                    break;
                case "joinRescue":
                    if (code != 1) {
                        ToastUtils.toastOnUI(jsonObject.optString("errMsg"));
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags let the screen appear over the lock screen, dismiss the keyguard,
        // turn the display on and keep it on while the rescue runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binding must come before any use of the @BindView fields, including the toolbar setup
        // and listeners below.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The toolbar arrow calls onBackPressed directly, so it still works even though onKeyDown
        // consumes the hardware back key.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        setIvTitle(R.string.rescue_team, R.drawable.ic_baseline_more_horiz_24);
        groupUserListAdapter = new GroupUserListAdapter(this);

        // The join or refuse panel starts hidden and is shown only in the wait-join branch below.
        mLayoutAlert = findViewById(R.id.layout_alert);
        mLayoutAlert.setVisibility(View.GONE);
        rvMain.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        chatListAdapter = new ChatListAdapter(this);
        rvMain.setAdapter(chatListAdapter);

        // The IME send action posts the typed text as a "text" chat with an empty extra; returning
        // true consumes every editor action, not only send.
        etContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (!TextUtils.isEmpty(v.getText())) {
                    WebSocketManager.getInstance().sendChat("text", v.getText().toString(), "");
                    v.setText("");
                }
            }
            return true;
        });
        rvGroup.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvGroup.setAdapter(groupUserListAdapter);
        // MapView needs the activity's lifecycle calls forwarded; onCreate must come before
        // initLocation, which reads map.getMap().
        map.onCreate(savedInstanceState);

        // Sets up the map, camera, device markers and member markers before the state branch below
        // adds the pulsing circle.
        initLocation();

        UploadService.getMsgObservable().subscribe(mObserver);
        // Three cases: idle starts a new rescue, wait-join offers an invite, and any other state
        // resumes a rescue already in progress.
        if (UploadService.getRescueState() == UploadService.RESCUE_STATE_IDLE) {
            AMapLocation aMapLocation = UploadService.getInstance().getLocation();
            // Without a usable location the method returns here, so neither the circle nor the
            // clock from updateCostTime is set up in this case.
            if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                ToastUtils.toast("未能获取到您的定位信息，请检查定位功能以及定位权限是否开启");
                return;
            } else {
                // The start request carries the current position and address; send() reports
                // whether the request went out, and false closes the screen.
                boolean send = WsRequest.create("startRescue")
                        .put("latitude", aMapLocation.getLatitude())
                        .put("longitude", aMapLocation.getLongitude())
                        .put("address", aMapLocation.getAddress())
                        .send();
                if (!send) {
                    // finish() only schedules the close, so the lines after it still run and the
                    // circle is still added.
                    finish();
                }
                mLayoutAlert.setVisibility(View.GONE);
                addCircleMaker(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            }
        } else if (UploadService.getRescueState() == UploadService.RESCUE_STATE_WAIT_JOIN) {
            mLayoutAlert.setVisibility(View.VISIBLE);
            findViewById(R.id.join).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no location fix exists, the join request still goes out with 0, 0 and an
                    // empty address after the toast.
                    double latitude = 0;
                    double longitude = 0;
                    String address = "";
                    AMapLocation aMapLocation = UploadService.getInstance().getLocation();
                    if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                        ToastUtils.toast("未能获取到您的定位信息，请检查定位功能以及定位权限是否开启");
                    } else {
                        address = aMapLocation.getAddress();
                        latitude = aMapLocation.getLatitude();
                        longitude = aMapLocation.getLongitude();

                    }
                    mLayoutAlert.setVisibility(View.GONE);
                    InviteRescueBean inviteRescueBean = UploadService.getInviteRescueBean();
                    // The circle is centred on the inviter's coordinates from the invite bean, not
                    // on this device's own position.
                    addCircleMaker(inviteRescueBean.latitude, inviteRescueBean.longitude);
                    WsRequest.create("joinRescue")
                            .put("gid", inviteRescueBean.gid)
                            .put("latitude", latitude)
                            .put("longitude", longitude)
                            .put("address", address)
                            .send();
                    // stopSos runs after the join request, once the invite is answered.
                    UploadService.getInstance().stopSos();
                }
            });
            findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refusing sends the invite's gid, closes the screen and stops the SOS, with
                    // no location attached.
                    WsRequest.create("refuseRescue")
                            .put("gid", UploadService.getInviteRescueBean().gid)
                            .send();
                    finish();
                    UploadService.getInstance().stopSos();
                }

            });
        } else {
            mLayoutAlert.setVisibility(View.GONE);
            // In a running rescue the circle is placed at the group's cached location when one
            // exists, and the chat history is loaded from cache.
            RescueUserListBean rescueUserListBean = UploadService.getRescueUserListBean();
            if (rescueUserListBean != null) {
                addCircleMaker(rescueUserListBean.latitude, rescueUserListBean.longitude);
            }
            updateChatHistory();
        }
        // Starts the once-a-second clock for every branch that reaches this line.
        updateCostTime();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mCreateTimestamp = System.currentTimeMillis();
    }

    /**
     * Asks the server for devices near the given point, passing longitude before latitude. The
     * reply's "size" gates parsing; the "list" string is decoded with Gson into models, each
     * turned into a marker option with an inflated icon and its address as title, so a tap shows
     * the address in the info window.
     */
    private void getDeviceList(LatLng latLng) {
        HttpEngine.listNearbyAed(latLng.longitude, latLng.latitude, new CommonObserver() {
            @Override
            public void onSuccess(BaseResult baseResult, Disposable disposable) {
                disMissProDialog();
                JSONObject data = baseResult.data;
                int size = data.optInt("size");
                if (size > 0) {
                    Gson gson = CommonUtil.createGson();
                    List<DeviceListModel> list = gson.fromJson(data.optString("list"), new TypeToken<List<DeviceListModel>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        // Only the option list is cleared; markers already added to the map by an
                        // earlier reply are not removed here.
                        mDeviceListMaker.clear();
                        for (int i = 0; i < list.size(); i++) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            DeviceListModel deviceListModel = list.get(i);
                            markerOptions.position(new LatLng(deviceListModel.latitude, deviceListModel.longitude));
                            markerOptions.icon(BitmapDescriptorFactory.fromView(
                                    LayoutInflater.from(RescueActivity.this)
                                            .inflate(R.layout.marker_view_aed, map, false)));
                            markerOptions.title(deviceListModel.address);
                            mDeviceListMaker.add(markerOptions);
                        }
                        addAedMarker();
                    }
                }
            }

            @Override
            public void onFail(BaseResult baseResult, Disposable disposable) {
                disMissProDialog();
                // On failure the server's errMsg is shown and no markers change.
                ToastUtils.toast(baseResult.errMsg);
            }
        });
    }

    /**
     * Adds every collected device marker in one call.
     */
    private void addAedMarker() {
        if (mDeviceListMaker != null) {
            aMap.addMarkers(mDeviceListMaker, false);
        }
    }

    /**
     * Configures the own-location dot, map gestures and listeners, then centres the camera. The
     * group's cached location takes priority over this device's fix: with both present the group
     * point wins. If neither exists the camera, device lookup and member markers are all skipped.
     */
    private void initLocation() {
        //初始化定位蓝点样式类
        myLocationStyle = new MyLocationStyle();
        // Keeps a 2000 ms location interval; the stroke and fill colors are transparent so only
        // the inflated icon shows.
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationType(7);
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置圆形的填充颜色
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromView(LayoutInflater.from(this).inflate(R.layout.location_icon_view, map, false)));
        // The AMap instance is fetched once from the MapView and reused by every later marker and
        // circle call.
        if (aMap == null) {
            aMap = map.getMap();
        }
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // Hides the my-location button and zoom controls and turns off rotation gestures.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Marker and info-window events come back to this activity's own implementations below.
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnInfoWindowClickListener(this);
        LatLng latLng = null;
        AMapLocation aMapLocation = UploadService.getInstance().getLocation();
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        }
        RescueUserListBean rescueUserListBean = UploadService.getRescueUserListBean();
        if (rescueUserListBean != null) {
            latLng = new LatLng(rescueUserListBean.latitude, rescueUserListBean.longitude);
        } else {
            LogUtil.e("null user list bean");
        }
        if (latLng != null) {
            // Sets zoom 16 first, then animates only the centre, so the map lands at that zoom on
            // the chosen point.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
            getDeviceList(latLng);
            // Called with whatever bean was cached; a null bean only logs inside updateGroupInfo.
            updateGroupInfo(rescueUserListBean);
        }
    }

    private AMap aMap;

    /**
     * Returning true marks every click as handled. Markers without a title show nothing; titled
     * ones open their info window once.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (TextUtils.isEmpty(marker.getTitle())) return true;
        if (!marker.isInfoWindowShown()) {
            marker.showInfoWindow();
        }
        return true;
    }

    /**
     * Builds a fresh view per call, showing only the marker's title in tv_name.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        //自定义InfoWindow视图，显示标记的标题
        View infowindowView = LayoutInflater.from(this).inflate(R.layout.info_window_view, map, false);
        AppCompatTextView appCompatTextView = infowindowView.findViewById(R.id.tv_name);
        appCompatTextView.setText(marker.getTitle());
        return infowindowView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        NavUtil.showNavDialog(this, getLayoutInflater().inflate(R.layout.map_choice_view, map, false), marker);
    }

    /**
     * MapView requires onResume, onPause and onSaveInstanceState to be forwarded from the
     * activity, as done in these three overrides.
     */
    @Override
    public void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A progress dialog left from an upload is dismissed when the screen leaves the
        // foreground.
        disMissProDialog();
        map.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * One handler for all chat and voice-panel buttons, dispatched on the clicked view's id.
     */
    @OnClick({R.id.iv_send, R.id.iv_more, R.id.iv_add, R.id.iv_start, R.id.tv_commit, R.id.iv_cancel,R.id.tv_cancel, R.id.iv_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_more:
                showDialog();
                break;
            case R.id.iv_cancel:
            case R.id.tv_cancel:
                // Cancel stops any preview, deletes the recorded file, restores the ready icon and
                // hides the voice panel and its commit/cancel bar.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                ivStart.setBackgroundResource(R. drawable.chat_recode_ready);
                llVoice.setVisibility(View.GONE);
                tvSecond.setText("");
                llBottom.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_voice:
                requiresVoicePermission();
                break;
            case R.id.iv_add:
                requiresPermission();
                break;
            // The shown duration text is read before tvSecond is cleared, and it travels with the
            // upload as the message's extra label.
            case R.id.tv_commit:
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }
                ivStart.setBackgroundResource(R. drawable.chat_recode_ready);
                llVoice.setVisibility(View.GONE);
                llBottom.setVisibility(View.INVISIBLE);
                uploadVoice(tvSecond.getText().toString(), filePath);
                tvSecond.setText("");
                break;
            case R.id.iv_start:
                // ivStart's tag drives a small state machine: "start" begins recording and sets
                // "record"; "record" stops it and the recorder's onStop sets "stop"; "play" and
                // "stop" toggle preview playback. A switch on a null String throws
                // NullPointerException, so recordAudio sets "start" before the button becomes
                // visible.
                String tag = (String) ivStart.getTag();
                switch (tag) {
                    case "start":
                        startRecord();
                        break;
                    case "record":
                        stopRecord();
                        break;
                    case "play":
                    case "stop":
                        play(filePath);
                        break;
                }
                break;
            case R.id.iv_send:
                // Same as the IME send action: non-empty text goes out as a "text" chat and the
                // field is cleared.
                if (!TextUtils.isEmpty(etContent.getText())) {
                    WebSocketManager.getInstance().sendChat("text", etContent.getText().toString(), "");
                    etContent.setText("");
                }
                break;
        }
    }

    /**
     * The group creator gets one menu entry; other members get two, and choosing the second (index
     * 1) sets needNewRescuer to true. Choosing any entry only sends finishRescue; this screen
     * itself closes when mObserver receives a finishRescue message.
     */
    private void showDialog() {
        List<String> list = new ArrayList<>();
        if (UploadService.isGroupCreator()) {
            list.add("解散救援组");
        } else {
            list.add("救援结束");
            list.add("因个人原因离开，需补充救护员");
        }
        BottomMenu.show(this, list, (text, index) -> {
            WsRequest request = WsRequest.create("finishRescue");
            if (!UploadService.isGroupCreator()) {
                request.put("needNewRescuer", index == 1);
            }
            request.send();
        })
                .show();
    }

    /**
     * Shows a progress dialog, uploads the clip as "audio", then sends the returned URL with sec
     * as the extra, which chat holders show as the clip's duration.
     */
    private void uploadVoice(String sec, String filePath) {
        showProDialog(this);
        HttpEngine.uploadRescueChatFile(filePath, "audio", new CommonObserver() {
            @Override
            public void onSuccess(BaseResult baseResult, Disposable disposable) {
                disMissProDialog();
                JSONObject data = baseResult.data;
                WebSocketManager.getInstance().sendChat("audio", data.optString("url"), sec);
                etContent.setText("");
            }

            @Override
            public void onFail(BaseResult baseResult, Disposable disposable) {
                disMissProDialog();
                ToastUtils.toast(baseResult.errMsg);
            }
        });
    }

    /**
     * Path of the last finished recording, set by the recorder's onStop and used by preview,
     * commit and cancel.
     */
    private String filePath;
    private MediaRecordingUtils mediaRecordingUtils;
    /**
     * One player shared by the recording preview and the chat bubbles; it is created lazily,
     * dropped after a failed prepare and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Starts the blinking animation on the bubble's icon before loading. reset() puts the player
     * back to idle from any earlier state so a new source can be set. prepare() is synchronous, so
     * start() runs only once the source is ready.
     */
    private void playUri(String url, AppCompatImageView ivVoice) {
        startAnimal(ivVoice);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // Set on each play, so completion ends this item's animation.
        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            if (ivVoice.getAnimation() != null) {
                ivVoice.getAnimation().cancel();
            }
        });
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this, Uri.parse(url));
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // After an I/O failure the player is released and nulled so the next call builds a new
            // one, and the blinking is stopped.
            mediaPlayer.release();
            mediaPlayer = null;
            if (ivVoice.getAnimation() != null) {
                ivVoice.getAnimation().cancel();
            }
        }
    }

    /**
     * Toggles preview of the local recording. A tap while playing pauses it; the tag stays "play",
     * so the next tap goes through reset() and starts again from the beginning rather than
     * resuming.
     */
    private void play(String filePath) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // Set on each play, since a voice message may have created the player.
        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            ivStart.setTag("stop");
            ivStart.setBackgroundResource(R. drawable.chat_recode_play);
        });
        // Checked after the listener is set, so the completion listener is in place whichever
        // branch runs.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            ivStart.setBackgroundResource(R. drawable.chat_recode_play);
        } else {
            ivStart.setBackgroundResource(R. drawable.chat_recode_pause);
            ivStart.setTag("play");
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                // On failure the icon returns to play and the player is released, so the next tap
                // creates a fresh one.
                ivStart.setBackgroundResource(R. drawable.chat_recode_play);
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Does nothing if no recorder exists; the stop result arrives through the listener set in
     * startRecord.
     */
    private void stopRecord() {
        if (mediaRecordingUtils != null) {
            mediaRecordingUtils.stopRecord();
        }

    }

    /**
     * Each recording goes to a new .aac file named by the current millisecond under the external
     * storage root. The icon changes to the recording image, and the tag becomes "record" so the
     * next tap stops recording.
     */
    private void startRecord() {
        ivStart.setBackgroundResource(R. drawable.chat_recode_process);
        mediaRecordingUtils = new MediaRecordingUtils(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + System.currentTimeMillis() + ".aac");
        mediaRecordingUtils.startRecord();
        ivStart.setTag("record");
        mediaRecordingUtils.setOnAudioStatusUpdateListener(new MediaRecordingUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                // time is in milliseconds; for example 75400 ms becomes 75.4 s, which is rounded
                // and shown as "01:15".
                tvSecond.setText(geMintTimeString(time / 1000.0));
            }

            @Override
            public void onStop(String file) {
                // The finished path is stored, the icon switches to play with tag "stop", and the
                // commit/cancel bar appears.
                filePath = file;
                ivStart.setBackgroundResource(R. drawable.chat_recode_play);
                ivStart.setTag("stop");
                llBottom.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, each padded to two digits by the
     * "00" pattern. For 3725: floor(3725 / 3600) = 1, floor(125 / 60) = 2, 3725 % 60 = 5, giving
     * "01:02:05".
     */
    public String getTimeString(double time) {

        String hourByHHformat = "00";
        DecimalFormat decimalFormat = new DecimalFormat(hourByHHformat);//格式化小时
        String hh = decimalFormat.format(Math.floor(time / 3600f));

        String minuteByHHformat = "00";
        decimalFormat = new DecimalFormat(minuteByHHformat);//格式化分钟
        String mm = decimalFormat.format(Math.floor((time % 3600f) / 60f));

        String secondByHHformat = "00";
        decimalFormat = new DecimalFormat(secondByHHformat);//格式化秒
        String ss = decimalFormat.format(time % 60f);
        return hh + ":" + mm + ":" + ss;

    }

    /**
     * Minutes are not wrapped at 60, so 3725 seconds gives floor(62.08) = 62 and 5, shown as
     * "62:05".
     */
    public String geMintTimeString(double time) {
        // Rounded to whole seconds first, so 59.6 rolls over to 01:00 and does not show 00:60.
        time = Math.round(time);

        String minuteByHHformat = "00";
        DecimalFormat decimalFormat = new DecimalFormat(minuteByHHformat);//格式化分钟
        String mm = decimalFormat.format(Math.floor((time / 60f)));

        String secondByHHformat = "00";
        decimalFormat = new DecimalFormat(secondByHHformat);//格式化秒
        String ss = decimalFormat.format(time % 60f);
        return mm + ":" + ss;

    }

    /**
     * Needs storage read and write plus audio recording; with all granted it opens the voice
     * panel, otherwise it asks, and EasyPermissions calls this method again once all are granted.
     */
    @AfterPermissionGranted(VOICE_AND_WRITE)
    private void requiresVoicePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(App.getApp(), perms)) {
            recordAudio();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "禁止权限使功能无法使用，是否开启",
                    VOICE_AND_WRITE, perms);
        }
    }

    /**
     * Setting the tag before showing the panel gives the iv_start switch a non-null starting
     * state.
     */
    private void recordAudio() {
        ivStart.setTag("start");
        llVoice.setVisibility(View.VISIBLE);
    }

    /**
     * Needs camera and storage write before opening the picker; it is re-entered the same way
     * after a grant.
     */
    @AfterPermissionGranted(RC_CAMERA_AND_LOCATION)
    public void requiresPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(App.getApp(), perms)) {
            selectPic();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "禁止权限使功能无法使用，是否开启",
                    RC_CAMERA_AND_LOCATION, perms);
        }
    }

    private void selectPic() {
        ImagePicker.getInstance().setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        ImagePicker.getInstance().setOutPutX(800);                         //保存文件的宽度。单位像素
        ImagePicker.getInstance().setOutPutY(800);                         //保存文件的高度。单位像素
        // Request code 202 is checked in onActivityResult before the picked items are read.
        startActivityForResult(new Intent(this, ImageGridActivity.class), 202);
    }

    /**
     * Shown only after a permanent denial; confirming opens the system settings page for this app.
     */
    private void showPermissionDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_message)
                .setPositiveButton(R.string.pickerview_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        toSet();

                    }
                })
                .setNegativeButton(R.string.pickerview_cancel, null)
                .show();

    }

    /**
     * 跳转系统权限设置页面
     */
    public void toSet() {
        // The app is addressed by a "package" Uri built from this package name, which the
        // details-settings action expects.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", App.getApp().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 222);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A permanently denied permission can no longer be requested in-app, so the user is sent
        // toward settings; other denials only get a toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

            showPermissionDialog();

        } else {


            ToastUtils.toast(getString(R.string.permission_tip));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Dispatches on resultCode rather than requestCode. The picker's items result (request 202)
     * takes the first image and passes its Uri to SnedPictureActivity with request 115. Result 109
     * carrying an "image" Uri is uploaded, and result 117 reopens the picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 109:
                if (data != null) {
                    Uri uri = data.getParcelableExtra("image");
                    uploadPic(uri);
                }
                break;
            case 117:
                selectPic();
                break;
            case ImagePicker.RESULT_CODE_ITEMS:
                if (data != null && requestCode == 202) {
                    ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    // Only the first picked item is used; an empty or missing list does nothing.
                    if (items != null && items.size() > 0) {
                        Uri uri = items.get(0).uri;
                        startActivityForResult(new Intent(this, SnedPictureActivity.class).putExtra("image", uri), 115);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves the Uri to a file path, uploads it as "image", then sends the returned URL as an
     * image chat with an empty extra.
     */
    private void uploadPic(Uri uri) {
        showProDialog(this);
        HttpEngine.uploadRescueChatFile(UriTool.getFilePathByUri(this, uri), "image", new CommonObserver() {
            @Override
            public void onSuccess(BaseResult baseResult, Disposable disposable) {
                disMissProDialog();
                JSONObject data = baseResult.data;
                WebSocketManager.getInstance().sendChat("image", data.optString("url"), "");
                etContent.setText("");
            }

            @Override
            public void onFail(BaseResult baseResult, Disposable disposable) {
                disMissProDialog();
                ToastUtils.toast(baseResult.errMsg);
            }
        });
    }

    /**
     * Targets the position equal to the data count, so after a reload the list scrolls to its end.
     */
    public void scrollToBottom() {
        rvMain.getRecyclerView().smoothScrollToPosition(chatListAdapter.getAllData().size());
    }

    /**
     * Chooses the layout by sender: a message whose uid matches UserInfo.getUid() uses the send
     * layout; a null item or uid, or any other uid, uses the received layout.
     */
    class ChatListAdapter extends RecyclerArrayAdapter<RescueChatBean> {
        private static final int TYPE_RECEIVED = 1;
        private static final int TYPE_SEND = 0;

        public ChatListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewType(int position) {
            RescueChatBean rescueChatBean = getItem(position);
            if (rescueChatBean != null && rescueChatBean.uid != null && rescueChatBean.uid.equals(UserInfo.getUid())) {
                return TYPE_SEND;
            } else {
                return TYPE_RECEIVED;
            }
        }

        @Override
        public BaseViewHolder<RescueChatBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_SEND) {
                return new SendHolder(parent);
            } else {
                return new ReceivedHolder(parent);
            }
        }

        //发送消息ViewHolder
        class SendHolder extends BaseViewHolder<RescueChatBean> {

            /**
             * Each holder owns its formatter, used to print "HH:mm:ss" time headers.
             */
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            private AppCompatTextView tvName = $(R.id.tv_name);
            private AppCompatTextView tvContent = $(R.id.tv_content);
            private AppCompatTextView tvTime = $(R.id.tv_time);
            private AppCompatTextView tvChatTime = $(R.id.tv_chat_time);
            private AppCompatImageView ivMain = $(R.id.iv_main);
            private AppCompatImageView ivVoice = $(R.id.iv_voice);
            private AppCompatImageView ivHead = $(R.id.iv_head);
            private LinearLayoutCompat llVoice = $(R.id.ll_voice);

            public SendHolder(ViewGroup parent) {
                super(parent, R.layout.send_item);
            }

            @Override
            public void setData(RescueChatBean data) {
                if (data != null) {
                    // The first row always shows its time; later rows show it only when more than
                    // 60 s after the previous row. For example, 10:00:00 then 10:01:30 differ by
                    // 90000 ms and show a header, while 10:00:50 does not. Both items need a
                    // non-null createTime.
                    if (getAdapterPosition() == 0) {
                        tvChatTime.setVisibility(View.VISIBLE);
                        tvChatTime.setText(simpleDateFormat.format(data.createTime));
                    } else {
                        RescueChatBean historyBean = getItem(getAdapterPosition() - 1);
                        if (data.createTime.getTime() - historyBean.createTime.getTime() > 60 * 1000) {
                            tvChatTime.setVisibility(View.VISIBLE);
                            tvChatTime.setText(simpleDateFormat.format(data.createTime.getTime()));
                        } else {
                            tvChatTime.setVisibility(View.GONE);
                        }
                    }
                    // Each known type sets all three content views' visibility because holders are
                    // recycled; a type outside these three leaves the recycled holder's earlier
                    // visibility.
                    switch (data.type) {
                        case "image":
                            ivMain.setVisibility(View.VISIBLE);
                            llVoice.setVisibility(View.GONE);
                            tvContent.setVisibility(View.GONE);
                            ImageLoadUtils.loadRoundImage(getContext(), data.content, ivMain, 5);
                            ivMain.setOnClickListener(view -> startActivity(new Intent(RescueActivity.this, ImageDetailActivity.class)
                                    .putExtra("url", data.content))
                            );
                            break;
                        case "audio":
                            ivMain.setVisibility(View.GONE);
                            tvContent.setVisibility(View.GONE);
                            llVoice.setVisibility(View.VISIBLE);
                            tvTime.setText(data.extra);
                            // The URL is kept in the view's tag and read back at click time, so a
                            // recycled holder plays the message it currently shows.
                            llVoice.setTag(data.content);
                            llVoice.setOnClickListener(view -> playUri((String) llVoice.getTag(), ivVoice));

                            break;
                        case "text":
                            ivMain.setVisibility(View.GONE);
                            llVoice.setVisibility(View.GONE);
                            tvContent.setVisibility(View.VISIBLE);
                            tvContent.setText(data.content);
                            break;
                        default:
                            break;
                    }

                    // The avatar loads only for a non-blank icon URL; otherwise ivHead keeps
                    // whatever the recycled holder showed before.
                    tvName.setText(data.userName);
                    if (!StrUtil.isBlank(data.userIcon)) {
                        ImageLoadUtils.loadCircleImage(getContext(), data.userIcon, ivHead);
                    }
                }
            }
        }

        //接收消息ViewHolder
        class ReceivedHolder extends BaseViewHolder<RescueChatBean> {
            /**
             * Mirrors SendHolder with the received layout; the time header and type branches
             * follow the same rules.
             */
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            private AppCompatTextView tvName = $(R.id.tv_name);
            private AppCompatTextView tvContent = $(R.id.tv_content);
            private AppCompatTextView tvTime = $(R.id.tv_time);
            private AppCompatTextView tvChatTime = $(R.id.tv_chat_time);
            private AppCompatImageView ivVoice = $(R.id.iv_voice);
            private AppCompatImageView ivMain = $(R.id.iv_main);
            private AppCompatImageView ivHead = $(R.id.iv_head);
            private LinearLayoutCompat llVoice = $(R.id.ll_voice);

            public ReceivedHolder(ViewGroup parent) {
                super(parent, R.layout.received_item);
            }

            @Override
            public void setData(RescueChatBean data) {
                if (data != null) {
                    if (getAdapterPosition() == 0) {
                        tvChatTime.setVisibility(View.VISIBLE);
                        tvChatTime.setText(simpleDateFormat.format(data.createTime));
                    } else {
                        RescueChatBean historyBean = getItem(getAdapterPosition() - 1);
                        if (data.createTime.getTime() - historyBean.createTime.getTime() > 60 * 1000) {
                            tvChatTime.setVisibility(View.VISIBLE);
                            tvChatTime.setText(simpleDateFormat.format(data.createTime));
                        } else {
                            tvChatTime.setVisibility(View.GONE);
                        }
                    }
                    switch (data.type) {
                        case "image":
                            ivMain.setVisibility(View.VISIBLE);
                            tvContent.setVisibility(View.GONE);
                            llVoice.setVisibility(View.GONE);
                            ImageLoadUtils.loadRoundImage(getContext(), data.content, ivMain, 5);
                            ivMain.setOnClickListener(view -> startActivity(new Intent(RescueActivity.this, ImageDetailActivity.class)
                                    .putExtra("url", data.content))
                            );
                            break;
                        case "audio":
                            ivMain.setVisibility(View.GONE);
                            tvContent.setVisibility(View.GONE);
                            llVoice.setVisibility(View.VISIBLE);
                            tvTime.setText(data.extra);
                            llVoice.setTag(data.content);
                            llVoice.setOnClickListener(view -> {
                                playUri((String) llVoice.getTag(), ivVoice);
                            });
                            break;
                        case "text":
                            ivMain.setVisibility(View.GONE);
                            tvContent.setVisibility(View.VISIBLE);
                            llVoice.setVisibility(View.GONE);
                            tvContent.setText(data.content);
                            break;
                        default:
                            break;
                    }
                    tvName.setText(data.userName);
                    if (!StrUtil.isBlank(data.userIcon)) {
                        ImageLoadUtils.loadCircleImage(getContext(), data.userIcon, ivHead);
                    }
                }
            }
        }
    }

    /**
     * A single animation is shared by all bubbles, so starting playback on one bubble cancels the
     * blink on the previous one.
     */
    private AlphaAnimation animation;

    private void startAnimal(AppCompatImageView ivVoice) {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        // Fades alpha from 0 to 1 over 1000 ms; fill-after keeps the last alpha applied when the
        // animation stops.
        animation = new AlphaAnimation(0, 1);
        animation.setDuration(1000);
        // INFINITE repeats forever. With REVERSE, each 2 s cycle fades from 0 to 1 and back.
        animation.setRepeatCount(Animation.INFINITE);            //设置重复次数
        // 参数值必须是下面的值,或者它们对应的int值。
        // 重新开始动画。
        // RESTART = 1
        // 向后重复动画。
        // REVERSE = 2
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        ivVoice.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // On end the animation is cleared from the view.
                ivVoice.clearAnimation();
            }
        });

    }

    private Disposable mSubscribeTimeCost;

    private void updateCostTime() {

        // Emits immediately and then every second, with results moved to the main thread because
        // tvTime is a view.
        mSubscribeTimeCost = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        RescueUserListBean rescueUserListBean = UploadService.getRescueUserListBean();
                        if (rescueUserListBean != null) {
                            // Elapsed seconds are measured from the group's startTime, which must
                            // be non-null; for example 3725000 ms elapsed shows "01:02:05".
                            long second = (System.currentTimeMillis() - rescueUserListBean.startTime.getTime()) / 1000;
                            String timeString = getTimeString(second);
                            tvTime.setText(timeString);
                        } else {
                            // Without a cached group bean the clock shows placeholder dashes
                            // instead of a time.
                            tvTime.setText("--:--:--");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.e("netErr: " + throwable);
                        disMissProDialog();
                    }
                });
    }


    /**
     * Replaces the avatar row and member markers only when the new list is non-empty and differs
     * from the adapter's data; an empty or null list keeps what is shown. isEquals falls back to
     * List.equals, which compares elements with their own equals method.
     */
    private void updateGroupInfo(RescueUserListBean rescueUserListBean) {
        if (rescueUserListBean != null) {
            if (rescueUserListBean.userList != null && rescueUserListBean.userList.size() > 0) {
                if (!isEquals(groupUserListAdapter.getAllData(), rescueUserListBean.userList)) {
                    LogUtil.e("===========不一样");
                    groupUserListAdapter.clear();
                    groupUserListAdapter.addAll(rescueUserListBean.userList);
                    updateUserMarker(rescueUserListBean);
                }
            }
        } else {
            LogUtil.e("null group info");
        }
    }

    /**
     * A null cached list leaves the current chat untouched; otherwise the adapter is cleared,
     * refilled and scrolled to the end.
     */
    private void updateChatHistory() {
        RescueChatListBean rescueChatListBean = UploadService.getRescueChatList();
        if (rescueChatListBean != null) {
            chatListAdapter.clear();
            chatListAdapter.addAll(rescueChatListBean.getList());
            scrollToBottom();
        }
    }

    /**
     * Static, so it holds no reference to the activity; it shows one circular avatar per member.
     */
    static class GroupUserListAdapter extends RecyclerArrayAdapter<RescueUserListBean.RescueUserInfoBean> {

        public GroupUserListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder<RescueUserListBean.RescueUserInfoBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        static class ViewHolder extends BaseViewHolder<RescueUserListBean.RescueUserInfoBean> {
            /**
             * Field initializers run after the super constructor has inflated the layout and set
             * itemView, so the cast requires user_list_item's root to be an AppCompatImageView.
             */
            AppCompatImageView imageView = (AppCompatImageView) itemView;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.user_list_item);
            }

            @Override
            public void setData(RescueUserListBean.RescueUserInfoBean data) {
                ImageLoadUtils.loadCircleImage(getContext(), data.userIcon, imageView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both subscriptions and the circle timers are stopped and the voice player released before
        // the map is destroyed, so no late tick or socket event touches torn-down views.
        if (!mObserver.isDisposed()) {
            mObserver.dispose();
        }
        if (mSubscribeTimeCost != null && !mSubscribeTimeCost.isDisposed()) {
            mSubscribeTimeCost.dispose();
        }
        // Each Timer runs its own background thread; cancel stops further circle ticks.
        for (Timer timer : circleTimers) {
            timer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
        if (map != null) {
            map.onDestroy();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware back key; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.e("on back key down");
            //设置返回按键不可用
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any pending MSG_CHECK_SHOW message once the screen is no longer visible.
        mHandler.removeMessages(MSG_CHECK_SHOW);
    }

    /**
     * Markers currently shown for members, plus a counter that numbers each updateUserMarker call.
     */
    private List<Marker> userMakers = new ArrayList<>();
    private int markerUpdate;

    /**
     * Grows a circle's radius from 0 to its original value over duration ms, then starts again,
     * giving a pulse. r is read from the circle once at construction; a non-positive duration
     * keeps the 1000 ms default.
     */
    private class circleTask extends TimerTask {
        private double r;
        private Circle circle;
        private long duration = 1000;

        public circleTask(Circle circle, long duration) {
            super();
            this.circle = circle;
            r = circle.getRadius();
            if (duration > 0) {
                this.duration = duration;
            }
        }

        /**
         * Runs on the Timer thread every 30 ms. With duration 1000, a tick 250 ms into a cycle
         * gives 0.25, so a 1000 m circle gets a 250 m radius.
         */
        public void run() {

            // Catching Throwable keeps an exception from ending the Timer's thread and stopping
            // the pulse.
            try {
                // 根据经过时间的比例计算半径
                float alphaPer = (float) (SystemClock.uptimeMillis() - start)
                        / duration;
                double alpha = linearInterpolator.getInterpolation(alphaPer);
                double s = 0 + alpha * r;
                // Past the end of a cycle, for example at 1030 ms, the fraction exceeds 1 and the
                // radius is clamped to r.
                if (s > r)
                    s = r;

                circle.setRadius(s);
                // Once a cycle ends, the start time resets, so the next tick restarts near radius
                // 0.
                if (alphaPer > 1) {
                    start = SystemClock.uptimeMillis();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    LinearInterpolator linearInterpolator = new LinearInterpolator();
    /**
     * start is one activity field shared by every circleTask, so a new Scalecircle call restarts
     * the cycle of all circles.
     */
    long start;
    private final List<Timer> circleTimers = new ArrayList<>();

    /**
     * Schedules the task with no delay and a 30 ms period, and keeps the Timer so onDestroy can
     * cancel it.
     */
    public void Scalecircle(Circle mcircle) {
        start = SystemClock.uptimeMillis();
        Timer timer = new Timer();
        TimerTask task = new circleTask(mcircle, 1000);
        timer.schedule(task, 0, 30);
        circleTimers.add(timer);

    }

    /**
     * Draws a 1000 m filled circle with no stroke at the given point and hands it to Scalecircle
     * to animate.
     */
    private void addCircleMaker(double latitude, double longitude) {
        Circle circle = aMap.addCircle(new CircleOptions().
                center(new LatLng(latitude, longitude)).
                radius(1000).
                fillColor(getResources().getColor(R.color.main_alpha)).
                strokeWidth(0));
        Scalecircle(circle);
    }

    /**
     * Removes the previous member markers, then loads each member's avatar with Glide as a 40 dp
     * circle-cropped bitmap. A marker is added only inside a load callback, so markers appear in
     * the order loads finish. The creator always gets the help_me layout; other members get their
     * avatar, or the helper layout if the load fails.
     */
    private void updateUserMarker(RescueUserListBean rescueUserListBean) {
        for (Marker marker : userMakers) {
            if (marker != null && !marker.isRemoved()) {
                marker.remove();
            }
        }
        userMakers.clear();
        // Avatar loads of an earlier update that end after this one add no markers.
        final int update = ++markerUpdate;
        for (int i = 0; i < rescueUserListBean.userList.size(); i++) {
            final RescueUserListBean.RescueUserInfoBean rescueUserInfoBean = rescueUserListBean.userList.get(i);
            MarkerOptions markerOptions = new MarkerOptions();
            LogUtil.e("lag: " + rescueUserInfoBean.latitude);
            markerOptions.position(new LatLng(rescueUserInfoBean.latitude, rescueUserInfoBean.longitude));
            markerOptions.title(rescueUserInfoBean.userName);
            // Glide needs a target to run the request, so a throwaway image view is passed; the
            // listener does the real work, and returning false lets Glide deliver to that view.
            GlideApp.with(this).asBitmap()
                    .load(rescueUserInfoBean.userIcon)
                    .circleCrop()
                    .override(ScreenUtils.dp2px(this, 40), ScreenUtils.dp2px(this, 40))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            if (update != markerUpdate) {
                                return false;
                            }
                            if (rescueUserInfoBean.isCreator) {
                                markerOptions.icon(BitmapDescriptorFactory.fromView(
                                        LayoutInflater.from(RescueActivity.this)
                                                .inflate(R.layout.marker_view_help_me, map, false)));
                            } else {
                                markerOptions.icon(BitmapDescriptorFactory.fromView(
                                        LayoutInflater.from(RescueActivity.this)
                                                .inflate(R.layout.marker_view_helper, map, false)));

                            }
                            Marker marker = aMap.addMarker(markerOptions);
                            userMakers.add(marker);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (update != markerUpdate) {
                                return false;
                            }
                            if (rescueUserInfoBean.isCreator) {
                                markerOptions.icon(BitmapDescriptorFactory.fromView(
                                        LayoutInflater.from(RescueActivity.this)
                                                .inflate(R.layout.marker_view_help_me, map, false)));
                            } else {
                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(resource));
                            }
                            Marker marker = aMap.addMarker(markerOptions);
                            userMakers.add(marker);
                            return false;
                        }
                    })
                    .into(new AppCompatImageView(this));

        }
    }

    /**
     * Two null lists are equal and one null list is not; lists of different size differ, otherwise
     * List.equals decides element by element.
     */
    public <T extends Comparable<T>> boolean isEquals(List<RescueUserListBean.RescueUserInfoBean> list1, List<RescueUserListBean.RescueUserInfoBean> list2) {
        if (list1 == null && list2 == null) {
            return true;
        } else if (list1 == null || list2 == null) {
            return false;
        } else {
            if (list1.size() != list2.size()) {
                return false;
            } else {
                return list1.equals(list2);
            }
        }
    }

    /**
     * Scales a bitmap to a 40 dp square without keeping its aspect ratio. If 40 dp is 120 px, a
     * 60×80 bitmap gets scales 2.0 and 1.5 and becomes 120×120; filtering is on for smoother
     * scaling.
     */
    private Bitmap changeBitmapSize(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int size = ScreenUtils.dp2px(this, 40);
        float scaleWidht = (float) size / w;
        float scaleHeight = (float) size / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidht, scaleHeight);// 使用后乘
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return newBitmap;
    }
}
