package com.drarivik.rescueapp.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity;
import com.drarivik.rescueapp.net.Net;

/**
 * 用户协议 (extra "IS_USER_AGREE" true) or 隐私政策 (false), shown from the file host.
 */
public class UserAgreeActivity extends BaseToolBarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.user_agree_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boolean isUserAgree = getIntent().getBooleanExtra("IS_USER_AGREE", false);
        setTitle(getString(isUserAgree ? R.string.user_agree_title : R.string.user_private_title));
        WebView webView = findViewById(R.id.web_view);
        // Keeps links inside this page instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(isUserAgree ? Net.userAgree : Net.userPrivate);
    }
}
