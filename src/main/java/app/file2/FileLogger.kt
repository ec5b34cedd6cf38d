/*
 * Three String extensions that send the receiver to Logcat at debug, warn or error level under one
 * shared tag.
 */
package app.file2

import android.util.Log

/** The log lines of the file helpers, written as `"text".debug()`, `.warn()` or `.error()`. */
object FileLogger {
    private const val TAG = "FileHelper"

    fun String.debug() = Log.d(TAG, this)

    fun String.warn() = Log.w(TAG, this)

    fun String.error() = Log.e(TAG, this)
}
