/*
 * Parses an SD card info response, escaping ampersands and saving the escaped text in preferences
 * under stored_info.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import com.lornenex.app.lib.device.module.SdCardInfo
import okhttp3.ResponseBody

internal class SdCardInfoParser(private val action: NovatekDeviceAction) :
    Function1<ResponseBody, SdCardInfo> {

    override fun invoke(p1: ResponseBody): SdCardInfo {
        val text = p1.string()
        // A reply containing "-256" anywhere yields an empty SdCardInfo, and nothing is stored.
        if (text.contains("-256")) {
            return SdCardInfo()
        } else {
            val info = text.replace("&","&amp;")
            action.getSharedPreferences()
                .edit()
                .putString("stored_info", info)
                .apply()
            return action.parserData(SdCardInfo::class.java, info)
        }
    }
}
