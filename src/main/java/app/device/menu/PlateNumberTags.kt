/*
 * Holds one compile-time string constant, TAG, in a Kotlin object.
 */
package app.device.menu

object PlateNumberTags {
    const val TAG = "SunMuDeviceSettingPlateNumPresenter"
}
