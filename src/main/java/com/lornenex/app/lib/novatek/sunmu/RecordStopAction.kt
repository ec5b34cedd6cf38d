package com.lornenex.app.lib.novatek.sunmu

import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.RecordState

internal class RecordStopAction(private val owner: SunMuDeviceActionImpl) : (Long) -> n0_2<out CommonInfo> {

    /**
     * The incoming Long is ignored; every emission sends a stop-recording request.
     */
    override fun invoke(it: Long): n0_2<out CommonInfo> = owner.setRecordState(RecordState.STOP)
}
