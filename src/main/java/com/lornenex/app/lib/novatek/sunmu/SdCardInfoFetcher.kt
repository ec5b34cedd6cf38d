package com.lornenex.app.lib.novatek.sunmu

import com.lornenex.app.lib.device.module.SdCardInfo
import y9.i0_2

private class SdCardInfoFetcher(private val owner: SunMuDeviceActionImpl) : (i0_2) -> SdCardInfo {

    override fun invoke(body: i0_2): SdCardInfo {
        val string = body.string()
        // A response containing "-256" anywhere returns an empty SdCardInfo without touching the
        // stored copy.
        if (string.contains("-256")) return SdCardInfo()
        val replace = string.replace( "&",  "&amp;")
        // The escaped text is cached under "stored_info" before parsing, so a parse failure still
        // leaves it stored.
        owner.sharedPreferences2.edit().putString("stored_info", replace).apply()
        return owner.parseData(SdCardInfo::class.java, replace) as SdCardInfo
    }
}
