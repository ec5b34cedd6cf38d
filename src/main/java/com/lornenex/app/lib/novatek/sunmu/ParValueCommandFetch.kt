/*
 * Ignores the response body and continues with owner.syncTimeOf for the parValue fixed when this
 * object was built.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import okhttp3.ResponseBody

private class ParValueCommandFetch(private val owner: SunMuDeviceActionImpl, private val parValue: String) : (ResponseBody) -> ObservableSource<out CommonInfo> {

    override fun invoke(body: ResponseBody): ObservableSource<out CommonInfo> = owner.syncTimeOf(parValue)
}
