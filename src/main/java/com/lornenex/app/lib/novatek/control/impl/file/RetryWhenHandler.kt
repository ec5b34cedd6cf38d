package com.lornenex.app.lib.novatek.control.impl.file

import a6.Observable
import a6.ObservableSource

import j8.Ref

internal class RetryWhenHandler(private val retryCount: Ref.IntRef) :
    (Observable<Throwable>) -> ObservableSource<*> {
    override fun invoke(o: Observable<Throwable>): ObservableSource<*> {
        // Each upstream error goes through RetryOnTimeout; the shared counter limits retries
        // across all of them.
        return o.p2(RetryOnTimeout(retryCount))
    }
}
