package com.lornenex.app.lib.novatek.control.impl.cmd

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import okhttp3.ResponseBody

internal class CommonInfoCommand(
    private val cmd: String,
    private val par: String,
    private val action: NovatekDeviceAction
) : Function1<ResponseBody, ObservableSource<out CommonInfo>> {

    override fun invoke(it: ResponseBody): ObservableSource<out CommonInfo> {
        // Command "3116" with parameter "1" (automatic time sync on) syncs the phone's date and time
        // instead of parsing this response.
        return if (cmd == "3116" && par == "1") {
            action.syncDate(true)
        } else {
            Observable.just(action.parserData(CommonInfo::class.java, it.string()))
        }
    }
}
