/*
 * Binds a phone number to the account whose "openid" comes in the launching intent. The user
 * requests a verification code with tv_get_cap and submits with tv_bind, and both paths first
 * validate the phone number. A successful code request starts a 60-tick countdown that keeps the
 * code button disabled. A successful bind returns result code 106 and finishes. onDestroy disposes
 * the countdown subscription.
 */
package com.drarivik.rescueapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class BindPhoneActivity extends BaseToolBarActivity {
    @BindView(R.id.et_phone)
    AppCompatEditText etPhone;
    @BindView(R.id.et_cap)
    AppCompatEditText etCap;
    @BindView(R.id.tv_get_cap)
    AppCompatTextView tvGetCap;
    /**
     * Reassigned each time a countdown starts; onDestroy disposes only the one held here.
     */
    private DisposableObserver<Long> observer;
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getString(R.string.bind_phone));
        ButterKnife.bind(this);
        initProDialog(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bind_phone_layout;
    }

    @OnClick({R.id.tv_bind,R.id.tv_get_cap})
    public void onViewClicked(View view){
        String phone = "";
        // Both branches read the phone field at click time, so edits made after a code was sent
        // are used.
        switch (view.getId()){
            case R.id.tv_get_cap:
                phone = etPhone.getText().toString();
                if(!RegexUtils.isCellPhone(phone)){
                    ToastUtils.toast(getString(R.string.correct_phone));
                    return;
                }
                getCode(phone);
                break;
            case R.id.tv_bind:
                phone = etPhone.getText().toString();
                if(!RegexUtils.isCellPhone(phone)){
                    ToastUtils.toast(getString(R.string.correct_phone));
                    return;
                }
                String code = etCap.getText().toString();
                // The code is only checked for being non-empty; its correctness is decided by the
                // server.
                if(TextUtils.isEmpty(code)){
                    ToastUtils.toast(getString(R.string.input_cap));
                    return;
                }
                bindPhone(phone,code);
                break;
        }
    }

    private void bindPhone(String phone,String code){
        showProDialog(this);
        // The openid comes from the intent extra and is null if the launching screen did not put
        // one in.
        HttpEngine.bindPhone(phone, getIntent().getStringExtra("openid"), code, new CommonObserver() {
            @Override
            public void onSuccess(BaseResult baseResult, Disposable disposable) {
                disMissProDialog();
                // Result code 106 with no data intent is what the launching screen receives on
                // success.
                setResult(106);
                finish();
            }

            @Override
            public void onFail(BaseResult baseResult, Disposable disposable) {
                disMissProDialog();
                ToastUtils.toast(baseResult.errMsg);

            }
        });
    }

    private void getCode(String phone){
        showProDialog(this);
        HttpEngine.sendCode(phone, new CommonObserver() {
            @Override
            public void onSuccess(BaseResult baseResult, Disposable disposable) {
                disMissProDialog();
                // The countdown starts only after the server confirms the send, so on failure the
                // button stays enabled for a retry.
                countDown();
                ToastUtils.toast(baseResult.msg);
            }

            @Override
            public void onFail(BaseResult baseResult, Disposable disposable) {
                disMissProDialog();
                ToastUtils.toast(baseResult.errMsg);
            }
        });
    }

    private void countDown(){
        // Disabled before subscribing so no second code can be requested while the countdown runs.
        tvGetCap.setEnabled(false);
        observer = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                // interval emits 0 to 59, so the first tick shows "59S" and the last one (n = 59)
                // shows "0S".
                tvGetCap.setText(String.format("%sS", 60 - aLong - 1));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // The label and the button come back only when all 60 ticks have been emitted.
                tvGetCap.setText(getString(R.string.get_cap));
                tvGetCap.setEnabled(true);
            }
        };
        // An initial delay of 0 makes the first tick immediate, so take(60) completes about 59
        // seconds later; observeOn moves ticks from the interval's scheduler to the main thread so
        // they can touch views.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // observer is null if no code was ever sent; disposing stops further ticks from touching
        // views of the destroyed activity.
        if(observer!=null){
            observer.dispose();
        }
    }
}
