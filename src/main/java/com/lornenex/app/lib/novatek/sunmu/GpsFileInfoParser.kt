package com.lornenex.app.lib.novatek.sunmu

import com.lornenex.app.lib.device.module.DeviceGPSFileInfo
import okhttp3.ResponseBody

internal class GpsFileInfoParser(private val owner: SunMuDeviceActionImpl) : (ResponseBody) -> DeviceGPSFileInfo {

    /**
     * Bare ampersands are escaped before parsing the XML payload; an existing "&amp;" would be
     * escaped again.
     */
    override fun invoke(body: ResponseBody): DeviceGPSFileInfo =
        owner.parseData(DeviceGPSFileInfo::class.java, body.string().replace("""&""", """&amp;""")) as DeviceGPSFileInfo
}
