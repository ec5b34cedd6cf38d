package com.lornenex.app.lib.novatek.control.impl.file

import a6.i0_2
import a6.n0_2
import kotlin.jvm.internal.Ref

/**
 * 代替lambda表达式
 */
internal class MapFetchRetryFunc(private val retryCount: Ref.IntRef) : (i0_2<Throwable>) -> n0_2<*> {
    /**
     * Each retry decision goes through MapRetryDelayFunc, sharing retryCount with the caller so
     * the attempt limit holds across all retries.
     */
    override fun invoke(throwableObservable: i0_2<Throwable>): n0_2<*> {
        return throwableObservable
            .p2(MapRetryDelayFunc(retryCount)::invoke)
    }
}
