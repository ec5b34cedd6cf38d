/*
 * Holds a single constant tag string used as an identifier.
 */
package app.device

object DeviceListFragmentTags {
    const val TAG = "DeviceListFrag"
}
