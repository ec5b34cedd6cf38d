/*
 * Makes the per-error retry decision for retryWhen chains that track attempts in a LongRef shared
 * with the caller, which this class never resets.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import java.io.Serializable
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

internal class RetryOnTimeoutMapperWrapper(
    private val retryCount: Ref.LongRef
) : Function1<Throwable, ObservableSource<out Serializable>> {
    // Only socket timeouts are retried, at most three times, after a short delay.
    override fun invoke(error: Throwable): ObservableSource<out Serializable> {
        // Each call compares, then increments; starting from 0, timeouts at counts 0, 1 and 2
        // resubscribe, and a non-timeout error still uses up one count.
        return if (retryCount.element++ < 3) {
            if (error is SocketTimeoutException) {
                Observable.timer(2L, TimeUnit.MILLISECONDS)
            } else {
                Observable.error(error)
            }
        } else {
            Observable.error(error)
        }
    }
}
