/*
 * Ignores the tick value and returns the owner's cmdClientInstance request to set the record state
 * to STOP.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.RecordState

internal class StopRecordingMapper(
    private val owner: NovatekFileInfoList
) : Function1<Long, ObservableSource<out CommonInfo>> {
    override fun invoke(tick: Long): ObservableSource<out CommonInfo> =
        owner.cmdClientInstance.setRecordState(RecordState.STOP)
}
