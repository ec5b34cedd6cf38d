package com.lornenex.app.lib.novatek.sunmu

import com.lornenex.app.lib.device.module.CommonInfo
import y9.i0_2

private class CommonInfoParser(private val owner: SunMuDeviceActionImpl) : (i0_2) -> CommonInfo {

    /**
     * Throws ClassCastException if parseData returns anything other than CommonInfo.
     */
    override fun invoke(body: i0_2): CommonInfo = owner.parseData(CommonInfo::class.java, body.string()) as CommonInfo
}
