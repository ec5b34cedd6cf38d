/*
 * Works as a retryWhen function: each upstream error goes through RetryOnTimeout with the shared
 * counter, where a timer item resubscribes and an error ends retrying.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

import kotlin.jvm.internal.Ref

internal class RetryWhenHandler(private val retryCount: Ref.IntRef) :
    (Observable<Throwable>) -> ObservableSource<*> {
    override fun invoke(o: Observable<Throwable>): ObservableSource<*> {
        return o.flatMap(RetryOnTimeout(retryCount))
    }
}
