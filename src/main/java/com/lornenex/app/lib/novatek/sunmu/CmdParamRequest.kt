package com.lornenex.app.lib.novatek.sunmu

import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.novatek.control.impl.cmd.DeviceCommands
import y9.i0_2

internal class CmdParamRequest(private val cmd: String, private val par: String, private val owner: SunMuDeviceActionImpl) : (i0_2) -> n0_2<out CommonInfo> {

    override fun invoke(body: i0_2): n0_2<out CommonInfo> =
        if ("3116"  == cmd && "1"  == par) DeviceCommands.DefaultArgs.queryState(owner, true, null, null, 6, null)
        else a6.i0_2.y3(owner.parseData(CommonInfo::class.java, body.string()))
}
