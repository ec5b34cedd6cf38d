package com.lornenex.app.lib.novatek.sunmu

import a6.i0_2
import a6.n0_2
import java.io.Serializable
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

internal class RetryOnTimeoutMapperWrapper(
    private val retryCount: Ref.LongRef
) : Function1<Throwable, n0_2<out Serializable>> {
    // Only socket timeouts are retried, at most three times, after a short delay.
    override fun invoke(error: Throwable): n0_2<out Serializable> {
        // Every error increments the counter; after three errors, even timeouts fail.
        return if (retryCount.element++ < 3) {
            if (error is SocketTimeoutException) {
                // Retries after a 2 millisecond delay.
                i0_2.m7(2L, TimeUnit.MILLISECONDS)
            } else {
                i0_2.i2(error)
            }
        } else {
            i0_2.i2(error)
        }
    }
}
