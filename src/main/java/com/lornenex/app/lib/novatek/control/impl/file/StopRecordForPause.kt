/*
 * Ignores the incoming tick and tells the device to stop recording, emitting the device's reply.
 * StopRecordOnTick sends the identical command.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableSource

import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.RecordState

/**
         * 停止录制
         */
internal class StopRecordForPause(private val impl: NovatekDeviceFileInfoListImpl) :
    (Long) -> ObservableSource<out CommonInfo> {
    override fun invoke(it: Long): ObservableSource<out CommonInfo> {
        return impl.commands().setRecordState(RecordState.STOP)
    }
}
