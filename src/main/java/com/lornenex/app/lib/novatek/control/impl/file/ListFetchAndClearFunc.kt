/*
 * Given a map of file states, saves allFile into it through impl, retrying with ListFetchRetryFunc
 * on the shared retryCount.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.DvrFileListInfo
import kotlin.jvm.internal.Ref

/**
 * 代替lambda
 */
internal class ListFetchAndClearFunc(
    private val impl: NovatekDeviceFileInfoListImpl,
    private val file: DvrFileListInfo,
    private val retryCount: Ref.IntRef,
) : (MutableMap<String, DeviceFileInfo>) -> ObservableSource<out Long> {
    override fun invoke(map: MutableMap<String, DeviceFileInfo>): ObservableSource<out Long> {
        // doFinally follows retryWhen, so the map and the folder list are emptied once, after
        // success, final error or dispose.
        return impl.saveFileList(file.allFile, map)
            .retryWhen(ListFetchRetryFunc(retryCount)::invoke)
            .doFinally {
                // 无论是否成功,都需要清空文件信息
                clearFileState(impl, map)
            }
    }

    /**
     * 清空文件状态
     *
     * @param map 文件状态列表
     */
    private fun clearFileState(impl: NovatekDeviceFileInfoListImpl, map: MutableMap<String, DeviceFileInfo>) {
        // mFolderList may be null, and then only the map is cleared.
        impl.mFolderList?.clear()
        map.clear()
    }
}
