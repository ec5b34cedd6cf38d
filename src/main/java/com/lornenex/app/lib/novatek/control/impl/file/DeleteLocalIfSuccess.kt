/*
 * Turns the device's delete reply into an Int code, and also removes the local copy only when the
 * device reported success and local deletion was requested.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo

/**
         * 删除设备端成功后才删除本地
         */
internal class DeleteLocalIfSuccess(
    private val delLocal: Boolean,
    private val impl: NovatekDeviceFileInfoListImpl,
    private val fileInfo: DeviceFileInfo
) : (CommonInfo) -> ObservableSource<out Int> {
    override fun invoke(o: CommonInfo): ObservableSource<out Int> {
        // A status that is not a decimal integer makes parseInt throw NumberFormatException, which
        // fails the stream.
        val ret = Integer.parseInt(o.status)
        // Example: status "0" with delLocal true goes to deleteLocalFile, while status "1" gives
        // just(1) whatever delLocal is.
        return if (ret == 0 && delLocal) {
            impl.deleteLocalFile(fileInfo, ret)
        } else {
            Observable.just(ret)
        }
    }

}
