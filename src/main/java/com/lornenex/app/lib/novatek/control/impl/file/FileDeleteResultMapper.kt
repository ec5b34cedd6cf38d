/*
 * Passes an Int delete result and its file to deleteItem. Its code is the same as
 * DeleteResultMapper.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableSource

import com.lornenex.app.lib.device.module.DeviceFileInfo

internal class FileDeleteResultMapper(private val impl: NovatekDeviceFileInfoListImpl,private val fileInfo: DeviceFileInfo):
    (Int) -> ObservableSource<out DeviceFileInfo> {
    override fun invoke(ret: Int) =
        impl.deleteItem(fileInfo, ret)

}
