/*
 * Returns the device to playback mode after an earlier command's reply, which is not examined. The
 * emitted item is the CommonInfo answer to the mode change.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableSource

import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo

/**
         * 重置为回放模式
         */
internal class SwitchToPlaybackModeOnResume(private val impl: NovatekDeviceFileInfoListImpl) :
    (CommonInfo) -> ObservableSource<out CommonInfo> {
    override fun invoke(it: CommonInfo): ObservableSource<out CommonInfo> {
        return impl.commands().changeMode(CmdMode.MODE_PLAYBACK)
    }
}
