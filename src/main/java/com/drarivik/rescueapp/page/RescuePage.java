/*
 * Map screen that centers on the device's location, draws AED device markers and nearby rescuer
 * markers on demand, and lets the user start a rescue or change rescue mode. onCreateView binds
 * the views, styles the location dot, registers this fragment as the map's marker, info-window and
 * location listener, and subscribes to UploadService messages. On first visibility
 * requiresPermission checks the location permission and GPS, then initLocation reads the service's
 * cached fix, centers the camera and loads AEDs for the city label. The marker lists and show
 * flags are shared by the loaders and the toggle buttons, and millis links map touches to the
 * auto-follow in onMyLocationChange.
 */
package com.drarivik.rescueapp.page;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.CustomDialog;
import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.activity.MainActivity;
import com.drarivik.rescueapp.activity.PermissionActivity;
import com.drarivik.rescueapp.activity.RescueActivity;
import com.drarivik.rescueapp.app.App;
import com.drarivik.rescueapp.base.BaseFragment;
import com.drarivik.rescueapp.bean.DeviceListModel;
import com.drarivik.rescueapp.bean.RescuerListModel;
import com.drarivik.rescueapp.net.BaseResult;
import com.drarivik.rescueapp.net.CommonObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.service.UploadService;
import com.drarivik.rescueapp.utils.CommonUtil;
import com.drarivik.rescueapp.utils.GpsUtil;
import com.drarivik.rescueapp.utils.NavUtil;
import com.drarivik.rescueapp.utils.ShareUtils;
import com.drarivik.rescueapp.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Besides the EasyPermissions callbacks, the fragment is its own marker-click handler, info-window
 * adapter, info-window click handler and location listener; onCreateView registers it for all four
 * on the map.
 */
public class RescuePage extends BaseFragment implements EasyPermissions.PermissionCallbacks, AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMyLocationChangeListener {

    /**
     * The Mmap view.
     */
    @BindView(R.id.map)
    MapView  mMapView;
    /**
     * The Tv address.
     */
    @BindView(R.id.tv_address)
    AppCompatTextView tvAddress;
    /**
     * The Tv city.
     */
    @BindView(R.id.tv_city)
    AppCompatTextView tvCity;
    /**
     * The Ll tip.
     */
    @BindView(R.id.ll_tip)
    LinearLayoutCompat llTip;
    /**
     * The Tv call.
     */
    @BindView(R.id.tv_call)
    AppCompatTextView tvCall;
    /**
     * The Tv rescue mode.
     */
    @BindView(R.id.tv_mode)
    AppCompatTextView tvRescueMode;
    @BindView(R.id.p_tip)
    ImageView         pTip;

    /**
     * Obtained from the map view in onCreateView; every map call in this class goes through this
     * field.
     */
    private AMap                aMap;
    private MyLocationStyle     myLocationStyle;
    /**
     * Markers currently drawn for the AED list; each successful load replaces it with the list
     * returned by addMarkers, so later toggles remove exactly those markers.
     */
    private ArrayList<Marker>   mAedMakers       = new ArrayList<>();
    /**
     * Same role as mAedMakers, for the nearby-rescuer markers.
     */
    private ArrayList<Marker>   mRescuerMakers   = new ArrayList<>();
    public final   int RC_LOCATION    = 123;


