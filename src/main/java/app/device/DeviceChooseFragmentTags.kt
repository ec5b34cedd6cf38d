/*
 * Holds a single constant tag string used as an identifier.
 */
package app.device

object DeviceChooseFragmentTags {
    const val TAG = "DeviceChooseFrag"

}
