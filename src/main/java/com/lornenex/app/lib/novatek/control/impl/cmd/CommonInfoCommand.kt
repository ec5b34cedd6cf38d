package com.lornenex.app.lib.novatek.control.impl.cmd

import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import y9.i0_2

private class CommonInfoCommand(
    private val cmd: String,
    private val par: String,
    private val action: NovatekDeviceAction
) : Function1<i0_2, n0_2<out CommonInfo>> {

    override fun invoke(it: i0_2): n0_2<out CommonInfo> {
        // Command "3116" with parameter "1" fetches device info instead of parsing this response.
        return if (cmd == "3116" && par == "1") {
            action.fetchDeviceInfo(true)
        } else {
            a6.i0_2.y3(action.parseJson(CommonInfo::class.java, it.string()))
        }
    }
}
