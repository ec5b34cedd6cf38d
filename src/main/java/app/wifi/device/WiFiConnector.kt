/*
 * Contract for joining and leaving a device's WiFi network, which WiFiManagerImpl implements with
 * blocking Observables.
 */
package app.wifi.device

import io.reactivex.rxjava3.core.Observable

interface WiFiConnector {
    /**
     * 连接WiFi设备
     */
    fun connect(ssid: String?, password: String?, fromType: Boolean): Observable<Boolean>

    /**
     * 断开当前连接的设备WiFi
     */
    fun disconnect(ssid: String?): Observable<Boolean>
}
