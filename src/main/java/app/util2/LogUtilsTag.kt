/*
 * Holds one compile-time string constant for use as a log tag.
 */
package app.util2

object LogUtilsTag {
    const val TAG = "LogUtils"
}
