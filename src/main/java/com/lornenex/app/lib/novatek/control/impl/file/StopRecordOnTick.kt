/*
 * On each tick, whose value is unused, sends the stop-recording command through impl's command set
 * and emits the device's reply.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableSource

import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.RecordState

internal class StopRecordOnTick(private val impl: NovatekDeviceFileInfoListImpl) :
    (Long) -> ObservableSource<out CommonInfo> {
    override fun invoke(it: Long) =
        impl.commands().setRecordState(RecordState.STOP)
}
