/*
 * Each invoke creates a new BluetoothInfoAction from the stored builder, so every call gets a
 * fresh instance.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import com.lornenex.app.lib.device.internal.action.BluetoothInfoAction
import com.lordenor.lib.net.AbNetDelegate

internal class ActionFactory(private val builder: AbNetDelegate.Builder) : Function0<BluetoothInfoAction> {
    override fun invoke(): BluetoothInfoAction = BluetoothInfoAction(builder)
}
