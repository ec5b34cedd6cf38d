package com.lornenex.app.lib.novatek.sunmu

import a6.n0_2
import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo

/**
 * Ignores the incoming reply and switches the device into playback mode.
 */
internal class EnterPlaybackMapper(
    private val owner: NovatekFileInfoList
) : Function1<CommonInfo, n0_2<out CommonInfo>> {
    override fun invoke(info: CommonInfo): n0_2<out CommonInfo> =
        owner.cmdClient.changeMode(CmdMode.MODE_PLAYBACK)
}
