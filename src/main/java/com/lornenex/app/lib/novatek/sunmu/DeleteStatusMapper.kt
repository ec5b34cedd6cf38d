package com.lornenex.app.lib.novatek.sunmu

import a6.n0_2
import com.lornenex.app.lib.device.module.DeviceFileInfo

/**
 * Feeds the delete status code to deleteItemObservable for the bound file.
 */
internal class DeleteStatusMapper(
    private val owner: NovatekFileInfoList,
    private val fileInfo: DeviceFileInfo
) : Function1<Int, n0_2<out DeviceFileInfo>> {
    override fun invoke(ret: Int): n0_2<out DeviceFileInfo> =
        owner.deleteItemObservable(fileInfo, ret)
}
