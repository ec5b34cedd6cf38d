/*
 * Defines one constant string, TAG, for plate number code.
 */
package app.device.menu3

/**
 * 车牌号处理使用的标签常量。
 */
object PlateNumberTags {
    const val TAG = "SunMuPlateNumberImpl"
}