    /**
     * Receives UploadService messages on the main thread and acts only on the "updateRescueState"
     * action; any other action is ignored.
     */
    private DisposableObserver<JSONObject> mObserver     = new DisposableObserver<JSONObject>() {
        @Override
        public void onNext(JSONObject jsonObject) {
            String action = jsonObject.optString("action");
            switch (action) {
                case "updateRescueState":
                    // Any state other than idle means a rescue is under way, so the button shows
                    // the rescuing label; this matches the checks in onCreateView and onResume.
                    if (UploadService.getRescueState() != UploadService.RESCUE_STATE_IDLE) {
                        tvCall.setText(R.string.rescuing);
                    } else {
                        tvCall.setText(R.string.call_help);
                    }
                    tvCall.setEnabled(true);
                    ((MainActivity)getActivity()).updateUI();
                    break;
                default:
                    break;
            }
        }

        // Errors are swallowed; under RxJava rules an error ends the stream, so no further state
        // updates reach this screen after one.
        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Time of the last map touch, in milliseconds; it starts at 0, so the first location fixes are
     * followed at once.
     */
    private long millis;
    /**
     * Starts true because initLocation loads AED markers as soon as a fix exists, so the first tap
     * on the AED button hides them.
     */
    private boolean isAedShow = true;
    /**
     * Starts false, so the first tap on the rescuer button runs a load.
     */
    private boolean isRescuerShow = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.find_page, container, false);
        ButterKnife.bind(this, rootView);
        // The map view needs the fragment lifecycle forwarded to it: onCreate here, and onResume,
        // onPause, onSaveInstanceState and onDestroy in the matching callbacks below.
        mMapView.onCreate(savedInstanceState);
        if (UploadService.getRescueState() == UploadService.RESCUE_STATE_IDLE) {
            tvCall.setText(R.string.call_help);
        } else {
            tvCall.setText(R.string.rescuing);
        }
        // The pTip entry, which opens PermissionActivity, is hidden for normal users and shown for
        // every other user type.
        if (UserInfo.type == UserInfo.USER_TYPE_NORMAL) {
            pTip.setVisibility(View.GONE);
        } else {
            pTip.setVisibility(View.VISIBLE);
        }
        if (UserInfo.rescueMode == UserInfo.RESCUE_MODE_NORMAL) {
            tvRescueMode.setText(R.string.rescue_mode_normal);
        } else {
            tvRescueMode.setText(R.string.rescue_mode_play);
        }
        tvRescueMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRescueModeDialog();
            }
        });
        // Prepares the progress dialog that getAedList and getRescuerList show while their
        // requests run.
        initProDialog(getActivity());
        // The tip strip stays hidden until requiresPermission or onPermissionsDenied finds
        // location unusable.
        llTip.setVisibility(View.GONE);
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(3000);//设置连续定位模式下的定位间隔
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationType(5);
        // The accuracy circle draws neither stroke nor fill.
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        // The location dot is drawn from an inflated layout; attachToRoot is false, so the view is
        // only rendered to a bitmap and never added to the map view.
        View locationView = LayoutInflater.from(getActivity()).inflate(R.layout.location_icon_view, mMapView, false);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(locationView));
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnInfoWindowClickListener(this);
        // Each touch stamps millis, which pauses camera following for the next 3000 ms.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                millis = System.currentTimeMillis();
            }
        });

        // The subscription lives until onDestroy disposes mObserver.
        UploadService.getMsgObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(mObserver);
        return rootView;
    }

    /**
     * Runs once, when the page first becomes visible: it checks permission, then shows the
     * PermissionActivity guide to rescuer-type users, and the ShareUtils flag keeps the guide from
     * appearing again.
     */
    @Override
    protected void onFragmentFirstVisible() {
        requiresPermission();
        if (UserInfo.type == UserInfo.USER_TYPE_RESCUE) {
            if (!ShareUtils.isGuideShow()) {
                startActivity(new Intent(getActivity(), PermissionActivity.class));
                ShareUtils.setGuideShow();
            }
        }
    }

    /**
     * EasyPermissions calls this again after RC_LOCATION is granted, so a grant leads straight to
     * the GPS check. Permission with GPS on hides the tip and loads the location; permission with
     * GPS off shows the dialog and the tip; no permission shows the fallback view and requests it.
     */
    @AfterPermissionGranted(RC_LOCATION)
    public void requiresPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(App.getApp(), perms)) {
            if (GpsUtil.isOpen(App.getApp())) {
                llTip.setVisibility(View.GONE);
                initLocation();
            } else {
                showGpsOpenDialog();
                llTip.setVisibility(View.VISIBLE);
            }
        } else {
            // The fallback view is drawn first, so the map has content while the system permission
            // dialog is up.
            toDefault();
            EasyPermissions.requestPermissions(this, getString(R.string.permission_message), RC_LOCATION, perms);
        }
    }

    /**
     * The positive button opens the system location settings with request code 1567;
     * onActivityResult reruns requiresPermission when the user returns.
     */
    private void showGpsOpenDialog() {
        toDefault();
        if (getActivity() != null) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.location_gps)
                    .setPositiveButton(R.string.pickerview_submit, (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 1567);
                    })
                    .setNegativeButton(R.string.pickerview_cancel, null)
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result code is ignored because settings screens give no useful result; the GPS state
        // is checked again directly.
        if (requestCode == 1567) {
            requiresPermission();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests a location refresh from the service, then reads whatever location it holds at that
     * moment. An error code of 0 is AMapLocation's success value. The city label is set before
     * getAedList because the AED query uses that label's text, not the coordinates.
     */
    private void initLocation() {
        UploadService.getInstance().updateLocation();
        AMapLocation location = UploadService.getInstance().getLocation();
        if (location != null && location.getErrorCode() == 0) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            tvAddress.setText(location.getDistrict());
            tvCity.setText(location.getCity());
            getAedList(latLng);
        } else {
            toDefault();
        }
    }

    /**
     * Shown only when the permission is permanently denied, since the system dialog can no longer
     * be used; the positive button leads to the app settings page.
     */
    private void showPermissionDialog() {
        if (getActivity() != null) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.permission_message)
                    .setPositiveButton(R.string.pickerview_submit, (dialog, which) -> toSet())
                    .setNegativeButton(R.string.pickerview_cancel, null)
                    .show();
        }
    }

    /**
     * Opens this package's app details page with request code 222; onActivityResult acts only on
     * 1567, so on return the permission is checked again only when requiresPermission next runs,
     * from tv_open or the call dialog.
     */
    public void toSet() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", App.getApp().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 222);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * Permanent denial leads to the settings dialog; an ordinary denial shows a toast and the tip
     * strip, from which tv_open can ask again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog();
        } else {
            ToastUtils.toast(getString(R.string.permission_tip));
            llTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwarding to EasyPermissions is what triggers the callbacks above and the annotated method;
     * other request codes go only to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RC_LOCATION) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /**
     * The observer is disposed before super, so no later rescue-state message touches views during
     * teardown; the map view is destroyed last.
     */
    @Override
    public void onDestroy() {
        if (!mObserver.isDisposed()) {
            mObserver.dispose();
        }
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Refreshes the mode and call labels each time the page resumes, picking up changes made while
     * it was in the background, and enables the call button again.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        if (UserInfo.rescueMode == UserInfo.RESCUE_MODE_NORMAL) {
            tvRescueMode.setText(R.string.rescue_mode_normal);
        } else {
            tvRescueMode.setText(R.string.rescue_mode_play);
        }
        if (UploadService.getRescueState() != UploadService.RESCUE_STATE_IDLE) {
            tvCall.setText(R.string.rescuing);
        } else {
            tvCall.setText(R.string.call_help);
        }
        tvCall.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the progress dialog so it is not left showing while the page is away; a
        // request still running can call disMissProDialog again when it finishes.
        disMissProDialog();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Follows the user only if the map was not touched in the last 3000 ms. Example: touch at
     * 10,000 ms and a fix at 12,000 gives 2000, so the fix is ignored; a fix at 13,500 gives 3500
     * and recenters. A zero latitude or longitude is treated as no fix.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if ((System.currentTimeMillis() - millis) > 3000) {
            if (location != null && location.getLongitude() != 0 && location.getLatitude() != 0) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
            }
        }
    }

    /**
     * Fallback view used whenever no usable location exists: it moves to a fixed coordinate at
     * zoom 16 and writes fixed city and address labels. The map null check lets it run before
     * onCreateView has set aMap.
     */
    public void toDefault() {
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(32.059344, 118.796624)));
        }
        tvCity.setText("南京市");
        tvAddress.setText("南京市政府");
    }

    /**
     * Shows the progress dialog and queries AEDs by the city label's text. Old markers are
     * replaced only when "size" is above 0 and the parsed list is non-empty; otherwise the current
     * markers stay.
     */
    private void getAedList(LatLng latLng) {
        showProDialog(getActivity());
        String city = tvCity.getText().toString();
        HttpEngine.listAedByCity(city, new CommonObserver() {
            @Override
            public void onSuccess(BaseResult baseResult, Disposable d) {
                disMissProDialog();
                JSONObject data = baseResult.data;
                if (data.optInt("size") > 0) {
                    List<DeviceListModel> list = CommonUtil.createGson().fromJson(data.optString("list"),
                            new TypeToken<List<DeviceListModel>>() {
                            }.getType());
                    if (list != null && list.size() > 0) {
                        // Old markers are removed from the map before the new batch is added, so
                        // the two sets never overlap.
                        for (Marker marker : mAedMakers) {
                            if (!marker.isRemoved()) {
                                marker.remove();
                            }
                        }
                        mAedMakers.clear();
                        ArrayList<MarkerOptions> markerOptions = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            MarkerOptions options = new MarkerOptions();
                            DeviceListModel model = list.get(i);
                            options.position(new LatLng(model.latitude, model.longitude));
                            // Each marker gets its own inflated view, rendered to a bitmap; the
                            // parent is passed only for layout parameters.
                            options.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(getActivity()).inflate(R.layout.marker_view_aed, (ViewGroup) getView(), false)));
                            // The title is the device address; the info window shows it, and
                            // onMarkerClick ignores markers without one.
                            options.title(model.address);
                            markerOptions.add(options);
                        }
                        mAedMakers = aMap.addMarkers(markerOptions, false);
                    }
                }
            }

            // On failure the progress dialog is closed and the server's error message is shown,
            // and the current markers are left as they were.
            @Override
            public void onFail(BaseResult baseResult, Disposable d) {
                disMissProDialog();
                ToastUtils.toast(baseResult.getErrMsg());
            }
        });
    }

    /**
     * Queries rescuers near the given point, passing longitude before latitude, and swaps the
     * marker set under the same size and non-empty rules as getAedList.
     */
    private void getRescuerList(LatLng latLng) {
        showProDialog(getActivity());
        HttpEngine.listNearbyRescuer(latLng.longitude, latLng.latitude, new CommonObserver() {
            @Override
            public void onSuccess(BaseResult baseResult, Disposable d) {
                disMissProDialog();
                JSONObject data = baseResult.data;
                if (data.optInt("size") > 0) {
                    List<RescuerListModel> list = CommonUtil.createGson().fromJson(data.optString("list"),
                            new TypeToken<List<RescuerListModel>>() {
                            }.getType());
                    if (list != null && list.size() > 0) {
                        for (Marker marker : mRescuerMakers) {
                            if (!marker.isRemoved()) {
                                marker.remove();
                            }
                        }
                        ArrayList<MarkerOptions> markerOptions = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            MarkerOptions options = new MarkerOptions();
                            RescuerListModel model = list.get(i);
                            options.position(new LatLng(model.latitude, model.longitude));
                            options.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(getActivity()).inflate(R.layout.marker_view_rescuer, (ViewGroup) getView(), false)));
                            // The title is the rescuer id as text (id 42 becomes "42"), so that is
                            // what the info window shows.
                            options.title(model.id+"");
                            markerOptions.add(options);
                        }
                        mRescuerMakers = aMap.addMarkers(markerOptions, false);
                    }
                }
            }

            @Override
            public void onFail(BaseResult baseResult, Disposable d) {
                disMissProDialog();
                ToastUtils.toast(baseResult.getErrMsg());
            }
        });
    }

    /**
     * Returns true in both branches, marking the click handled; markers with an empty title open
     * nothing, and a window that is already open is not reopened.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (TextUtils.isEmpty(marker.getTitle())) {
            return true;
        }
        if (!marker.isInfoWindowShown()) {
            marker.showInfoWindow();
        }
        return true;
    }

    /**
     * Supplies the whole window as a view showing the marker title, which is why getInfoContents
     * returns null.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.info_window_view, (ViewGroup) getView(), false);
        AppCompatTextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText(marker.getTitle());
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * A tap on the info window opens the navigation choice dialog for that marker through NavUtil,
     * cast to MainActivity as the host.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (getActivity() != null) {
            View view = getLayoutInflater().inflate(R.layout.map_choice_view, (ViewGroup) getView(), false);
            NavUtil.showNavDialog((MainActivity) getActivity(), view, marker);
        }
    }

    /**
     * Toggles the AED markers. The flag flips in both branches, even when no fix exists or the
     * request later fails. Example: with no fix and isAedShow false, a tap only shows a toast and
     * sets the flag to true; the next tap clears an empty list, and the third tap tries again.
     */
    private void updateAedInfo() {
        if (isAedShow) {
            for (Marker marker : mAedMakers) {
                if (!marker.isRemoved()) {
                    marker.remove();
                }
            }
            mAedMakers.clear();
        } else {
            AMapLocation location = UploadService.getInstance().getLocation();
            if (location != null && location.getErrorCode() == 0) {
                getAedList(new LatLng(location.getLatitude(), location.getLongitude()));
            } else {
                ToastUtils.toast("请先开启定位权限");
            }
        }
        isAedShow = !isAedShow;
    }

    /**
     * Toggles the rescuer markers with the same flag behavior as updateAedInfo, using
     * isRescuerShow and mRescuerMakers.
     */
    private void updateRescuerInfo() {
        if (isRescuerShow) {
            for (Marker marker : mRescuerMakers) {
                if (!marker.isRemoved()) {
                    marker.remove();
                }
            }
            mRescuerMakers.clear();
        } else {
            AMapLocation location = UploadService.getInstance().getLocation();
            if (location != null && location.getErrorCode() == 0) {
                getRescuerList(new LatLng(location.getLatitude(), location.getLongitude()));
            } else {
                ToastUtils.toast("请先开启定位权限");
            }
        }
        isRescuerShow = !isRescuerShow;
    }

    /**
     * One handler for all bound buttons, wired by ButterKnife and dispatched on the view id.
     */
    @OnClick({R.id.iv_location, R.id.iv_marker_aed, R.id.iv_marker_rescuer, R.id.tv_call, R.id.tv_open, R.id.p_tip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                AMapLocation location = UploadService.getInstance().getLocation();
                if (location != null && location.getErrorCode() == 0) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // Recenters on the service's current fix without changing zoom.
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
                } else {
                    Toast.makeText(getActivity(), R.string.permission_tip, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_marker_aed:
                updateAedInfo();
                break;
            case R.id.iv_marker_rescuer:
                updateRescuerInfo();
                break;
            case R.id.tv_open:
                requiresPermission();
                break;
            case R.id.tv_call:
                // isShown is true only when the tip and all its ancestors are visible, which means
                // location is off or denied; the user is then asked to enable it instead of
                // starting a rescue.
                if(llTip.isShown()){
                    showCallDialog();
                }else {
                    AMapLocation location1 = UploadService.getInstance().getLocation();
                    // A rescue starts only with a successful fix; otherwise a toast asks the user
                    // to check the location feature and permission.
                    if (location1 != null && location1.getErrorCode() == 0) {
                        startActivity(new Intent(getActivity(), RescueActivity.class));
                    } else {
                        ToastUtils.toast("未能获取到您的定位信息，请检查定位功能以及定位权限是否开启");
                    }
                }
                break;
            case R.id.p_tip:
                // Reachable only by users whose type is not normal, since onCreateView hides pTip
                // for normal users.
                startActivity(new Intent(getActivity(), PermissionActivity.class));
                break;
        }
    }

    /**
     * Builds the type dialog only when the service holds a successful fix; it is full-screen and
     * not cancelable, so only its own buttons close it.
     */
    private void showRescueTypeDialog() {
        AMapLocation location = UploadService.getInstance().getLocation();
        if (location != null && location.getErrorCode() == 0) {
            CustomDialog.build((AppCompatActivity) getActivity(), R.layout.select_type_dialog, new CustomDialog.OnBindView() {
                @Override
                public void onBind(CustomDialog dialog, View rootView) {
                    rootView.findViewById(R.id.tv_mine).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.doDismiss();
                        }
                    });
                    rootView.findViewById(R.id.tv_other).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.doDismiss();
                        }
                    });
                    rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.doDismiss();
                        }
                    });
                }
            }).setCancelable(false)
                    .setFullScreen(true)
                    .show();
        } else {
            ToastUtils.toast("未能获取到您的定位信息，请检查定位功能以及定位权限是否开启");
        }
    }

    /**
     * Full-screen, non-cancelable mode picker: each mode button closes the dialog and then sends
     * the choice, and the close icon only dismisses.
     */
    private void showRescueModeDialog() {
        CustomDialog.build((AppCompatActivity) getActivity(), R.layout.select_mode_dialog, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View rootView) {
                rootView.findViewById(R.id.tv_mode_normal).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                        updateRescueMode(UserInfo.RESCUE_MODE_NORMAL);
                    }
                });
                rootView.findViewById(R.id.tv_mode_play).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                        updateRescueMode(UserInfo.RESCUE_MODE_PLAY);
                    }
                });
                rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });
            }
        }).setCancelable(false)
                .setFullScreen(true)
                .show();
    }

    /**
     * Sends the chosen mode to the server. On success the label is refreshed from
     * UserInfo.rescueMode, the same source onCreateView and onResume use; on failure a toast shows
     * the server message.
     */
    private void updateRescueMode(int type) {
        HttpEngine.updateRescueMode(type, new CommonObserver() {
            @Override
            public void onSuccess(BaseResult baseResult, Disposable d) {
                ToastUtils.toast("操作成功");
                if (UserInfo.rescueMode == UserInfo.RESCUE_MODE_NORMAL) {
                    tvRescueMode.setText(R.string.rescue_mode_normal);
                } else {
                    tvRescueMode.setText(R.string.rescue_mode_play);
                }
            }

            @Override
            public void onFail(BaseResult baseResult, Disposable d) {
                ToastUtils.toast("操作失败：" + baseResult.getErrMsg());
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Shown when the call button is tapped while the tip strip is visible; the positive button
     * reruns the permission and GPS check.
     */
    private void showCallDialog() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.call_message);
            builder
                    .setPositiveButton(R.string.open_location, (dialog, which) -> {
                        requiresPermission();
                    })
                    .setNegativeButton(R.string.pickerview_cancel, null)
                    .show();
        }
    }
}
