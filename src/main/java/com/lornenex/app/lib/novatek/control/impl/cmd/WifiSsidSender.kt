package com.lornenex.app.lib.novatek.control.impl.cmd

import a6.n0_2
import com.lornenex.app.lib.device.module.DeviceWiFiInfo

private class WifiSsidSender(
    private val action: NovatekDeviceAction,
    private val wifiInfo: DeviceWiFiInfo
) : Function1<List<String>, n0_2<out String>> {
    /**
     * Passes the parsed command list along with the SSID from the captured wifi info.
     */
    override fun invoke(p1: List<String>): n0_2<out String> =
        action.sendWifiSsid(p1, wifiInfo.ssid)
}
