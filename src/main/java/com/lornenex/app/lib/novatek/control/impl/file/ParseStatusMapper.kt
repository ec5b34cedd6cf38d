/*
 * Reads the numeric status from a device reply and forwards it, with the file, to deleteItem,
 * whose stream becomes this file's result.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableSource

import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo

internal class ParseStatusMapper(private val impl: NovatekDeviceFileInfoListImpl, private val fileInfo: DeviceFileInfo) :
    (CommonInfo) -> ObservableSource<out DeviceFileInfo> {
    override fun invoke(o: CommonInfo): ObservableSource<out DeviceFileInfo> {
        // A non-numeric status makes parseInt throw, which fails the stream.
        val ret = Integer.parseInt(o.status)
        return impl.deleteItem(fileInfo, ret)
    }
}
