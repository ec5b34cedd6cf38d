/*
 * Maps each save error through MapRetryDelayFunc: a timer resubscribes the save, and an error ends
 * retrying.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import kotlin.jvm.internal.Ref

/**
 * 代替lambda表达式
 */
internal class MapFetchRetryFunc(private val retryCount: Ref.IntRef) : (Observable<Throwable>) -> ObservableSource<*> {
    override fun invoke(throwableObservable: Observable<Throwable>): ObservableSource<*> {
        return throwableObservable
            .flatMap(MapRetryDelayFunc(retryCount)::invoke)
    }
}
