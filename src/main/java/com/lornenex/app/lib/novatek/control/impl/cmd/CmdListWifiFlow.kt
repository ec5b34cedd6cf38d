package com.lornenex.app.lib.novatek.control.impl.cmd

import a6.n0_2
import com.lornenex.app.lib.device.module.DeviceWiFiInfo

private class CmdListWifiFlow(
    private val action: NovatekDeviceAction,
    private val wifiInfo: DeviceWiFiInfo
) : Function1<Boolean, n0_2<out String>> {
    /**
     * Queries the command list, stores it, then sends the SSID; the Boolean input is ignored.
     */
    override fun invoke(p1: Boolean): n0_2<out String> =
        action.sendCommand("CMD_QRY")
            .O3(DvrCmdListParser(action))
            .p2(WifiSsidSender(action, wifiInfo))
}
