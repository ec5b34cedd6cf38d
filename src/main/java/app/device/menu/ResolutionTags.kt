/*
 * Kotlin object exposing a single const string TAG, readable without instantiation.
 */
package app.device.menu

object ResolutionTags {
    const val TAG = "DeviceSettingCResolutio"
}
