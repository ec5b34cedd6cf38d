package com.lornenex.app.lib.novatek.control.impl.file

import a6.i0_2
import a6.n0_2
import java.io.Serializable
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * 代替lambda
 */
internal class MapRetryDelayFunc(private val retryCount: Ref.IntRef) : (Throwable) -> n0_2<out Serializable> {
    override fun invoke(throwable: Throwable): n0_2<out Serializable> {
        // The counter increments on every error, even non-timeouts; only the first three socket
        // timeouts get a short delay and resubscribe, anything else fails.
        if (retryCount.element++ < 3 && throwable is SocketTimeoutException) {
            return i0_2.m7(2, TimeUnit.MILLISECONDS)
        }
        return i0_2.i2(throwable)
    }

}
