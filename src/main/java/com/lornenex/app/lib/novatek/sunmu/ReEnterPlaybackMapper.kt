/*
 * Follows a CommonInfo reply, whose contents are ignored, with another request putting the owner's
 * cmdClientInstance into playback mode.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo

internal class ReEnterPlaybackMapper(
    private val owner: NovatekFileInfoList
) : Function1<CommonInfo, ObservableSource<out CommonInfo>> {
    override fun invoke(info: CommonInfo): ObservableSource<out CommonInfo> =
        owner.cmdClientInstance.changeMode(CmdMode.MODE_PLAYBACK)
}
