/*
 * Maps the device's delete reply to an Int code and deletes the local file as well when the code
 * is 0 and delLocal is set. It returns the same result as DeleteLocalIfSuccess for every input.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo

/**
         * 是否删除本地文件
         */
internal class DeleteLocalOrSkip(
    private val delLocal: Boolean,
    private val impl: NovatekDeviceFileInfoListImpl,
    private val fileInfo: DeviceFileInfo
) : (CommonInfo) -> ObservableSource<out Int> {
    override fun invoke(o: CommonInfo): ObservableSource<out Int> {
        val ret = Integer.parseInt(o.status)
        // A code of 0 counts as success, and that same 0 is passed on to deleteLocalFile.
        if (ret == 0) {
            return if (delLocal) {
                impl.deleteLocalFile(fileInfo, ret)
            } else {
                Observable.just(ret)
            }
        } else {
            // Any nonzero code skips local deletion and is emitted unchanged for later stages.
            return Observable.just(ret)
        }
    }
}
