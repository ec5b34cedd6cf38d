/*
 * Ignores its Boolean input and sends CMD_QRY. DvrCmdListParser turns the reply into a command
 * list, which goes with the stored Wi-Fi info to WifiSsidSender.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.DeviceWiFiInfo

internal class CmdListWifiFlow(
    private val action: NovatekDeviceAction,
    private val wifiInfo: DeviceWiFiInfo
) : Function1<Boolean, ObservableSource<out String>> {
    override fun invoke(p1: Boolean): ObservableSource<out String> =
        action.sendCommand("CMD_QRY")
            .map(DvrCmdListParser(action))
            .flatMap(WifiSsidSender(action, wifiInfo))
}
