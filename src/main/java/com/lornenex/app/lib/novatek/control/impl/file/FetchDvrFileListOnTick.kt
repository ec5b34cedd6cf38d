/*
 * Ignores the tick value from the timer and asks the device, through impl's command set, for its
 * recorded file list.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableSource

import com.lornenex.app.lib.device.module.DvrFileListInfo

/**
         * 获取文件列表
         */
internal class FetchDvrFileListOnTick(private val impl: NovatekDeviceFileInfoListImpl) :
    (Long) -> ObservableSource<out DvrFileListInfo> {
    override fun invoke(it: Long) =
        impl.commands().getDvrFileList()
}
