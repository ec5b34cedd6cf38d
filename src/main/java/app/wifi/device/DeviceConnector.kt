package app.wifi.device

import a6.i0_2

/**
 * Contract for checking, opening and closing the device link.
 */
interface DeviceConnector {

    fun isConnected(mac: String): i0_2<Boolean>

    fun connect(): i0_2<Boolean>

    fun disconnect(mac: String?): i0_2<Boolean>

    fun release()
}
