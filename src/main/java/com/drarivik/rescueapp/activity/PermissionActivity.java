/*
 * Shows a permission guide and sends the user to the system settings for this app. On one
 * manufacturer's devices, initView replaces the two tip texts with step-by-step instructions for
 * enabling auto-start and drawing over other apps. The go-setting button calls the static
 * goSetting. On another manufacturer's devices it first tries that vendor's permission-manager
 * screen. Otherwise, or if that fails, it opens the standard app-details settings page, and if
 * that also throws it opens the general settings screen.
 */
package com.drarivik.rescueapp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity;
import com.drarivik.rescueapp.utils.LogUtil;

/**
 * 权限设置界面
 */
public class PermissionActivity extends BaseToolBarActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initProDialog(this);
        setTitle(getString(R.string.permission));
        // The manufacturer match ignores case. On any other device the tip texts from the layout
        // are left as they are.
        if(Build.MANUFACTURER.equalsIgnoreCase("huawei")){
            TextView tip1= findViewById(R.id.p_tip1);
            TextView tip2= findViewById(R.id.p_tip2);
            tip1.setText("呼救功能的正常工作，需要您手动开启以下权限：\n" +
                    "1. 自启动：耗电详情 -> 应用启动管理 -> 关闭“自动管理”，开启“允许自启动”\n"+
                    "2. 显示在其他应用的上层： 高级 -> 显示在其他应用的上层 -> 开启“在其他应用上层显示”");
            tip2.setText("点击下方“去开启”按钮\n" +
                    "按照上述提示信息依次开启选中");
        }

    }


    /**
     * Both buttons share this handler, and the view id chooses between closing the screen and
     * jumping to settings.
     */
    @OnClick({R.id.cancel_p, R.id.go_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_p:
                finish();
                break;
            case R.id.go_setting:
                goSetting(this);
                break;
        }
    }

    /**
     * Static, so any screen can call it with any Context. Only the fallback path adds
     * FLAG_ACTIVITY_NEW_TASK, which Android needs when starting an activity from a non-Activity
     * context.
     */
    public static void goSetting(Context context) {
        Intent intent = new Intent();
        try {
            if(Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                intent.putExtra("packagename", context.getPackageName());

                // 这些机型打开权限管理的标签页
                if ((Build.MODEL.contains("Y85") && !Build.MODEL.contains("Y85A")) || (Build.MODEL.contains("vivo Y53L")))
                {
                    intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                    intent.putExtra("tabId", "1");
                } else {
                    intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                    intent.setAction("secure.intent.action.softPermissionDetail");
                }
                // Returning here skips the standard settings path once the vendor screen has
                // started.
                context.startActivity(intent);
                return;
            }
        } catch (Throwable e) {
            // Throwable is caught, so an unresolved vendor activity or any other error falls
            // through to the standard app-details page.
            LogUtil.e("go custom setting fail, try stander setting, "+e.getMessage());
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI built from this app's
            // package name opens this app's own details page.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
            LogUtil.d("go setting start...");
        } catch (Exception e) {
            LogUtil.e("go setting detail fail, try go setting");
            LogUtil.e(e.toString());
            // Last resort: a new intent to the top-level settings screen. An exception thrown here
            // is not caught.
            Intent intent2 = new Intent(Settings.ACTION_SETTINGS);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
        }
    }
}
