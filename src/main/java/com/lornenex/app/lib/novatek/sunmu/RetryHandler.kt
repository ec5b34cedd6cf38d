package com.lornenex.app.lib.novatek.sunmu

import a6.i0_2
import a6.n0_2
import kotlin.jvm.internal.Ref

/**
 * Routes the error stream through RetryOnTimeoutMapper, sharing one counter.
 */
internal class RetryHandler(
    private val retryCount: Ref.IntRef
) : Function1<i0_2<Throwable>, n0_2<*>> {
    override fun invoke(errors: i0_2<Throwable>): n0_2<*> {
        return errors.p2(
            RetryOnTimeoutMapper(retryCount)
        )
    }
}
