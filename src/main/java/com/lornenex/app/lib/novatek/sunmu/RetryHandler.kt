/*
 * Supplies retryWhen logic: each error is flat-mapped through RetryOnTimeoutMapper with one shared
 * IntRef, so an emitted timer triggers a resubscription and an error ends the stream.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import kotlin.jvm.internal.Ref

internal class RetryHandler(
    private val retryCount: Ref.IntRef
) : Function1<Observable<Throwable>, ObservableSource<*>> {
    override fun invoke(errors: Observable<Throwable>): ObservableSource<*> {
        return errors.flatMap(
            RetryOnTimeoutMapper(retryCount)
        )
    }
}
