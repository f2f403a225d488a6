/*
 * Lets a user reset a forgotten password by phone and SMS verification code. Tapping the get-code
 * button checks the phone number, asks HttpEngine to send a code and, on success, starts a
 * 60-second countdown that keeps the button disabled. Confirm checks the phone, the code and the
 * two password entries, then calls HttpEngine.resetPwd; success shows the server message and
 * closes the screen. Both requests show a progress dialog that each callback dismisses, and the
 * countdown observer is kept in a field so onDestroy can dispose it.
 */
package com.drarivik.rescueapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.hutool.core.util.StrUtil;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity;
import com.drarivik.rescueapp.net.BaseResult;
import com.drarivik.rescueapp.net.CommonObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.utils.RegexUtils;
import com.drarivik.rescueapp.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

public class ForgetPsdActivity extends BaseToolBarActivity {
    @BindView(R.id.et_phone)
    AppCompatEditText etPhone;
    @BindView(R.id.et_cap)
    AppCompatEditText etCap;
    @BindView(R.id.tv_get_cap)
    AppCompatTextView tvGetCap;
    @BindView(R.id.et_psd)
    AppCompatEditText etPwd;
    @BindView(R.id.et_re_psd)
    AppCompatEditText etPwd2;

    /**
     * Holds the running countdown subscription so onDestroy can stop it from updating the button
     * after the screen is gone; stays null until the first code request succeeds.
     */
    private DisposableObserver<Long> observer;

    @Override
    public int getLayoutId() {
        return R.layout.forget_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getString(R.string.find_psd));
        // Fills the @BindView fields and attaches the click handlers; until this runs, every view
        // field is null.
        ButterKnife.bind(this);
        initProDialog(this);
    }


    @OnClick({R.id.tv_get_cap, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_cap:
                String phone = etPhone.getText().toString();
                if (RegexUtils.isCellPhone(phone)) {
                    getCode(phone);
                } else {
                    ToastUtils.toast(getString(R.string.correct_phone));
                }
                break;
            case R.id.tv_confirm:
                // phone was declared in the tv_get_cap case, and switch cases share one scope, so
                // it is reassigned here rather than redeclared.
                phone = etPhone.getText().toString();
                if (RegexUtils.isCellPhone(phone)) {
                    String cap = etCap.getText().toString();
                    // Checks run in order and the first failure shows its message and returns, so
                    // only one message appears per tap. The code only has to be non-empty
                    // (whitespace passes), while the passwords below must be non-blank.
                    if (TextUtils.isEmpty(cap)) {
                        ToastUtils.toast(getString(R.string.input_cap));
                        return;
                    }
                    String pwd = etPwd.getText().toString();
                    String pwd2 = etPwd2.getText().toString();
                    if (StrUtil.isBlank(pwd)) {
                        ToastUtils.toast(getString(R.string.input_new_psd));
                        return;
                    }
                    if (StrUtil.isBlank(pwd2)) {
                        ToastUtils.toast(getString(R.string.input_re_psd));
                        return;
                    }
                    // Comparison is exact and case-sensitive, and the untrimmed pwd is what gets
                    // sent.
                    if (!pwd.equals(pwd2)) {
                        ToastUtils.toast(getString(R.string.psd_no_same));
                        return;
                    }
                    checkCap(phone, cap, pwd);
                } else {
                    ToastUtils.toast(getString(R.string.correct_phone));
                }
                break;
        }
    }

    private void checkCap(String phone, String cap, String pwd) {
        showProDialog(this);
        // resetPwd takes (phone, pwd, cap), a different order from this method's (phone, cap,
        // pwd), so keep the arguments matched when editing.
        HttpEngine.resetPwd(phone, pwd, cap, new CommonObserver() {
            @Override
            public void onSuccess(BaseResult entity, Disposable d) {
                disMissProDialog();
                ToastUtils.toast(entity.msg);
                finish();
            }

            @Override
            public void onFail(BaseResult entity, Disposable d) {
                disMissProDialog();
                ToastUtils.toast(entity.errMsg);
            }
        });
    }

    private void getCode(String phone) {
        showProDialog(this);
        HttpEngine.sendCode(phone, new CommonObserver() {
            @Override
            public void onSuccess(BaseResult entity, Disposable d) {
                disMissProDialog();
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button enabled for a retry.
                countDown();
                ToastUtils.toast(entity.msg);
            }

            @Override
            public void onFail(BaseResult entity, Disposable d) {
                disMissProDialog();
                ToastUtils.toast(entity.errMsg);
            }
        });
    }

    private void countDown() {
        tvGetCap.setEnabled(false);
        observer = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long value) {
                // interval(0, 1s) emits 0, 1, 2… from the first tick, so value 0 shows "59S" and
                // value 59, the last one take(60) allows, shows "0S".
                tvGetCap.setText(String.format("%sS", 60 - value - 1));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Runs after the 60th tick and restores the original label and the enabled state.
                tvGetCap.setText(getString(R.string.get_cap));
                tvGetCap.setEnabled(true);
            }
        };
        Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (observer != null) {
            observer.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 104 from any started activity also closes this screen; any other code just
        // falls through to the default handling.
        if (resultCode == 104) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
