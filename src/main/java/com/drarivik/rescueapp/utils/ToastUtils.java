/*
 * Shows short centered toasts through one shared Toast built from the application context, so a
 * new message replaces the text of the visible toast instead of queueing another. Empty messages
 * are dropped, and toastOnUI moves the call onto the main thread when it is made from another
 * thread.
 */
package com.drarivik.rescueapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.drarivik.rescueapp.app.App;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 描述: toast工具类，复用同一个toast，防止持续点击触发toast
 */

public class ToastUtils {

    private static Toast mToast;

    private static void toast(Context context, String message) {
        // Created once on first use; later calls only reset the text and duration before show.
        if (mToast == null) {
            mToast = Toast.makeText(App.getApp(), message, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }

        mToast.show();
    }

    public static void toast(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        toast(App.getApp(), message);
    }

    public static void toastOnUI(final String msg) {
        if (CommonUtil.isMainThread()) {
            toast(msg);
        } else {
            // A zero-delay timer observed on the Android main thread only serves to run the toast
            // on that thread.
            Observable.timer(0, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long along) throws Exception {
                            toast(msg);
                        }
                    });
        }
    }
}
