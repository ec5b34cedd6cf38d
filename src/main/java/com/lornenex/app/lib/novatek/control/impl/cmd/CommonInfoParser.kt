package com.lornenex.app.lib.novatek.control.impl.cmd

import com.lornenex.app.lib.device.module.CommonInfo
import y9.i0_2

private class CommonInfoParser(private val action: NovatekDeviceAction) : Function1<i0_2, CommonInfo> {
    /**
     * Parses the full body text as CommonInfo.
     */
    override fun invoke(p1: i0_2): CommonInfo = action.parseJson(CommonInfo::class.java, p1.string())
}
