package com.lornenex.app.lib.novatek.control.impl.file

import a6.ObservableSource

import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo

internal class SwitchToPlaybackMode(private val impl: NovatekDeviceFileInfoListImpl) :
    (CommonInfo) -> ObservableSource<out CommonInfo> {
    /**
     * The incoming reply is ignored; this always asks for playback mode.
     */
    override fun invoke(o: CommonInfo) =
        NovatekDeviceFileInfoListImpl.getDeviceCommands(impl).changeMode(CmdMode.MODE_PLAYBACK)
}
