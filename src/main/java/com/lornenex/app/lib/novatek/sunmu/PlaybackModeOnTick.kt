/*
 * Ignores the Long it receives and calls changeMode with MODE_PLAYBACK on the owner's
 * cmdClientInstance, whose CommonInfo reply becomes the next stream.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo

internal class PlaybackModeOnTick(
    private val owner: NovatekFileInfoList
) : Function1<Long, ObservableSource<out CommonInfo>> {
    override fun invoke(tick: Long): ObservableSource<out CommonInfo> {
        return owner.cmdClientInstance.changeMode(CmdMode.MODE_PLAYBACK)
    }
}
