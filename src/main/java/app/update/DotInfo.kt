/*
 * Holds one flag that says whether the red dot is shown.
 */
package app.update

data class DotInfo(
    /**
     * 是否显示小红点
     */
    var state: Boolean = false
)
