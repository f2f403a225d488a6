/*
 * Observer for BaseResult streams that sends each reply to onSuccess or onFail by its code, and
 * turns a stream error into a CODE_NET_ERR result for onFail. The Disposable stored in onSubscribe
 * is passed to both callbacks so subclasses can cancel.
 */
package com.drarivik.rescueapp.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class CommonObserver implements Observer<BaseResult> {

    Disposable mDisposable;

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(BaseResult result) {
        if (result.isOk()) {
            // Any msg is overwritten with a fixed success text before onSuccess runs.
            result.msg = "操作成功";
            onSuccess(result, mDisposable);
        } else {
            onFail(result, mDisposable);
        }
    }

    @Override
    public void onError(Throwable e) {
        BaseResult result = BaseResult.create(e);
        onFail(result, mDisposable);
    }

    public abstract void onSuccess(BaseResult result,Disposable disposable);
    public abstract void onFail(BaseResult result,Disposable disposable);


    @Override
    public void onComplete() {

    }
}
