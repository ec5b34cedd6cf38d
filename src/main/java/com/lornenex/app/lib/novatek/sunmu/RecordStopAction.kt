/*
 * Whatever Long value arrives is ignored; each call returns owner.setRecordState(RecordState.STOP)
 * as the next observable.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.RecordState

internal class RecordStopAction(private val owner: SunMuDeviceActionImpl) : (Long) -> ObservableSource<out CommonInfo> {

    override fun invoke(it: Long): ObservableSource<out CommonInfo> = owner.setRecordState(RecordState.STOP)
}
