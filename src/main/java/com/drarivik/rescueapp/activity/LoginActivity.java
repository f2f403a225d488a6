/*
 * Login screen that skips ahead when a token is already stored; otherwise the user signs in by
 * phone and password or through WeChat authorization via UMShareAPI. Both login paths call
 * HttpEngine; on success they call UploadService's tryLogin, open MainActivity and finish.
 * RegisterActivity is started for result with request code 109, and a result code of 106 or 107
 * follows that same route to MainActivity. Clickable ranges in the tip text open
 * UserAgreeActivity. The screen also requests fine location permission and the
 * battery-optimization exemption.
 */
package com.drarivik.rescueapp.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.hutool.core.util.StrUtil;

import com.df.deamon.sdk.Sdk;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.app.App;
import com.drarivik.rescueapp.base.BaseActivity;
import com.drarivik.rescueapp.net.BaseResult;
import com.drarivik.rescueapp.net.CommonObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.service.UploadService;
import com.drarivik.rescueapp.utils.CommonUtil;
import com.drarivik.rescueapp.utils.LogUtil;
import com.drarivik.rescueapp.utils.RegexUtils;
import com.drarivik.rescueapp.utils.StatusBarUtil;
import com.drarivik.rescueapp.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.et_phone)
    AppCompatEditText etPhone;
    @BindView(R.id.et_psd)
    AppCompatEditText etPsd;
    @BindView(R.id.cb_check)
    AppCompatCheckBox cbCheck;
    @BindView(R.id.tv_tip)
    AppCompatTextView tvTip;

    /**
     * Assigned only in the branch of initView where no token is stored; the WeChat click handler
     * relies on that branch having run.
     */
    private UMShareAPI umShareAPI;

    @Override
    public void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForCoordinatorLayout(this, 0);
        StatusBarUtil.setLightMode(this);

        // A non-blank token goes straight to goMain, which finishes this activity. The return also
        // skips the dialog, toast, permission request and battery check further down.
        if (!StrUtil.isBlank(UserInfo.getToken())) {
            goMain();
            return;
        } else {
            initProDialog(this);
            // A transparent highlight stops LinkMovementMethod from painting a background over a
            // link while it is pressed.
            tvTip.setHighlightColor(getResources().getColor(android.R.color.transparent));
            SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.login_tip));

            // The offsets are character positions in R.string.login_tip: 16 to 20 and 23 to 27,
            // four characters each. If that string gets shorter or its wording moves, these must
            // be changed, or setSpan throws or marks the wrong text.
            builder.setSpan(new firstClick(), 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置点击事件
            builder.setSpan(new secondClick(), 23, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cbCheck.setChecked(true);
            // Without this movement method the ClickableSpans never receive taps.
            tvTip.setMovementMethod(LinkMovementMethod.getInstance());
            tvTip.setText(builder);

            umShareAPI = UMShareAPI.get(this);
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            umShareAPI.setShareConfig(config);
        }

        // With the isDifferentDevice extra, the "des" text is shown in a dialog that cannot be
        // cancelled; otherwise the same text is shown as a toast.
        if (getIntent().getBooleanExtra("isDifferentDevice", false)) {
            showDifferentDeviceDialog();
        } else {
            ToastUtils.toast(getIntent().getStringExtra("des"));
        }
        requiresPermission();

        // Sdk's request is made only when its own check returns false.
        if (!Sdk.isBatteryOptimizations(this)) {
            Sdk.requestBatteryOptimizations(this);
        }
    }

    /**
     * EasyPermissions calls this method again once every permission for request RC_LOCATION is
     * granted.
     */
    @AfterPermissionGranted(RC_LOCATION)
    public void requiresPermission() {
        // Only fine location is checked. If it is already granted nothing happens. Otherwise
        // EasyPermissions shows the rationale and the system prompt, and because of the annotation
        // it calls this method again once the permission is granted.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(App.getApp(), perms)) {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.permission_message),
                    RC_LOCATION,
                    perms);
        }
    }

    private void showPermissionDialog() {
        new AlertDialog.Builder(this).setCancelable(false).setMessage(R.string.permission_message)
                .setPositiveButton(R.string.pickerview_submit, (dialog, which) -> toSet()).show();
    }


    /**
     * Opens this app's system settings page under request code 222; onActivityResult calls
     * requiresPermission again when that code returns, so the permission is checked anew.
     */
    public void toSet() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", App.getApp().getPackageName(), null));
        startActivityForResult(intent, 222);

    }

    /**
     * Only RC_LOCATION results go to EasyPermissions, which then dispatches to the callbacks below
     * and to the annotated method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == RC_LOCATION) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
    }

    /**
     * Passing a null listener to the positive button means it only dismisses the dialog.
     */
    private void showDifferentDeviceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip);
        builder.setMessage(getIntent().getStringExtra("des"));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.pickerview_submit, null).show();
    }

    /**
     * Opens UserAgreeActivity with IS_USER_AGREE true; secondClick is the same but passes false.
     * updateDrawState sets only the color and does not call super, so the span gets the main color
     * and no underline.
     */
    private class firstClick extends ClickableSpan {

        @Override
        public void onClick(View view) {
            startActivity(new Intent(LoginActivity.this, UserAgreeActivity.class).putExtra("IS_USER_AGREE", true));

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.main));
        }
    }

    private class secondClick extends ClickableSpan {

        @Override
        public void onClick(View view) {
            startActivity(new Intent(LoginActivity.this, UserAgreeActivity.class).putExtra("IS_USER_AGREE", false));

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.main));
        }
    }

    @OnClick({R.id.iv_wx, R.id.tv_register, R.id.tv_login3, R.id.tv_for_psd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_wx:
                // The outcome arrives in umAuthListener, whose onStart shows the progress dialog.
                umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.tv_register:
                // Result codes 106 and 107 from this screen are handled in onActivityResult.
                startActivityForResult(new Intent(this, RegisterActivity.class), 109);
                break;
            case R.id.tv_login3:
                CommonUtil.hideSoftInput(this, view);
                // The checks run in order: agreement checkbox, phone format, then a non-empty
                // password. Each failure shows a toast and returns before any request is sent.
                if (!cbCheck.isChecked()) {
                    ToastUtils.toast(getString(R.string.agree));
                    return;
                }
                String phone = etPhone.getText().toString();
                if (!RegexUtils.isCellPhone(phone)) {
                    ToastUtils.toast(getString(R.string.correct_phone));
                    return;
                }

                String psd = etPsd.getText().toString();

                if (TextUtils.isEmpty(psd)) {
                    ToastUtils.toast(getString(R.string.input_psd2));
                    return;
                }

                login(phone, psd);
                break;
            case R.id.tv_for_psd:
                startActivity(new Intent(this, ForgetPsdActivity.class));
                break;
        }
    }

    /**
     * A failure code of -2 sends the user to RegisterActivity with the WeChat openid under request
     * code 109. Every other failure just shows the server message.
     */
    private void wxLogin(String openid, String token) {
        showProDialog(this);
        HttpEngine.loginWx(openid, token, new CommonObserver() {
            @Override
            public void onSuccess(BaseResult baseResult, Disposable d) {
                disMissProDialog();
                UploadService.getInstance().tryLogin();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                LoginActivity.this.finish();
            }

            @Override
            public void onFail(BaseResult baseResult, Disposable d) {
                disMissProDialog();
                if (baseResult.code == -2) {
                    startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("openid", openid), 109);
                } else {
                    ToastUtils.toast(baseResult.errMsg);
                }
            }
        });
    }

    /**
     * Each ending callback (complete, error, cancel) dismisses the progress dialog that onStart
     * showed.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LoginActivity.this.showProDialog(LoginActivity.this);
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LoginActivity.this.disMissProDialog();
            // Logs the whole map returned by the platform.
            LogUtil.d(data.toString());
            // Only WeChat is handled. Its "openid" and "accessToken" entries are passed to
            // wxLogin, which shows its own progress dialog around the server call.
            if (platform == SHARE_MEDIA.WEIXIN) {
                String openid = data.get("openid");
                String AccessToken = data.get("accessToken");
                wxLogin(openid, AccessToken);
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LoginActivity.this.disMissProDialog();
            ToastUtils.toast(t.getMessage());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LoginActivity.this.disMissProDialog();
        }
    };


    /**
     * Called only after onViewClicked has validated both fields. A failure leaves the user on this
     * screen with the server's error message.
     */
    private void login(String phone, String psd) {
        showProDialog(this);
        HttpEngine.login(phone, psd, new CommonObserver() {
            @Override
            public void onSuccess(BaseResult baseResult, Disposable d) {
                disMissProDialog();
                UploadService.getInstance().tryLogin();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                LoginActivity.this.finish();
            }

            @Override
            public void onFail(BaseResult baseResult, Disposable d) {
                disMissProDialog();
                ToastUtils.toast(baseResult.errMsg);
            }
        });
    }

    private void goMain() {
        // When an UploadService instance exists and the rescue state is RESCUE_STATE_WAIT_JOIN,
        // its invite dialog is shown instead of opening MainActivity. This activity finishes in
        // both cases.
        if (UploadService.getInstance() != null && UploadService.getRescueState() == UploadService.RESCUE_STATE_WAIT_JOIN) {
            UploadService.getInstance().showInviateDialog(this);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to UMShareAPI so that it can complete a pending WeChat
        // authorization.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // These result-code checks ignore the request code, so a 106 or 107 from any launched
        // screen leads to MainActivity.
        if (resultCode == 106) {
            UploadService.getInstance().tryLogin();
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        }

        if (resultCode == 107) {
            UploadService.getInstance().tryLogin();
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        }

        // Returning from the settings page opened by toSet checks the location permission again.
        if (requestCode == 222) {
            requiresPermission();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.login_layout;
    }

    public final int RC_LOCATION = 123;
}
