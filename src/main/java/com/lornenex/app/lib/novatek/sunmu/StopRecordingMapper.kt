package com.lornenex.app.lib.novatek.sunmu

import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.RecordState

internal class StopRecordingMapper(
    private val owner: NovatekFileInfoList
) : Function1<Long, n0_2<out CommonInfo>> {
    /**
     * The tick value is ignored; every tick sends a STOP record-state command.
     */
    override fun invoke(tick: Long): n0_2<out CommonInfo> =
        owner.cmdClient.setRecordState(RecordState.STOP)
}
