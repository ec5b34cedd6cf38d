/*
 * Builds the owner's file-info stream for the captured list's allFile entries against the incoming
 * map, then empties that map.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.DvrFileListInfo

internal class ClearFileMapMapper(
    private val owner: NovatekFileInfoList,
    private val file: DvrFileListInfo
) : Function1<MutableMap<String, DeviceFileInfo>, ObservableSource<out Long>> {
    override fun invoke(fileMap: MutableMap<String, DeviceFileInfo>): ObservableSource<out Long> {
        // doFinally clears the caller's map in place, whether the stream completes, errors or is
        // disposed.
        return owner.createFileInfoObservable(file.allFile, fileMap).doFinally { fileMap.clear() }
    }
}
