/*
 * Ignores the tick it is given and returns the owner's cmdClientInstance request for the file
 * list, which emits DvrFileListInfo.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.DvrFileListInfo

internal class PlaybackListMapper(
    private val owner: NovatekFileInfoList
) : Function1<Long, ObservableSource<out DvrFileListInfo>> {
    override fun invoke(tick: Long): ObservableSource<out DvrFileListInfo> {
        return owner.cmdClientInstance.getDvrFileList()
    }
}
