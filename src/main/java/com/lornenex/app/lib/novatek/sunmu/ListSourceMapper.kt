package com.lornenex.app.lib.novatek.sunmu

import a6.n0_2
import com.lornenex.app.lib.device.module.DeviceFileInfo

/**
 * Chooses the next list step: removal when isRemote is true, otherwise building the file list.
 */
internal class ListSourceMapper(
    private val isRemote: Boolean,
    private val owner: NovatekFileInfoList
) : Function1<List<DeviceFileInfo>, n0_2<out List<DeviceFileInfo>>> {
    override fun invoke(list: List<DeviceFileInfo>): n0_2<out List<DeviceFileInfo>> =
        if (isRemote) owner.removeFilesObservable(list) else owner.createFileListObservable(list)
}
