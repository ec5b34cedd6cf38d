/*
 * Contract for the socket side of a device connection, implemented by SocketCommandClient:
 * connect, listen, heartbeat, and read or clear the shared running flag.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import io.reactivex.rxjava3.core.Observable

import com.lornenex.app.lib.device.module.CommonInfo

interface StreamCommands {

    fun setRunning(isRunning: Boolean)

    fun sendHeartbeat(): Observable<CommonInfo>
    fun connectSocket(): Observable<Boolean>

    fun isRunning(): Boolean

    fun startListening(): Observable<CommonInfo>

}
