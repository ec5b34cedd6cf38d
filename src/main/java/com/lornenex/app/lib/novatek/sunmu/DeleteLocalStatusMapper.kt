package com.lornenex.app.lib.novatek.sunmu

import a6.i0_2
import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo

/**
 * Deletes the local copy only when the device reports status 0 and delLocal is set.
 */
internal class DeleteLocalStatusMapper(
    private val delLocal: Boolean,
    private val owner: NovatekFileInfoList,
    private val fileInfo: DeviceFileInfo
) : Function1<CommonInfo, n0_2<out Int>> {
    override fun invoke(info: CommonInfo): n0_2<out Int> {
        val status = info.status.toInt()
        // Any nonzero status is passed through unchanged, so a failed remote delete never removes
        // the local file.
        return when (status) {
            0 -> if (delLocal) {
                owner.deleteLocalFileObservable(fileInfo, status)
            } else {
                i0_2.y3(status)
            }

            else -> i0_2.y3(status)
        }
    }
}
