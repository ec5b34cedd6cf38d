package com.lornenex.app.lib.novatek.sunmu

import a6.i0_2
import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo

/**
 * Same rule as DeleteLocalStatusMapper: local deletion needs both status 0 and delLocal.
 */
internal class DeleteOnSuccessMapper(
    private val delLocal: Boolean,
    private val owner: NovatekFileInfoList,
    private val fileInfo: DeviceFileInfo
) : Function1<CommonInfo, n0_2<out Int>> {
    override fun invoke(info: CommonInfo): n0_2<out Int> {
        val status = info.status.toInt()
        // In every other case the raw status is emitted as the result.
        return if (status == 0 && delLocal)
            owner.deleteLocalFileObservable(fileInfo, status)
        else
            i0_2.y3(status)
    }
}
