/*
 * Sends the playback-mode change once a preceding reply arrives, ignoring that reply's content.
 * Its code matches SwitchToPlaybackMode.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableSource

import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo

/**
         * 切换回回放模式
         */
internal class SwitchToPlaybackModeOnPause(private val impl: NovatekDeviceFileInfoListImpl) :
    (CommonInfo) -> ObservableSource<out CommonInfo> {
    override fun invoke(it: CommonInfo): ObservableSource<out CommonInfo> {
        return impl.commands().changeMode(CmdMode.MODE_PLAYBACK)
    }
}
