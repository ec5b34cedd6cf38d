package com.lornenex.app.lib.novatek.control.impl.cmd

import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceInfo

private class TimestampCommandSelector(
    private val dInfo: DeviceInfo,
    private val action: NovatekDeviceAction,
    private val timeStamp: Int
) : Function1<CommonInfo, n0_2<out Boolean>> {

    override fun invoke(it: CommonInfo): n0_2<out Boolean> =
        if (dInfo.mac == null) {
            action.sendTimestamped(dInfo.string, timeStamp, it.string)
        } else {
            action.sendTimestamped(dInfo.mac, timeStamp, it.string)
        }
}
