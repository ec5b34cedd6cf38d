package com.lornenex.app.lib.novatek.sunmu

import a6.i0_2
import a6.n0_2
import java.io.Serializable
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * Caps retries through a shared counter, so every error in one chain counts toward the same limit.
 */
internal class RetryOnTimeoutMapper(
    private val retryCount: Ref.IntRef
) : Function1<Throwable, n0_2<out Serializable>> {
    // Only socket timeouts are retried, at most three times, after a short delay.
    override fun invoke(error: Throwable): n0_2<out Serializable> {
        // The counter increments on every error, timeout or not; the fourth error fails regardless
        // of type.
        return if (retryCount.element++ < 3) {
            if (error is SocketTimeoutException) {
                // The retry waits 2 milliseconds, not seconds.
                i0_2.m7(2L, TimeUnit.MILLISECONDS)
            } else {
                i0_2.i2(error)
            }
        } else {
            i0_2.i2(error)
        }
    }
}
