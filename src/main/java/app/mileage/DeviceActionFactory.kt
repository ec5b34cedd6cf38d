/*
 * Each call builds a new DeviceInfoAction from the same stored AbNetDelegate.Builder.
 */
package app.mileage

import com.lornenex.app.lib.device.internal.action.DeviceInfoAction
import com.lordenor.lib.net.AbNetDelegate

class DeviceActionFactory(private val builder: AbNetDelegate.Builder) : ()->DeviceInfoAction {
    override fun invoke(): DeviceInfoAction {
        return DeviceInfoAction(builder)
    }
}
