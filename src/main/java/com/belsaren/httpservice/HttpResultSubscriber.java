/*
 * Adapts RxJava callbacks for HttpResult streams to two abstract hooks. onNext hands data to
 * onSuccess when isHttpSuccess holds, and otherwise passes the server msg to _onError. onError
 * also routes thrown errors to _onError, so subclasses handle every failure through one string
 * callback. onCompleted does nothing.
 */
package com.belsaren.httpservice;

import android.content.Context;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class HttpResultSubscriber<T> extends Subscriber<HttpResult<T>> {

    private Context mContext;

    public HttpResultSubscriber(Context context) {
        mContext = context;
    }

    @Override
    public void onNext(HttpResult<T> t) {
        // For example, code 0 or 200 calls onSuccess(t.data), while code 500 calls
        // _onError(t.getMsg()).
        if (t.isHttpSuccess()) {
            onSuccess(t.data);
        } else {
            _onError(t.getMsg());
        }
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Network errors get one fixed message; any other Throwable, such as an ApiException or a
     * parse error, passes on its own message.
     */
    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException || e instanceof ConnectException
                || e instanceof SocketTimeoutException || e instanceof TimeoutException
                || e instanceof UnknownHostException) {
            _onError("网络连接错误，请检查您的网络设置");
        } else {
            _onError(e.getMessage());
        }
    }

    public abstract void _onError(String message);

    public abstract void onSuccess(T t);


}
