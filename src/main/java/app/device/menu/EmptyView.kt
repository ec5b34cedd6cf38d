/*
 * Marker interface that adds no members to DeviceMenuView.
 */
package app.device.menu

import app.device.menu2.DeviceMenuView

interface EmptyView : DeviceMenuView
