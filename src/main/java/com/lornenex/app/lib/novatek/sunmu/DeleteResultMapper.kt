/*
 * Hands each Int result and the captured file to the owner's deleteItem, so the stream continues
 * with whatever DeviceFileInfo stream deleteItem returns.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.DeviceFileInfo

internal class DeleteResultMapper(
    private val owner: NovatekFileInfoList,
    private val fileInfo: DeviceFileInfo
) : Function1<Int, ObservableSource<out DeviceFileInfo>> {
    override fun invoke(ret: Int): ObservableSource<out DeviceFileInfo> =
        owner.deleteItem(fileInfo, ret)
}
