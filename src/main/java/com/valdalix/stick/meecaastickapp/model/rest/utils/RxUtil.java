package com.valdalix.stick.meecaastickapp.model.rest.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxUtil {

    /**
     * Subscribes on the IO scheduler and delivers results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applyIOToMainThreadSchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
