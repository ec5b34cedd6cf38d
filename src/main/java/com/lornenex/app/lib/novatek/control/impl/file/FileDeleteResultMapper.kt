package com.lornenex.app.lib.novatek.control.impl.file

import a6.ObservableSource

import com.lornenex.app.lib.device.module.DeviceFileInfo

internal class FileDeleteResultMapper(private val impl: NovatekDeviceFileInfoListImpl,private val fileInfo: DeviceFileInfo):
    (Int) -> ObservableSource<out DeviceFileInfo> {
    /**
     * Turns the final delete status into the file result via mapFileResult.
     */
    override fun invoke(ret: Int) =
        NovatekDeviceFileInfoListImpl.mapFileResult(impl, fileInfo, ret)

}
