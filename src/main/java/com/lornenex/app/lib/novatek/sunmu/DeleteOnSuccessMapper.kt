/*
 * Makes the same choice in one condition, delegating to the owner's deleteLocalFile for the
 * captured file when the reply status is 0.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo

internal class DeleteOnSuccessMapper(
    private val delLocal: Boolean,
    private val owner: NovatekFileInfoList,
    private val fileInfo: DeviceFileInfo
) : Function1<CommonInfo, ObservableSource<out Int>> {
    override fun invoke(info: CommonInfo): ObservableSource<out Int> {
        val status = info.status.toInt()
        // Any other pairing, such as status 5 with delLocal true, just emits the status as an Int.
        return if (status == 0 && delLocal)
            owner.deleteLocalFile(fileInfo, status)
        else
            Observable.just(status)
    }
}
