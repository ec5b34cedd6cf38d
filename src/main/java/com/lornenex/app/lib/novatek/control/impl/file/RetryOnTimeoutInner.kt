/*
 * Handles one error at a time: while the shared counter allows it, a SocketTimeoutException
 * becomes a 2 ms timer, and any other error is re-emitted.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

import kotlin.jvm.internal.Ref

import java.io.Serializable
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

internal class RetryOnTimeoutInner(private val retryCount: Ref.IntRef) :
    (Throwable) -> ObservableSource<out Serializable> {
    override fun invoke(err: Throwable): ObservableSource<out Serializable> {
        // The postfix increment compares the old value, so counts 0 to 2 pass. The counter is
        // shared across the whole retry chain and is never reset here.
        return if (retryCount.element++ < 3) {
            if (err is SocketTimeoutException) {
                Observable.timer(2, TimeUnit.MILLISECONDS)
            } else {
                Observable.error(err)
            }
        } else {
            Observable.error(err)
        }
    }
}
