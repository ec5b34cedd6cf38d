/*
 * Formats seconds as zero-padded text, dropping anything below a millisecond.
 */
package com.lornenex.app.lib.media.utils

import java.util.Locale

/**
 * Seconds as media time text, hh:mm:ss.mmm, the form ffmpeg takes for -ss and -to.
 */
object MediaTimeFormat {
    @JvmStatic
    fun format(seconds: Float): String {
        // Example: 3725.5 s is 3725500 ms, printed as 01:02:05.500; a negative input prints
        // 00:00:00.000.
        val millis = (seconds * 1000).toLong().coerceAtLeast(0)
        return String.format(Locale.US, "%02d:%02d:%02d.%03d",
            millis / 3_600_000, millis / 60_000 % 60, millis / 1000 % 60, millis % 1000)
    }
}
