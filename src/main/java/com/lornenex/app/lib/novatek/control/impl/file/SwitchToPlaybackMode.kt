/*
 * Ignores the previous step's reply and switches the device to playback mode, emitting the
 * device's answer to that mode change.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableSource

import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo

internal class SwitchToPlaybackMode(private val impl: NovatekDeviceFileInfoListImpl) :
    (CommonInfo) -> ObservableSource<out CommonInfo> {
    override fun invoke(o: CommonInfo) =
        impl.commands().changeMode(CmdMode.MODE_PLAYBACK)
}
