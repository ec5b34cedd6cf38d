/*
 * Decides from a reply's status whether to remove the local copy of the captured file, and passes
 * the status on as an Int either way.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo

internal class DeleteLocalStatusMapper(
    private val delLocal: Boolean,
    private val owner: NovatekFileInfoList,
    private val fileInfo: DeviceFileInfo
) : Function1<CommonInfo, ObservableSource<out Int>> {
    override fun invoke(info: CommonInfo): ObservableSource<out Int> {
        val status = info.status.toInt()
        return when (status) {
            // Only status 0 with delLocal set goes to the owner's deleteLocalFile; for example,
            // status 0 with delLocal false, or status 3 with either flag, re-emits that status
            // unchanged.
            0 -> if (delLocal) {
                owner.deleteLocalFile(fileInfo, status)
            } else {
                Observable.just(status)
            }

            else -> Observable.just(status)
        }
    }
}
