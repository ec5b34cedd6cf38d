/*
 * Supplies a new NovatekDeviceAction built from the same stored builder on each call, as a
 * no-argument function.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import com.lornenex.app.lib.novatek.control.impl.cmd.NovatekDeviceAction
import com.lordenor.lib.net.AbNetDelegate

/**
 * 代替lambda表达式
 */
internal class CommandFactory(private val builder: AbNetDelegate.Builder) : () -> NovatekDeviceAction {
    override fun invoke(): NovatekDeviceAction {
        return NovatekDeviceAction(builder)
    }
}
