package com.lornenex.app.lib.novatek.sunmu

import a6.n0_2
import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo

/**
 * Same switch to playback as EnterPlaybackMapper, used at a later step of a chain.
 */
internal class ReEnterPlaybackMapper(
    private val owner: NovatekFileInfoList
) : Function1<CommonInfo, n0_2<out CommonInfo>> {
    override fun invoke(info: CommonInfo): n0_2<out CommonInfo> =
        owner.cmdClient.changeMode(CmdMode.MODE_PLAYBACK)
}
