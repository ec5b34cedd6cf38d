package com.lornenex.app.lib.novatek.sunmu

import a6.i0_2
import a6.n0_2
import kotlin.jvm.internal.Ref

/**
 * Long-counter twin of RetryHandler, delegating to RetryOnTimeoutMapperWrapper.
 */
internal class RetryHandlerWrapper(
    private val retryCount: Ref.LongRef
) : Function1<i0_2<Throwable>, n0_2<*>> {
    override fun invoke(errors: i0_2<Throwable>): n0_2<*> {
        return errors.p2(
            RetryOnTimeoutMapperWrapper(retryCount)
        )
    }
}
