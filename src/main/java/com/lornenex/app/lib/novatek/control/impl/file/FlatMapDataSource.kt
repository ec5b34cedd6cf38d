/*
 * For one file, sends its dataSource as a raw device command, then turns each reply's status into
 * that file's deleteItem stream through ParseStatusMapper.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableSource

import com.lornenex.app.lib.device.module.DeviceFileInfo

internal class FlatMapDataSource(private val impl: NovatekDeviceFileInfoListImpl) :
    (DeviceFileInfo) -> ObservableSource<out DeviceFileInfo> {
    override fun invoke(info: DeviceFileInfo) =
        impl.commands().sendRaw(info.dataSource)
            .concatMap(ParseStatusMapper(impl, info))
}
