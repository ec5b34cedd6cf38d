package com.lornenex.app.lib.novatek.sunmu

import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import y9.i0_2

private class ParValueCommandFetch(private val owner: SunMuDeviceActionImpl, private val parValue: String) : (i0_2) -> n0_2<out CommonInfo> {

    /**
     * The response body is ignored; the time sync uses the parValue captured at construction.
     */
    override fun invoke(body: i0_2): n0_2<out CommonInfo> = owner.syncTimeOf(parValue)
}
