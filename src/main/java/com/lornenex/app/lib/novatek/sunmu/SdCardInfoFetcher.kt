/*
 * Reads the SD card reply, escapes ampersands, saves that text under "stored_info" and parses it
 * into SdCardInfo.
 */
package com.lornenex.app.lib.novatek.sunmu

import com.lornenex.app.lib.device.module.SdCardInfo
import okhttp3.ResponseBody

internal class SdCardInfoFetcher(private val owner: SunMuDeviceActionImpl) : (ResponseBody) -> SdCardInfo {

    override fun invoke(body: ResponseBody): SdCardInfo {
        val string = body.string()
        // Any reply containing "-256" returns an empty SdCardInfo and stores nothing.
        if (string.contains("-256")) return SdCardInfo()
        val replace = string.replace( "&",  "&amp;")
        owner.sharedPreferences2.edit().putString("stored_info", replace).apply()
        return owner.parseData(SdCardInfo::class.java, replace) as SdCardInfo
    }
}
