/*
 * Shaped for Observable.retryWhen: apply maps each upstream error through retryOrError into a
 * signal. A timer emission after delayMillis triggers resubscription, while an error emission
 * stops retrying and passes that throwable on.
 */
package com.lornenex.app.lib.device.utils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import app.network.NetworkManager;

import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    public int retryCount;
    public final int maxRetries;
    public final int delayMillis;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) throws Throwable {
        return errors.flatMap(this::retryOrError);
    }

    // Retries after a delay while attempts remain and a device connection is present.
    private ObservableSource retryOrError(Throwable throwable) throws Throwable {
        // retryCount lives on the instance and only increases, so maxRetries caps every error that
        // this object handles; with maxRetries 3, the fourth error is passed on. Because &&
        // short-circuits, fetchWifiSsid is called only while the count is within the limit, and a
        // null result ends retrying at once.
        if (++retryCount <= maxRetries&&NetworkManager.getInstance().fetchWifiSsid()!=null) {
            return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
        }
        return Observable.error(throwable);
    }

}
