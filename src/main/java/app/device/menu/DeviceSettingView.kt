/*
 * Extends DeviceMenuView with callbacks that show a voltage reading, report a failure, and confirm
 * an applied option.
 */
package app.device.menu

import app.device.menu2.DeviceMenuView
import com.lornenex.app.lib.device.module.VoltageInfo
import com.lornenex.app.lib.device.module.WiFiMenuInfo

interface DeviceSettingView : DeviceMenuView {

    fun showVoltage(voltageInfo: VoltageInfo)

    fun onFailure()

    fun onOptionSet(option: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean)
}
