package com.lornenex.app.lib.novatek.sunmu

import a6.n0_2
import com.lornenex.app.lib.device.module.DvrFileListInfo

internal class PlaybackListMapper(
    private val owner: NovatekFileInfoList
) : Function1<Long, n0_2<out DvrFileListInfo>> {
    /**
     * Fetches the device's file list on each tick.
     */
    override fun invoke(tick: Long): n0_2<out DvrFileListInfo> {
        return owner.cmdClient.getDvrFileList()
    }
}
