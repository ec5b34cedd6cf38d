package com.lornenex.app.lib.novatek.control.impl.file

import a6.ObservableSource

import com.lornenex.app.lib.device.module.DeviceFileInfo

/**
 * Chooses remote or local loading from a flag fixed at construction, not from the list.
 */
internal class ListSourceSelector(private val isRemote: Boolean, private val impl: NovatekDeviceFileInfoListImpl) : (List<DeviceFileInfo>) -> ObservableSource<out List<DeviceFileInfo>> {
    override fun invoke(list: List<DeviceFileInfo>): ObservableSource<out List<DeviceFileInfo>> {
        return if (isRemote) {
            NovatekDeviceFileInfoListImpl.loadRemoteList(impl, list)
        } else {
            NovatekDeviceFileInfoListImpl.loadLocalList(impl, list)
        }
    }
}
