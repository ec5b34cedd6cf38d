/*
 * Ignores the incoming Long and asks the action to set the record state to STOP, emitting its
 * CommonInfo result.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.RecordState

internal class StopRecordingFunction(private val action: NovatekDeviceAction) : Function1<Long, ObservableSource<out CommonInfo>> {
    override fun invoke(p1: Long): ObservableSource<out CommonInfo> = action.setRecordState(RecordState.STOP)
}
