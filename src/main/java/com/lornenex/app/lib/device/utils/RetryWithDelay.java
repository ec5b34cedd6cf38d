package com.lornenex.app.lib.device.utils;

import a6.Observable;
import a6.ObservableSource;

import app.network.NetworkManager;

import e6.Function;

import java.util.concurrent.TimeUnit;

/**
 * Used as a retryWhen handler. retryCount is never reset, so an instance's retries are used up
 * once across all subscriptions that share it.
 */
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
        return errors.p2(this::retryOrError);
    }

    // Retries after a delay while attempts remain and a device connection is present.
    private ObservableSource retryOrError(Throwable throwable) throws Throwable {
        // Retries only while the count stays within maxRetries and fetchWifiSsid returns non-null.
        // The counter goes up even when the SSID check then fails.
        if (++retryCount <= maxRetries&&NetworkManager.getInstance().fetchWifiSsid()!=null) {
            return Observable.m7(delayMillis, TimeUnit.MILLISECONDS);
        }
        // Passing the error on stops the retries and delivers the last failure downstream.
        return Observable.i2(throwable);
    }

}
