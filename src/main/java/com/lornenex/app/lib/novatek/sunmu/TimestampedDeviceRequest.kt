/*
 * Sends owner.callCmdShort with the device MAC when present, otherwise the device info string,
 * plus the fixed timestamp and the incoming CommonInfo string.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceInfo

private class TimestampedDeviceRequest(private val dInfo: DeviceInfo, private val owner: SunMuDeviceActionImpl, private val timeStamp: Int) : (CommonInfo) -> ObservableSource<out Boolean> {

    /**
     * Throws a NullPointerException if f.string is null, or if both mac and dInfo.string are null.
     */
    override fun invoke(f: CommonInfo): ObservableSource<out Boolean> =
        if (dInfo.mac == null) owner.callCmdShort(dInfo.string!! , timeStamp, f.string!!)
        else owner.callCmdShort(dInfo.mac!! , timeStamp, f.string!!)
}
