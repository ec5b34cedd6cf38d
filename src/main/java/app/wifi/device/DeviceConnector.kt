/*
 * Declares connection-state, connect, disconnect and release operations for a device, identified
 * by MAC address where one is needed.
 */
package app.wifi.device

import io.reactivex.rxjava3.core.Observable

interface DeviceConnector {

    fun isConnected(mac: String): Observable<Boolean>

    fun connect(): Observable<Boolean>

    fun disconnect(mac: String?): Observable<Boolean>

    fun release()
}
