package app.wifi.device

import a6.i0_2

/**
 * Each call returns a stream that emits true once and then completes, or errors.
 */
interface WiFiConnector {
    /**
     * 连接WiFi设备
     */
    fun connect(ssid: String?, password: String?, fromType: Boolean): i0_2<Boolean>

    /**
     * 断开当前连接的设备WiFi
     */
    fun disconnect(ssid: String?): i0_2<Boolean>
}
