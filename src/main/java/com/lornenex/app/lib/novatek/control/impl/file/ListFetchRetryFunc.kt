/*
 * Turns the stream of fetch errors into retry signals, mapping each error with RetryOnTimeoutInner
 * on one shared retryCount.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import kotlin.jvm.internal.Ref

/**
 * 代替lambda
 */
internal class ListFetchRetryFunc(private val retryCount: Ref.IntRef) : (Observable<Throwable>) -> ObservableSource<*> {
    override fun invoke(throwableObservable: Observable<Throwable>): ObservableSource<*> {
        val listFetchRetryInner = RetryOnTimeoutInner(retryCount)
        return throwableObservable
            .flatMap(listFetchRetryInner::invoke)
    }
}
