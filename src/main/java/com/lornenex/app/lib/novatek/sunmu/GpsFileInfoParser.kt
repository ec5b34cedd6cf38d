package com.lornenex.app.lib.novatek.sunmu

import com.lornenex.app.lib.device.module.DeviceGPSFileInfo
import y9.i0_2

private class GpsFileInfoParser(private val owner: SunMuDeviceActionImpl) : (i0_2) -> DeviceGPSFileInfo {

    /**
     * Bare ampersands are escaped before parsing the XML payload; an existing "&amp;" would be
     * escaped again.
     */
    override fun invoke(body: i0_2): DeviceGPSFileInfo =
        owner.parseData(DeviceGPSFileInfo::class.java, body.string().replace("""&""", """&amp;""")) as DeviceGPSFileInfo
}
