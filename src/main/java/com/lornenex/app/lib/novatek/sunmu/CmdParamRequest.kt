/*
 * Maps a command response to a CommonInfo stream: for command "3116" with parameter "1" the body
 * is ignored and owner.syncDate(true) is returned instead, while every other pair parses the body
 * text into a single emitted CommonInfo.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.novatek.control.impl.cmd.DeviceCommands
import okhttp3.ResponseBody

internal class CmdParamRequest(private val cmd: String, private val par: String, private val owner: SunMuDeviceActionImpl) : (ResponseBody) -> ObservableSource<out CommonInfo> {

    override fun invoke(body: ResponseBody): ObservableSource<out CommonInfo> =
        if ("3116"  == cmd && "1"  == par) owner.syncDate(true)
        else Observable.just(owner.parserData(CommonInfo::class.java, body.string()))
}
