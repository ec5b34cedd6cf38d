/*
 * Forwards the parsed command list and the stored SSID to sendWifiSsid and returns its string
 * stream. The SSID is read at invoke time.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.DeviceWiFiInfo

internal class WifiSsidSender(
    private val action: NovatekDeviceAction,
    private val wifiInfo: DeviceWiFiInfo
) : Function1<List<String>, ObservableSource<out String>> {
    override fun invoke(p1: List<String>): ObservableSource<out String> =
        action.sendWifiSsid(p1, wifiInfo.ssid)
}
