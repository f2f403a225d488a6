/*
 * Registers an account. A radio group shows or hides the certificate field. A tap on tv_get_cap
 * checks the phone, asks HttpEngine.sendCode, and on success disables the button for a 60 second
 * countdown. The register tap validates the form, then sends it through one of two HttpEngine
 * calls. The progress dialog is set up in initView and shown around each request, and the
 * countdown subscription is kept so onDestroy can dispose it.
 */
package com.drarivik.rescueapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hutool.core.util.StrUtil;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity;
import com.drarivik.rescueapp.net.BaseResult;
import com.drarivik.rescueapp.net.CommonObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.utils.RegexUtils;
import com.drarivik.rescueapp.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

/**
 * 注册: phone, SMS code, password, volunteer or first-aider (with certificate number). Started by
 * LoginActivity for result; with an "openid" extra the account is registered for that WeChat user.
 * Success sets result 107, which LoginActivity takes as logged in.
 */
public class RegisterActivity extends BaseToolBarActivity {
    @BindView(R.id.et_phone)
    AppCompatEditText etPhone;
    @BindView(R.id.et_cap)
    AppCompatEditText etCap;
    @BindView(R.id.tv_get_cap)
    AppCompatTextView tvGetCap;
    @BindView(R.id.et_psd)
    AppCompatEditText etPsd;
    @BindView(R.id.iv_psd)
    AppCompatImageView ivPsd;
    @BindView(R.id.rb_agree)
    AppCompatCheckBox rbAgree;
    @BindView(R.id.rg_main)
    RadioGroup rgMain;
    @BindView(R.id.tv_register)
    AppCompatTextView btnReg;
    @BindView(R.id.et_number)
    AppCompatEditText etNumber;
    @BindView(R.id.v_line)
    View vLine;

    /**
     * Holds the running countdown; it stays null until the first code request succeeds.
     */
    private DisposableObserver<Long> observer;

    @Override
    public int getLayoutId() {
        return R.layout.register_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getString(R.string.register_title));
        // Must run before getCode or register call showProDialog.
        initProDialog(this);
        // Only first-aiders enter a certificate number.
        rgMain.setOnCheckedChangeListener((group, checkedId) -> {
            // Any other checked button hides both the field and its divider line, using GONE so
            // they take no space.
            int visibility = checkedId == R.id.rb_rescuer ? View.VISIBLE : View.GONE;
            etNumber.setVisibility(visibility);
            vLine.setVisibility(visibility);
        });
    }

    @OnClick({R.id.tv_get_cap, R.id.iv_psd, R.id.tv_register})
    public void onViewClicked(View view) {
        // Read once, untrimmed, and used for both the code request and registration.
        String phone = etPhone.getText().toString();
        switch (view.getId()) {
            case R.id.tv_get_cap:
                if (!RegexUtils.isCellPhone(phone)) {
                    ToastUtils.toast(getString(R.string.correct_phone));
                    return;
                }
                getCode(phone);
                break;
            case R.id.iv_psd:
                // The icon's selected state records whether the password is shown, and each tap
                // flips it.
                boolean show = !ivPsd.isSelected();
                ivPsd.setSelected(show);
                etPsd.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Keeps the cursor at the end of the text after the change.
                etPsd.setSelection(etPsd.getText().length());
                break;
            case R.id.tv_register:
                // Checks run in order and stop at the first failure with a toast.
                if (!rbAgree.isChecked()) {
                    ToastUtils.toast(getString(R.string.agree));
                    return;
                }
                if (!RegexUtils.isCellPhone(phone)) {
                    ToastUtils.toast(getString(R.string.correct_phone));
                    return;
                }
                String code = etCap.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.toast(getString(R.string.input_cap));
                    return;
                }
                String psd = etPsd.getText().toString();
                if (StrUtil.isBlank(psd)) {
                    ToastUtils.toast(getString(R.string.input_psd2));
                    return;
                }
                // Any other checked button, or none at all (-1), counts as a normal user.
                int type = rgMain.getCheckedRadioButtonId() == R.id.rb_rescuer
                        ? UserInfo.USER_TYPE_RESCUE : UserInfo.USER_TYPE_NORMAL;
                // Stays empty for normal users; a first-aider must enter a non-blank number.
                String number = "";
                if (type == UserInfo.USER_TYPE_RESCUE) {
                    number = etNumber.getText().toString().trim();
                    if (TextUtils.isEmpty(number)) {
                        ToastUtils.toast(getString(R.string.register_input_number));
                        return;
                    }
                }
                register(phone, psd, code, type, number);
                break;
        }
    }

    private void register(String phone, String psd, String code, int type, String number) {
        showProDialog(this);
        CommonObserver callback = new CommonObserver() {
            @Override
            public void onSuccess(BaseResult result, Disposable disposable) {
                disMissProDialog();
                // HttpEngine has already stored the returned user, so the caller only logs in.
                setResult(107);
                finish();
            }

            @Override
            public void onFail(BaseResult result, Disposable disposable) {
                disMissProDialog();
                // On failure the screen stays open and shows the server's errMsg.
                ToastUtils.toast(result.errMsg);
            }
        };
        // A blank or absent openid uses the plain register call; otherwise registerThird also
        // sends the openid. Both calls share the same callback.
        String openid = getIntent().getStringExtra("openid");
        if (StrUtil.isBlank(openid)) {
            HttpEngine.register(phone, psd, code, type, number, callback);
        } else {
            HttpEngine.registerThird(phone, psd, code, type, number, openid, callback);
        }
    }

    private void getCode(String phone) {
        showProDialog(this);
        HttpEngine.sendCode(phone, new CommonObserver() {
            @Override
            public void onSuccess(BaseResult result, Disposable disposable) {
                disMissProDialog();
                // The countdown starts only after the server accepts the send request.
                countDown();
                // On success the toast shows the server's msg field, while failures show errMsg.
                ToastUtils.toast(result.msg);
            }

            @Override
            public void onFail(BaseResult result, Disposable disposable) {
                disMissProDialog();
                ToastUtils.toast(result.errMsg);
            }
        });
    }

    /**
     * Same 60 second countdown as ForgetPsdActivity: the label reads 59S down to 0S, then the
     * button comes back.
     */
    private void countDown() {
        // Disabled for the whole countdown, so no second code can be requested meanwhile.
        tvGetCap.setEnabled(false);
        observer = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long value) {
                // Example: value 0 shows "59S", value 30 shows "29S", and value 59 shows "0S".
                tvGetCap.setText(String.format("%sS", 60 - value - 1));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // onComplete arrives right after the 60th value, so the label returns about 59
                // seconds after the first tick.
                tvGetCap.setText(getString(R.string.get_cap));
                tvGetCap.setEnabled(true);
            }
        };
        // A zero initial delay makes the first tick immediate. take(60) ends the stream after
        // values 0 to 59, and observeOn moves the ticks to the main thread so the label can be
        // changed.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops further ticks from touching views of the finished activity; the null
        // check covers screens where no code was ever requested.
        if (observer != null) {
            observer.dispose();
        }
    }
}
