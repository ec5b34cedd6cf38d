/*
 * Decides for each error whether to retry. A socket timeout yields a 2 ms timer, and any other
 * error is re-emitted, which ends the stream.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

import kotlin.jvm.internal.Ref

import java.io.Serializable
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

internal class RetryOnTimeout(private val retryCount: Ref.IntRef) :
    (Throwable) -> ObservableSource<out Serializable> {
    override fun invoke(it: Throwable): ObservableSource<out Serializable> =
        if (retryCount.element++ < 3) {
            if (it is SocketTimeoutException) {
                Observable.timer(2, TimeUnit.MILLISECONDS)
            } else {
                Observable.error(it)
            }
        } else {
            Observable.error(it)
        }
}
