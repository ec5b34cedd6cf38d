package com.lornenex.app.lib.novatek.control.impl.cmd

import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.RecordState

/**
 * Ignores the incoming Long and always asks the action to set the record state to STOP.
 */
private class StopRecordingFunction(private val action: NovatekDeviceAction) : Function1<Long, n0_2<out CommonInfo>> {
    override fun invoke(p1: Long): n0_2<out CommonInfo> = action.setRecordState(RecordState.STOP)
}
