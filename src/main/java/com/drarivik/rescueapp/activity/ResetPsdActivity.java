package com.drarivik.rescueapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity;
import com.drarivik.rescueapp.bean.BaseModel;
import com.drarivik.rescueapp.net.BaseObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.utils.RegexUtils;
import com.drarivik.rescueapp.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

/**
 * Reset-password step one: checks the phone and its verification code, then opens SetPsdActivity.
 * This screen closes when that screen returns result code 104.
 */
public class ResetPsdActivity extends BaseToolBarActivity {
    @BindView(R.id.et_phone)
    AppCompatEditText etPhone;
    @BindView(R.id.et_cap)
    AppCompatEditText etCap;
    @BindView(R.id.tv_get_cap)
    AppCompatTextView tvGetCap;
    private DisposableObserver<Long> observer;

    @Override
    public int getLayoutId() {
        return R.layout.forget_layout;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.reset_psd));
        // Fills the bound views. This must run before any click handler reads etPhone, etCap or
        // tvGetCap.
        ButterKnife.bind(this);
        initProDialog(this);
    }

    /**
     * Both buttons validate the phone number first. Only "next" also needs a non-empty code.
     */
    @OnClick({R.id.tv_get_cap, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_cap:
                String phone1 = etPhone.getText().toString();
                if (!RegexUtils.isCellPhone(phone1)) {
                    ToastUtils.toast(getString(R.string.correct_phone));
                    return;
                }
                getCode(phone1);
                break;
            case R.id.tv_next:
                String phone = etPhone.getText().toString();
                if (!RegexUtils.isCellPhone(phone)) {
                    ToastUtils.toast(getString(R.string.correct_phone));
                    return;
                }
                String cap = etCap.getText().toString();
                if (TextUtils.isEmpty(cap)) {
                    ToastUtils.toast(getString(R.string.input_cap));
                    return;
                }
                checkCap(phone, cap);
                break;
        }
    }

    private void checkCap(String phone, String cap) {
        showProDialog(this);
        HttpEngine.checkCap(phone, cap, new BaseObserver<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                disMissProDialog();
                Intent intent = new Intent(ResetPsdActivity.this, SetPsdActivity.class);
                // Request code 109 is never checked. onActivityResult acts on the result code
                // alone.
                startActivityForResult(intent, 109);
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                disMissProDialog();
            }
        });
    }

    private void getCode(String phone) {
        showProDialog(this);
        HttpEngine.getPassWordCode(phone, new BaseObserver<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                disMissProDialog();
                // The countdown starts only after the server accepts the request, so a failed
                // request leaves the button usable.
                countDown();
                ToastUtils.toast(baseModel.msg);
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                disMissProDialog();
            }
        });
    }

    /**
     * rxjava 倒计时
     */
    private void countDown() {
        tvGetCap.setEnabled(false);
        // Kept in a field so onDestroy can stop the ticks. tvGetCap stays disabled until
        // onComplete, so only one countdown runs at a time.
        observer = new DisposableObserver<Long>() {
            @Override
            public void onComplete() {
                tvGetCap.setText(getString(R.string.get_cap));
                tvGetCap.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long value) {
                // interval emits 0..59 with take(60), so the label goes from "59S" (value 0) down
                // to "0S" (value 59).
                tvGetCap.setText(String.format("%sS", 60 - value - 1));
            }
        };
        // The first tick fires at once. onComplete follows the 60th tick at about 59 seconds and
        // re-enables the button. interval ticks off the main thread, so observeOn is needed before
        // touching views.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (observer != null) {
            // Stops pending ticks from writing to views after the activity is gone.
            observer.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result sent back when the new password has been set
        if (resultCode == 104) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
