/*
 * Hands a delete result code and its file to deleteItem, whose stream becomes the emitted result
 * for that file.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableSource

import com.lornenex.app.lib.device.module.DeviceFileInfo

internal class DeleteResultMapper(private val impl: NovatekDeviceFileInfoListImpl,private val fileInfo: DeviceFileInfo):
    (Int) -> ObservableSource<out DeviceFileInfo> {
    override fun invoke(ret: Int) =
        impl.deleteItem(fileInfo, ret)

}
