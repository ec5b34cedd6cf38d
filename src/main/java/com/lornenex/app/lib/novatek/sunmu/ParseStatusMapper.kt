/*
 * Converts a reply's status to Int and passes it with the captured file to the owner's deleteItem,
 * so every reply reaches that method whatever its status value.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo

internal class ParseStatusMapper(
    private val owner: NovatekFileInfoList,
    private val fileInfo: DeviceFileInfo
) : Function1<CommonInfo, ObservableSource<out DeviceFileInfo>> {
    override fun invoke(info: CommonInfo): ObservableSource<out DeviceFileInfo> {
        val status = info.status.toInt()
        return owner.deleteItem(fileInfo, status)
    }
}
