package com.belsaren.httpservice;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TransformUtils {

    /**
     * Requests run on the io scheduler and their results arrive on the main thread.
     */
    public static <T> Observable.Transformer<HttpResult<T>, HttpResult<T>> defaultSchedulers() {
        return new Observable.Transformer<HttpResult<T>, HttpResult<T>>() {
            @Override
            public Observable<HttpResult<T>> call(Observable<HttpResult<T>> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
