/*
 * Settings hub: rows open the password-change, feedback, about and permission-guide screens, and
 * the last button logs the user out. Logout first calls HttpEngine.logout and clears local state
 * only on success. It clears the in-memory user info, all preferences stored through ShareUtils,
 * the websocket connection without reconnecting, and the authorizations of both social sharing
 * platforms, then opens the login screen and finishes. On failure the server's error message is
 * shown and nothing local is cleared.
 */
package com.drarivik.rescueapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity;
import com.drarivik.rescueapp.net.BaseResult;
import com.drarivik.rescueapp.net.CommonObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.utils.ShareUtils;
import com.drarivik.rescueapp.utils.ToastUtils;
import com.drarivik.rescueapp.websocket.WebSocketManager;

import io.reactivex.disposables.Disposable;

/**
 * 设置页面
 */
public class SetActivity extends BaseToolBarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.set_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ButterKnife.bind(this);
        initProDialog(this);
        setTitle(getString(R.string.set));
    }

    @OnClick({R.id.ll_edit_psd, R.id.ll_feed, R.id.ll_about, R.id.ll_permission, R.id.tv_loginOut})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_edit_psd:
                // Started with request code 109. SetPsdActivity answers with result code 104 when
                // the change succeeds.
                startActivityForResult(new Intent(this, SetPsdActivity.class), 109);
                break;
            case R.id.ll_feed:
                startActivity(new Intent(this, FeedActivity.class));
                break;
            case R.id.ll_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.ll_permission:
                startActivity(new Intent(this, PermissionActivity.class));
                break;
            case R.id.tv_loginOut:
                loginOut();
                break;
        }
    }

    private void loginOut() {
        showProDialog(this);
        HttpEngine.logout(new CommonObserver() {
            @Override
            public void onSuccess(BaseResult result, Disposable d) {
                // The progress dialog is dismissed in both branches before anything else happens.
                disMissProDialog();
                UserInfo.clearUserInfo();
                ShareUtils.getEditor().clear().apply();
                // Closed without retry so the socket does not reconnect for the session that was
                // just ended.
                WebSocketManager.getInstance().closeNoRetry();
                UMShareAPI.get(SetActivity.this).deleteOauth(SetActivity.this, SHARE_MEDIA.WEIXIN, null);
                UMShareAPI.get(SetActivity.this).deleteOauth(SetActivity.this, SHARE_MEDIA.QQ, null);
                Intent intent = new Intent(SetActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing keeps back from the login screen from landing on this screen.
                finish();
            }

            @Override
            public void onFail(BaseResult result, Disposable d) {
                disMissProDialog();
                ToastUtils.toast(result.getErrMsg());
            }
        });
    }
}
