package com.lornenex.app.lib.novatek.sunmu

import a6.n0_2
import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo

internal class PlaybackModeOnTick(
    private val owner: NovatekFileInfoList
) : Function1<Long, n0_2<out CommonInfo>> {
    /**
     * Switches to playback mode on every tick.
     */
    override fun invoke(tick: Long): n0_2<out CommonInfo> {
        return owner.cmdClient.changeMode(CmdMode.MODE_PLAYBACK)
    }
}
