package com.lornenex.app.lib.novatek.control.impl.cmd

import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import y9.i0_2

private class TimeSyncCommand(
    private val action: NovatekDeviceAction,
    private val isAuto: Boolean,
    private val time: String
) : Function1<i0_2, n0_2<out CommonInfo>> {

    /**
     * The response is ignored; only the captured isAuto flag and time are used.
     */
    override fun invoke(p1: i0_2): n0_2<out CommonInfo> =
        action.syncTime2(isAuto, time)

}
