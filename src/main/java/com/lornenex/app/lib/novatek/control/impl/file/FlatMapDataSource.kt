package com.lornenex.app.lib.novatek.control.impl.file

import a6.ObservableSource

import com.lornenex.app.lib.device.module.DeviceFileInfo

internal class FlatMapDataSource(private val impl: NovatekDeviceFileInfoListImpl) :
    (DeviceFileInfo) -> ObservableSource<out DeviceFileInfo> {
    /**
     * Sends the file's raw data-source command and parses the status the device returns.
     */
    override fun invoke(info: DeviceFileInfo) =
        NovatekDeviceFileInfoListImpl.getDeviceCommands(impl).sendRaw(info.dataSource)
            .N0(ParseStatusMapper(impl, info))
}
