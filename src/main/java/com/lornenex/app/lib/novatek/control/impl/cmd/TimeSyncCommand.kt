/*
 * Discards the response it receives and continues the chain with syncTime2, using the auto flag
 * and time string captured at construction.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import okhttp3.ResponseBody

internal class TimeSyncCommand(
    private val action: NovatekDeviceAction,
    private val isAuto: Boolean,
    private val time: String
) : Function1<ResponseBody, ObservableSource<out CommonInfo>> {

    override fun invoke(p1: ResponseBody): ObservableSource<out CommonInfo> =
        action.syncTime2(isAuto, time)

}
