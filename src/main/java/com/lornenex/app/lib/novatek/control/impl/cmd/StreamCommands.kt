package com.lornenex.app.lib.novatek.control.impl.cmd

import a6.i0_2

import com.lornenex.app.lib.device.module.CommonInfo

/**
 * Control of a long-lived stream connection and its heartbeat.
 */
interface StreamCommands {

    /**
     * Updates the flag that the read loop and heartbeat retry consult.
     */
    fun setRunning(isRunning: Boolean)

    fun sendHeartbeat(): i0_2<CommonInfo>
    fun connectSocket(): i0_2<Boolean>

    fun isRunning(): Boolean

    fun startListening(): i0_2<CommonInfo>

}
