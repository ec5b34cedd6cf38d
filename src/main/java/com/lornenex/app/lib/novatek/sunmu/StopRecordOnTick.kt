/*
 * Ignores the tick and sends a request setting the owner's cmdClientInstance record state to STOP,
 * then continues with its CommonInfo reply.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.RecordState

internal class StopRecordOnTick(
    private val owner: NovatekFileInfoList
) : Function1<Long, ObservableSource<out CommonInfo>> {
    override fun invoke(tick: Long): ObservableSource<out CommonInfo> {
        return owner.cmdClientInstance.setRecordState(RecordState.STOP)
    }
}
