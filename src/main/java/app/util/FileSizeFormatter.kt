/*
 * Turns byte counts into short text: formatSize caps the unit and sets the decimals, format picks
 * SI or binary units with one decimal, and formatSpeed appends a per-second suffix to either
 * result.
 */
package app.util

import java.util.Locale

/**
 * Byte counts as text for logs and progress: binary (1024) units from B up to TB.
 */
object FileSizeFormatter {

    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /**
     * size in the largest unit it reaches, going no further than UNITS[maxUnit], with decimals
     * digits after the point: formatSize(1536, 3, 2) = "1.50 KB", formatSize(512, 3, 2) = "512 B".
     */
    @JvmStatic
    fun formatSize(size: Long, maxUnit: Int, decimals: Int): String {
        // The cap is clamped into the table, so 9 acts as TB and -1 keeps plain bytes.
        val last = maxUnit.coerceIn(0, UNITS.size - 1)
        var value = size.toDouble()
        var unit = 0
        // The loop stops at the cap even when the value is still large: formatSize(5000000, 1, 2)
        // gives "4882.81 KB".
        while (unit < last && Math.abs(value) >= 1024) {
            value /= 1024
            unit++
        }
        return if (unit == 0) {
            "$size ${UNITS[0]}"
        } else {
            String.format(Locale.US, "%.${decimals.coerceAtLeast(0)}f %s", value, UNITS[unit])
        }
    }

    /**
     * size with one decimal in the largest unit it reaches: si = true uses decimal units
     * (1000: "1.5 kB", "2.0 MB"), false binary ones (1024: "1.5 KiB").
     */
    @JvmStatic
    fun format(size: Long, si: Boolean): String {
        val unit = if (si) 1000 else 1024
        if (size < unit) {
            return "$size B"
        }
        // exp is the whole power of unit the size reaches: 1500000 with si gives a log ratio of
        // 2.06, so exp 2, prefix M and "1.5 MB".
        val exp = (Math.log(size.toDouble()) / Math.log(unit.toDouble())).toInt()
        val prefix = (if (si) "kMGTPE" else "KMGTPE")[exp - 1] + if (si) "" else "i"
        return String.format(Locale.US, "%.1f %sB", size / Math.pow(unit.toDouble(), exp.toDouble()), prefix)
    }
}

/** A formatted size as a per-second rate: "1.50 KB" -> "1.50 KB/s". */
fun formatSpeed(size: String): String = "$size/s"
