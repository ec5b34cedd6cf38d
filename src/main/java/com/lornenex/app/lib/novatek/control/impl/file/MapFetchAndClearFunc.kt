package com.lornenex.app.lib.novatek.control.impl.file

import a6.n0_2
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
) : (MutableMap<String, DeviceFileInfo>) -> n0_2<out Long> {
    override fun invoke(map: MutableMap<String, DeviceFileInfo>): n0_2<out Long> {
        // Like the list variant, but cleanup clears only the passed map, leaving cachedFileList
        // untouched.
        return NovatekDeviceFileInfoListImpl.createFileSingle(impl, file.allFile, map)
            .k5(MapFetchRetryFunc(retryCount)::invoke)
            .T1 {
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
        map.clear()
    }
}
