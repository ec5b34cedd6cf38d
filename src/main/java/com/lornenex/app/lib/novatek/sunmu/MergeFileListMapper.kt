/*
 * Builds the owner's file-info stream from the list's allFile entries, retries it through a shared
 * counter, and clears both the owner's folder list and the map when done.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.DvrFileListInfo
import kotlin.jvm.internal.Ref

internal class MergeFileListMapper(
    private val owner: NovatekFileInfoList,
    private val file: DvrFileListInfo,
    private val retryCount: Ref.LongRef
) : Function1<MutableMap<String, DeviceFileInfo>, ObservableSource<out Long>> {
    override fun invoke(fileMap: MutableMap<String, DeviceFileInfo>): ObservableSource<out Long> {
        val fileList = file.allFile
        // retryWhen sits above doFinally, so retries resubscribe with the same uncleared map and
        // the cleanup runs only once.
        return owner.createFileInfoObservable(fileList, fileMap)
            .retryWhen(RetryHandlerWrapper(retryCount))
            .doFinally {
                // mFolderList may be null, so it is cleared only when present.
                owner.mFolderList?.clear()
                fileMap.clear()
            }
    }
}
