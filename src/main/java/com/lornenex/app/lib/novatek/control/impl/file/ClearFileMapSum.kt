/*
 * Saves the fetched device file list through impl using the caller's map, then empties that map
 * once the save stream ends.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableSource

import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.DvrFileListInfo

internal class ClearFileMapSum(
    private val impl: NovatekDeviceFileInfoListImpl,
    private val file: DvrFileListInfo
) : (MutableMap<String, DeviceFileInfo>) -> ObservableSource<out Long> {
    override fun invoke(map: MutableMap<String, DeviceFileInfo>) =
        impl.saveFileList(file.allFile, map)
            .doFinally { clearMap(map) }

    private fun clearMap(map: MutableMap<String, DeviceFileInfo>) {
        map.clear()
    }
}
