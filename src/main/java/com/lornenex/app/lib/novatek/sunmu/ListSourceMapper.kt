/*
 * Routes a file list to one of two owner streams, removeFilesObservable when isRemote is true and
 * createDeleteObservable otherwise, passing the list unchanged.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.DeviceFileInfo

internal class ListSourceMapper(
    private val isRemote: Boolean,
    private val owner: NovatekFileInfoList
) : Function1<List<DeviceFileInfo>, ObservableSource<out List<DeviceFileInfo>>> {
    override fun invoke(list: List<DeviceFileInfo>): ObservableSource<out List<DeviceFileInfo>> =
        if (isRemote) owner.removeFilesObservable(list) else owner.createDeleteObservable(list)
}
