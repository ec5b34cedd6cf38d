/*
 * Discards the CommonInfo and emits a single Unit, so the chain continues past a step without
 * carrying data.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo

private object EmptyResultMapper : (CommonInfo) -> ObservableSource<out Unit> {

    override fun invoke(it: CommonInfo): ObservableSource<out Unit> = Observable.just(Unit)
}
