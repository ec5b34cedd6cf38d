/*
 * Issues the playback-mode switch after an earlier CommonInfo reply without checking that reply's
 * status, then emits the device's answer to the mode change.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableSource

import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo

/**
         * 切换到回放模式
         */
internal class SwitchToPlaybackModeAgain(
    private val impl: NovatekDeviceFileInfoListImpl
) : (CommonInfo) -> ObservableSource<out CommonInfo> {
    override fun invoke(it: CommonInfo): ObservableSource<out CommonInfo> {
        return impl.commands().changeMode(CmdMode.MODE_PLAYBACK)
    }
}
