package com.lornenex.app.lib.novatek.control.impl.file

import a6.i0_2
import a6.n0_2
import kotlin.jvm.internal.Ref

/**
 * 代替lambda
 */
internal class ListFetchRetryFunc(private val retryCount: Ref.IntRef) : (i0_2<Throwable>) -> n0_2<*> {
    /**
     * A fresh RetryOnTimeoutInner per subscription, but sharing retryCount, so the retry limit is
     * not reset by resubscribing.
     */
    override fun invoke(throwableObservable: i0_2<Throwable>): n0_2<*> {
        val listFetchRetryInner = RetryOnTimeoutInner(retryCount)
        return throwableObservable
            .p2(listFetchRetryInner::invoke)
    }
}
