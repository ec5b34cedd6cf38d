/*
 * Forwards an Int status and the captured file to the owner's deleteItem, with no checks of its
 * own, so every status value reaches it.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.DeviceFileInfo

internal class DeleteStatusMapper(
    private val owner: NovatekFileInfoList,
    private val fileInfo: DeviceFileInfo
) : Function1<Int, ObservableSource<out DeviceFileInfo>> {
    override fun invoke(ret: Int): ObservableSource<out DeviceFileInfo> =
        owner.deleteItem(fileInfo, ret)
}
