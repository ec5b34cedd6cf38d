/*
 * Exposes one constant tag string, MileageInfoFrag, for shared use.
 */
package app.ui.tag

object MileageInfoTags {
    const val TAG = "MileageInfoFrag"
}
