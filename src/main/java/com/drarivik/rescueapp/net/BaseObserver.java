/*
 * RxJava observer base for replies typed as BaseModel. Every emitted item goes straight to the
 * subclass's onSuccess. Any stream error is mapped to a localized message, which onException shows
 * as a toast. onFail is a helper that subclasses call for a reply they judge failed. onSubscribe
 * keeps no Disposable, so the stream cannot be cancelled from here.
 */
package com.drarivik.rescueapp.net;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.app.App;
import com.drarivik.rescueapp.bean.BaseModel;
import com.drarivik.rescueapp.net.exception.ResultException;
import com.drarivik.rescueapp.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T extends BaseModel> implements Observer<T> {

    protected BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(T t) {
        // No status is checked here, so onSuccess also receives replies the server marks as
        // failed.
        onSuccess(t);

    }


    public abstract void onSuccess(T result);


    @Override
    public void onError(Throwable e) {
        String message;
        // The server's own ResultException is tested first so its text wins.
        // InterruptedIOException also catches socket timeouts, because SocketTimeoutException
        // extends it.
        if (e instanceof ResultException) {//来自服务器的错误信息
            message = ((ResultException) e).getErrMsg();
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            message = App.getApp().getResources().getString(R.string.connect_error);

        } else if (e instanceof InterruptedIOException) {
            message = App.getApp().getResources().getString(R.string.connect_timeout);

        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            message = App.getApp().getResources().getString(R.string.parse_error);

        } else if (e instanceof HttpException) {
            // Retrofit raises HttpException for a non-2xx status, and every such status shares
            // this one message.
            message = App.getApp().getResources().getString(R.string.bad_network);

        } else {
            message = App.getApp().getResources().getString(R.string.unknown_error);

        }
        onException(message);
    }

    public void onFail(T result) {
        String msg = result.msg;
        // A null or empty msg falls back to the generic unknown-error text.
        if (TextUtils.isEmpty(msg)){
            ToastUtils.toast(App.getApp().getResources().getString(R.string.unknown_error));
        }else {
            ToastUtils.toast(msg);
        }

    }

    /**
     * 提示错误信息
     */
    public void onException(String msg) {
        // The default shows a toast; subclasses can override this to report errors another way.
        ToastUtils.toast(msg);
    }


    @Override
    public void onComplete() {

    }
}
