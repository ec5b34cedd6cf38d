package com.lornenex.app.lib.novatek.sunmu

import a6.n0_2
import com.lornenex.app.lib.device.module.DeviceFileInfo

/**
 * Turns a delete result code into the per-file item update for this file.
 */
internal class DeleteResultMapper(
    private val owner: NovatekFileInfoList,
    private val fileInfo: DeviceFileInfo
) : Function1<Int, n0_2<out DeviceFileInfo>> {
    override fun invoke(ret: Int): n0_2<out DeviceFileInfo> =
        owner.deleteItemObservable(fileInfo, ret)
}
