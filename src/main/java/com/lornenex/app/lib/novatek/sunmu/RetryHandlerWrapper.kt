/*
 * Does the same for a LongRef counter, flat-mapping each upstream error through
 * RetryOnTimeoutMapperWrapper to decide between resubscribing and failing.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import kotlin.jvm.internal.Ref

internal class RetryHandlerWrapper(
    private val retryCount: Ref.LongRef
) : Function1<Observable<Throwable>, ObservableSource<*>> {
    override fun invoke(errors: Observable<Throwable>): ObservableSource<*> {
        return errors.flatMap(
            RetryOnTimeoutMapperWrapper(retryCount)
        )
    }
}
