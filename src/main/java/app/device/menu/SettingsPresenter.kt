/*
 * Presenter bound to EmptyView that adds nothing to the DeviceMenuPresenter base.
 */
package app.device.menu

import android.content.Context
import app.device.menu2.DeviceMenuPresenter

class SettingsPresenter(
    context: Context
) : DeviceMenuPresenter<EmptyView>(context) {
}
