/*
 * Saves allFile into the given file-state map through impl, retries timed-out attempts via
 * MapFetchRetryFunc, then empties the map.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.DvrFileListInfo
import kotlin.jvm.internal.Ref

/**
 * 代替lambda
 */
internal class MapFetchAndClearFunc(
    private val impl: NovatekDeviceFileInfoListImpl,
    private val file: DvrFileListInfo,
    private val retryCount: Ref.IntRef,
) : (MutableMap<String, DeviceFileInfo>) -> ObservableSource<out Long> {
    /**
     * retryCount is passed in and never reset here, so retries spent by earlier uses of the same
     * counter leave fewer for this one.
     */
    override fun invoke(map: MutableMap<String, DeviceFileInfo>): ObservableSource<out Long> {
        // Like the list variant, but cleanup clears only the passed map, leaving mFolderList
        // untouched.
        return impl.saveFileList(file.allFile, map)
            .retryWhen(MapFetchRetryFunc(retryCount)::invoke)
            .doFinally {
                // 无论是否成功,都需要清空文件信息
                clearFileMap(map)
            }
    }

    /**
     * 清除文件状态
     *
     * @param map 文件状态列表
     */
    private fun clearFileMap(map: MutableMap<String, DeviceFileInfo>) {
        // Runs once, after the save completes or retries run out, since doFinally comes after
        // retryWhen.
        map.clear()
    }
}
