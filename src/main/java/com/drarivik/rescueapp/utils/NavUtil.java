/*
 * Offers route navigation to a map marker through whichever of three external map apps are
 * installed. showNavDialog asks getMapList which of the three package constants are installed,
 * writes the matching labels onto up to three buttons, and each button hands its own text to
 * toNav. toNav chooses baiduGuide, gaodeGuide or tencentGuide, and each of these launches the app
 * with a route intent. The labels in getMapList and the cases in toNav must match exactly, because
 * the button text is the only link between them.
 */
package com.drarivik.rescueapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.app.App;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class NavUtil {

    public final static String GAODE_PACKAGENAME = "com.autonavi.minimap";
    public final static String BAIDU_PACKAGENAME = "com.baidu.BaiduMap";
    public final static String TENCENT_PACKAGENAME = "com.tencent.map";

    /**
     * 获取手机中已安装的地图APP
     *
     * @param context 上下文
     */
    public static List<String> getMapList(Context context) {
        List<String> mapList = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> lst = pm.getInstalledPackages(0);
        List<String> appPkgNames = new ArrayList<>();
        // A null package list is treated as no apps installed, giving an empty result.
        if (lst != null) {
            for (int i = 0; i < lst.size(); i++) {
                String pkgName = lst.get(i).packageName;
                appPkgNames.add(pkgName);
            }
        }

        // Labels are added in this fixed order, which decides which dialog button shows which app;
        // at most three entries result.
        if (appPkgNames.contains(BAIDU_PACKAGENAME)) {
            mapList.add("百度地图");
        }
        if (appPkgNames.contains(GAODE_PACKAGENAME)) {
            mapList.add("高德地图");
        }
        if (appPkgNames.contains(TENCENT_PACKAGENAME)) {
            mapList.add("腾讯地图");
        }
        return mapList;
    }

    public static void toNav(Context context, View v, Marker marker) {
        LatLng latLng = marker.getPosition();
        // v must be a Button; its trimmed text has to equal one of getMapList's labels, otherwise
        // nothing is launched.
        String text = ((Button) v).getText().toString().trim();
        switch (text) {
            case "百度地图":
                // Only this branch converts the position with gcj02_To_Bd09 and sends an empty
                // name; the other two send the raw latitude and longitude and the marker title.
                double[] bd09 = GpsUtils.gcj02_To_Bd09(latLng.latitude, latLng.longitude);
                // The application context is used here, not the context argument, which is why
                // each guide method sets FLAG_ACTIVITY_NEW_TASK.
                NavUtil.baiduGuide(App.getApp(), bd09, "");
                break;
            case "高德地图":
                NavUtil.gaodeGuide(App.getApp(), new double[]{latLng.latitude, latLng.longitude}, marker.getTitle());
                break;
            case "腾讯地图":
                NavUtil.tencentGuide(App.getApp(), new double[]{latLng.latitude, latLng.longitude}, marker.getTitle());
                break;
            default:

                break;
        }
    }


    public static void showNavDialog(AppCompatActivity context, View view, Marker marker) {
        final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置显示位置
        wl.x = 0;
        // Places the window at a y offset equal to the display height.
        wl.y = context.getWindowManager().getDefaultDisplay().getHeight();
        // 设置宽高
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置生效
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button bt1 = view.findViewById(R.id.bt_map1);
        Button bt2 = view.findViewById(R.id.bt_map2);
        Button bt3 = view.findViewById(R.id.bt_map3);
        Button btnCancel = view.findViewById(R.id.cancel_pup);
        List<String> mapList = NavUtil.getMapList(App.getApp());
        // Buttons fill from the bottom: with two apps bt1 is hidden, bt2 shows the first label and
        // bt3 the second; with none only the cancel button remains.
        switch (mapList.size()) {
            case 0:
                bt1.setVisibility(View.GONE);
                bt2.setVisibility(View.GONE);
                bt3.setVisibility(View.GONE);
                break;
            case 1:
                bt1.setVisibility(View.GONE);
                bt2.setVisibility(View.GONE);
                bt3.setText(mapList.get(0));
                break;
            case 2:
                bt1.setVisibility(View.GONE);
                bt2.setText(mapList.get(0));
                bt3.setText(mapList.get(1));
                break;
            case 3:
                bt1.setText(mapList.get(0));
                bt2.setText(mapList.get(1));
                bt3.setText(mapList.get(2));
                break;
        }

        // Each map button closes the dialog before launching navigation with its own label.
        bt1.setOnClickListener(v -> {
            dialog.dismiss();
            NavUtil.toNav(context, v, marker);
        });
        bt2.setOnClickListener(v -> {
            dialog.dismiss();
            NavUtil.toNav(context, v, marker);
        });
        bt3.setOnClickListener(v -> {
            dialog.dismiss();
            NavUtil.toNav(context, v, marker);
        });
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }


    /**
     * 高德地图导航，终点：传入的经纬度
     */
    public static void gaodeGuide(Context context, double[] carPoint, String carPosition) {
        // carPoint holds latitude then longitude, as toNav passes it; the start fields are left
        // empty and the destination name is URI-encoded.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?" + "sourceApplication=" +
                "appName" + "&" + "slat=&slon=&sname=&dlat=" + carPoint[0] + "&dlon="
                + carPoint[1] + "&dname=" + Uri.encode(carPosition) + "&dev=0&t=2"));
        // Starting an activity from a non-Activity context such as the application context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 百度导航，终点：传入的经纬度
     */
    public static void baiduGuide(Context context, double[] carPoint, String carPosition) {
        try {
            // Intent.getIntent parses this intent: URI, whose package part targets the app
            // directly; carPosition is inserted unencoded, and toNav passes "".
            Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:"
                    + carPoint[0] + "," + carPoint[1] + "|name:" + carPosition
                    + "&mode=driving" + "&region=" + "" + "&src="
                    + context.getResources().getString(R.string.app_name)
                    + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            // A malformed URI is only printed, and no activity is started.
            e.printStackTrace();
        }
    }

    /**
     * 腾讯地图导航，终点：传入的经纬度
     */
    public static void tencentGuide(Context context, double[] carPoint, String carPosition) {
        // The destination coordinate is sent as latitude,longitude with the encoded name; the
        // start fields are empty.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qqmap://map/routeplan?type=drive&from=" +
                "" + "&fromcoord=" + "" + "&to=" + Uri.encode(carPosition) + "&tocoord=" + carPoint[0]
                + "," + carPoint[1] + "&policy=0" + "&referer=" + "appName"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
