/*
 * Feedback screen. On submit, the typed text is trimmed and rejected with a toast when blank;
 * otherwise it is sent through HttpEngine.feedback behind a progress dialog. A successful reply
 * shows a toast and closes the screen. A failed one shows the reply's errMsg and leaves the text
 * in place for another try.
 */
package com.drarivik.rescueapp.activity;

import android.os.Bundle;
import android.widget.EditText;

import cn.hutool.core.util.StrUtil;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity;
import com.drarivik.rescueapp.net.BaseResult;
import com.drarivik.rescueapp.net.CommonObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * 意见反馈: sends the typed text; success closes the screen.
 */
public class ToFeedActivity extends BaseToolBarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.to_feed_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getString(R.string.to_feed_title));
        // Created up front, so showProDialog reuses the same dialog for every submit.
        initProDialog(this);
        EditText etContent = findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            String content = etContent.getText().toString().trim();
            // Blank covers empty and whitespace-only text; the text is already trimmed, so "  "
            // becomes "" and stops here without a request.
            if (StrUtil.isBlank(content)) {
                ToastUtils.toast(getString(R.string.to_feed_null));
                return;
            }
            // Both callbacks below dismiss this dialog before doing anything else, so it does not
            // stay up after a reply.
            showProDialog(this);
            HttpEngine.feedback(content, new CommonObserver() {
                @Override
                public void onSuccess(BaseResult result, Disposable disposable) {
                    disMissProDialog();
                    ToastUtils.toast(getString(R.string.to_feed_success));
                    finish();
                }

                @Override
                public void onFail(BaseResult result, Disposable disposable) {
                    disMissProDialog();
                    // The message is whatever errMsg the reply carried; the entered text stays in
                    // the box.
                    ToastUtils.toast(result.errMsg);
                }
            });
        });
    }
}
