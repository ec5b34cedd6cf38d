/*
 * Holds the "ShareInfoImpl" log tag as a compile-time constant.
 */
package app.device.share

object ShareInfoConstants {
    const val TAG = "ShareInfoImpl"
}
