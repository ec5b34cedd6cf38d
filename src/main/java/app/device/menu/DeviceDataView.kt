package app.device.menu

import app.device.menu2.DeviceMenuView
import app.device.menu3.TimePickerInfo

/**
 * Screen callbacks that DeviceDataPresenter's observers call with loaded items and sync outcomes.
 */
interface DeviceDataView : DeviceMenuView {
    fun showData(viewData: TimePickerInfo)
    fun showSuccess()
    fun showError()
}
