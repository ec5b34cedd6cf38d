/*
 * Sends a timestamped message built from the incoming CommonInfo's string, keyed by the device's
 * identity.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceInfo

private class TimestampCommandSelector(
    private val dInfo: DeviceInfo,
    private val action: NovatekDeviceAction,
    private val timeStamp: Int
) : Function1<CommonInfo, ObservableSource<out Boolean>> {

    /**
     * Uses dInfo.mac when it is present, and falls back to dInfo.string only when mac is null.
     */
    override fun invoke(it: CommonInfo): ObservableSource<out Boolean> =
        if (dInfo.mac == null) {
            action.sendTimestamped(dInfo.string, timeStamp, it.string)
        } else {
            action.sendTimestamped(dInfo.mac, timeStamp, it.string)
        }
}
