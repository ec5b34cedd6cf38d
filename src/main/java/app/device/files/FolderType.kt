/*
 * Integer codes compared against FolderTargetInfo.targetType when building and selecting folder
 * tabs.
 */
package app.device.files

internal object FolderType {
    const val TYPE_LOCAL: Int = 0
    const val TYPE_CAMERA: Int = 1
    const val TYPE_MILEAGE: Int = 3
}
