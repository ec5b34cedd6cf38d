/*
 * Reads the response body as text and parses it into CommonInfo through the action's parserData.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import com.lornenex.app.lib.device.module.CommonInfo
import okhttp3.ResponseBody

internal class CommonInfoParser(private val action: NovatekDeviceAction) : Function1<ResponseBody, CommonInfo> {
    override fun invoke(p1: ResponseBody): CommonInfo = action.parserData(CommonInfo::class.java, p1.string())
}
