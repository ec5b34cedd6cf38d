/*
 * Holds a single constant: a tag string for the device list package.
 */
package app.device.list

object DeviceListConstants {
    const val TAG: String = "DeviceListPresenter"
}
