/*
 * Reads the response body as text and parses it with owner.parseData into a CommonInfo, casting
 * the result.
 */
package com.lornenex.app.lib.novatek.sunmu

import com.lornenex.app.lib.device.module.CommonInfo
import okhttp3.ResponseBody

private class CommonInfoParser(private val owner: SunMuDeviceActionImpl) : (ResponseBody) -> CommonInfo {

    override fun invoke(body: ResponseBody): CommonInfo = owner.parseData(CommonInfo::class.java, body.string()) as CommonInfo
}
