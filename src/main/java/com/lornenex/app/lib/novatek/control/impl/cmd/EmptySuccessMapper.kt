/*
 * Maps any CommonInfo to a single Unit emission and discards its content, so callers only learn
 * that the step completed.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo

internal object EmptySuccessMapper : Function1<CommonInfo, ObservableSource<out Unit>> {
    override fun invoke(p1: CommonInfo): ObservableSource<out Unit> = Observable.just(Unit)
}
