/*
 * Decides for each error whether a retryWhen chain resubscribes: an emitted timer means retry, and
 * an error result means stop.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import java.io.Serializable
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

internal class RetryOnTimeoutMapper(
    private val retryCount: Ref.IntRef
) : Function1<Throwable, ObservableSource<out Serializable>> {
    // Only socket timeouts are retried, at most three times, after a short delay.
    override fun invoke(error: Throwable): ObservableSource<out Serializable> {
        // The post-increment compares before counting, and every error counts, timeout or not;
        // starting from 0, errors seen at counts 0, 1 and 2 can retry, while the fourth error sees
        // 3 and fails.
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
