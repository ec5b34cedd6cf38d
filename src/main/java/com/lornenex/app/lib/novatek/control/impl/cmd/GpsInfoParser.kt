package com.lornenex.app.lib.novatek.control.impl.cmd

import com.lornenex.app.lib.device.module.DeviceGPSFileInfo
import y9.i0_2

private class GpsInfoParser(private val action: NovatekDeviceAction) : Function1<i0_2, DeviceGPSFileInfo> {
    /**
     * Ampersands become "&amp;" before parsing, so raw "&" in the response does not break the
     * parser.
     */
    override fun invoke(p1: i0_2): DeviceGPSFileInfo = action.parseJson(DeviceGPSFileInfo::class.java, p1.string().replace("&","&amp;"))
}
