/*
 * Declares a view type that adds nothing to DeviceMenuView's contract.
 */
package app.device.menu

import app.device.menu2.DeviceMenuView

interface EmptyView2 : DeviceMenuView
