/*
 * View contract that adds an error display with a count, an empty state and hiding of loading.
 */
package app.device.menu

import app.device.menu2.DeviceMenuView

interface SettingView : DeviceMenuView {

    fun hideLoading2()

    fun showError2(count: Int, errorMsg: String)

    fun showEmpty()
}
