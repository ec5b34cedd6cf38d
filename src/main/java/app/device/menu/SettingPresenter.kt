/*
 * Presenter bound to EmptyView2 that declares no members of its own beyond DeviceMenuPresenter.
 */
package app.device.menu

import android.content.Context
import app.device.menu2.DeviceMenuPresenter

class SettingPresenter(context: Context) : DeviceMenuPresenter<EmptyView2>(context)
