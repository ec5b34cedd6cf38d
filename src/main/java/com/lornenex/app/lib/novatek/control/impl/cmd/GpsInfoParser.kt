package com.lornenex.app.lib.novatek.control.impl.cmd

import com.lornenex.app.lib.device.module.DeviceGPSFileInfo
import okhttp3.ResponseBody

internal class GpsInfoParser(private val action: NovatekDeviceAction) : Function1<ResponseBody, DeviceGPSFileInfo> {
    /**
     * Ampersands become "&amp;" before parsing, so raw "&" in the response does not break the
     * parser.
     */
    override fun invoke(p1: ResponseBody): DeviceGPSFileInfo = action.parserData(DeviceGPSFileInfo::class.java, p1.string().replace("&","&amp;"))
}
