package com.lornenex.app.lib.novatek.sunmu

import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.RecordState

internal class StopRecordOnTick(
    private val owner: NovatekFileInfoList
) : Function1<Long, n0_2<out CommonInfo>> {
    /**
     * Sends STOP on each tick regardless of the tick value.
     */
    override fun invoke(tick: Long): n0_2<out CommonInfo> {
        return owner.cmdClient.setRecordState(RecordState.STOP)
    }
}
