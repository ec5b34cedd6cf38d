package com.lornenex.app.lib.novatek.sunmu

import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceInfo

private class TimestampedDeviceRequest(private val dInfo: DeviceInfo, private val owner: SunMuDeviceActionImpl, private val timeStamp: Int) : (CommonInfo) -> n0_2<out Boolean> {

    override fun invoke(f: CommonInfo): n0_2<out Boolean> =
        if (dInfo.mac == null) owner.callCmdShort(dInfo.string!! , timeStamp, f.string!!)
        else owner.callCmdShort(dInfo.mac!! , timeStamp, f.string!!)
}
