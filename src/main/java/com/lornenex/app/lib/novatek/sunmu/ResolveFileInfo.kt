/*
 * Sends a file's dataSource as a raw command and feeds each reply through ParseStatusMapper for
 * that file.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.DeviceFileInfo

internal class ResolveFileInfo(
    private val owner: NovatekFileInfoList
) : Function1<DeviceFileInfo, ObservableSource<out DeviceFileInfo>> {
    override fun invoke(info: DeviceFileInfo): ObservableSource<out DeviceFileInfo> {
        // sendRaw is called as soon as the mapper runs; concatMap then handles the replies one at
        // a time, in the order they arrive.
        val msg = owner.cmdClientInstance.sendRaw(info.dataSource)
        return msg.concatMap(
            ParseStatusMapper(owner, info)
        )
    }
}
