/*
 * Decides for each error whether a save is retried after a 2 ms delay or fails.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import java.io.Serializable
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * 代替lambda
 */
internal class MapRetryDelayFunc(private val retryCount: Ref.IntRef) : (Throwable) -> ObservableSource<out Serializable> {
    override fun invoke(throwable: Throwable): ObservableSource<out Serializable> {
        // The post-increment counts every error, timeout or not; from 0, counts 0, 1 and 2 pass,
        // so there are at most three retries.
        if (retryCount.element++ < 3 && throwable is SocketTimeoutException) {
            return Observable.timer(2, TimeUnit.MILLISECONDS)
        }
        return Observable.error(throwable)
    }

}
