/*
 * Collects a new password twice and sends it to the server. onViewClicked checks, in order, that
 * the first field is not empty, has at least 4 characters and matches the second field; the first
 * failing check shows its toast and stops. On success, updatePwd shows the server's message, sets
 * result code 104 for the caller and closes. On failure it shows the error message and stays open.
 */
package com.drarivik.rescueapp.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity;
import com.drarivik.rescueapp.net.BaseResult;
import com.drarivik.rescueapp.net.CommonObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * 修改，重置密码界面
 */
public class SetPsdActivity extends BaseToolBarActivity {

    @BindView(R.id.et_psd)
    AppCompatEditText etPsd;
    @BindView(R.id.et_re_psd)
    AppCompatEditText etRePsd;

    @Override
    public int getLayoutId() {
        return R.layout.set_psd_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getString(R.string.set_new_psd));
        ButterKnife.bind(this);
        initProDialog(this);
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        String psd = etPsd.getText().toString();
        if (TextUtils.isEmpty(psd)) {
            ToastUtils.toast(getString(R.string.psd_null));
            return;
        }
        // Length counts chars: "abc" (3) is rejected and "abcd" (4) passes.
        if (psd.length() < 4) {
            ToastUtils.toast(getString(R.string.pass_length));
            return;
        }
        // Only the first field is length-checked; the second must equal it exactly, including
        // case.
        String rePsd = etRePsd.getText().toString();
        if (!psd.equals(rePsd)) {
            ToastUtils.toast(getString(R.string.psd_no_same));
            return;
        }
        updatePwd(psd);
    }

    private void updatePwd(String psd) {
        showProDialog(this);
        HttpEngine.updatePwd(psd, new CommonObserver() {
            @Override
            public void onSuccess(BaseResult result, Disposable d) {
                disMissProDialog();
                ToastUtils.toast(result.msg);
                // Result code 104 tells the screen that started this one that the password was
                // changed.
                setResult(104);
                finish();
            }

            @Override
            public void onFail(BaseResult result, Disposable d) {
                disMissProDialog();
                ToastUtils.toast(result.errMsg);
            }
        });
    }
}
