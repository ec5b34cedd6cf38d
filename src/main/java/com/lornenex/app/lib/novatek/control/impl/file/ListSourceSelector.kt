/*
 * Uses the isRemote flag fixed at construction to choose whether the given files are deleted on
 * the device or locally, and returns that deletion's list stream.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableSource

import com.lornenex.app.lib.device.module.DeviceFileInfo

internal class ListSourceSelector(private val isRemote: Boolean, private val impl: NovatekDeviceFileInfoListImpl) : (List<DeviceFileInfo>) -> ObservableSource<out List<DeviceFileInfo>> {
    override fun invoke(list: List<DeviceFileInfo>): ObservableSource<out List<DeviceFileInfo>> {
        return if (isRemote) {
            impl.deleteRemoteFiles(list)
        } else {
            impl.deleteLocalFiles(list)
        }
    }
}
