/*
 * Turns the phone's current UTC offset into the time zone index string the device expects.
 * currentGmtString formats the offset as "GMT±hh:mm", displayNameToIndex looks that label up in a
 * fixed table, and getTimeZoneIndex adjusts the result by device type.
 */
package com.lornenex.app.lib.novatek.sunmu

import app.network.NetworkManager
import java.util.TimeZone

object TimeZoneOffsets {
        fun getTimeZoneIndex(): String {
            val gmt = currentGmtString()
            val index = displayNameToIndex(gmt)
            // Labels missing from the table, such as "GMT+14:00", and the plain "GMT" or "UTC"
            // entries both yield "-1".
            return if (index == -1 || index == -2) "-1" else {
                if (NetworkManager.getInstance().isX4sDevice) index.toString() else {
                    // Non-X4s devices use the table shifted down by one: at -270 minutes the label
                    // "GMT-04:30" maps to 9, so X4s gets "9" and others "8"; index 0 stays 0.
                    if (index > 0) "${index - 1}" else "$index"
                }
            }
        }

    // Maps a GMT offset label to the device's time zone index; -1 and -2 mean no index.
    private fun displayNameToIndex(displayName: String) = when(displayName) {
        "GMT-12:00" -> 1
        "GMT-11:00" -> 2
        "GMT-10:00" -> 3
        "GMT-09:00" -> 4
        "GMT-08:00" -> 5
        "GMT-07:00" -> 6
        "GMT-06:00" -> 7
        "GMT-05:00" -> 8
        "GMT-04:30" -> 9
        "GMT-04:00" -> 10
        "GMT-03:30" -> 11
        "GMT-03:00" -> 12
        "GMT-02:00" -> 13
        "GMT-01:00" -> 14
        "GMT", "UTC" -> -2
        "GMT+00:00" -> 15
        "GMT+01:00" -> 16
        "GMT+02:00" -> 17
        "GMT+03:00" -> 18
        "GMT+03:30" -> 19
        "GMT+04:00" -> 20
        "GMT+04:30" -> 21
        "GMT+05:00" -> 22
        "GMT+05:30" -> 23
        "GMT+05:45" -> 24
        "GMT+06:00" -> 25
        "GMT+06:30" -> 26
        "GMT+07:00" -> 27
        "GMT+08:00" -> 28
        "GMT+09:00" -> 29
        "GMT+09:30" -> 30
        "GMT+10:00" -> 31
        "GMT+11:00" -> 32
        "GMT+12:00" -> 33
        "GMT+13:00" -> 34
        "关" -> 0
        else -> -1
    }
    /**
     * Uses the offset in effect right now, so daylight saving time changes the label.
     */
    private fun currentGmtString(): String = formatGmtOffset(true, true, TimeZone.getDefault().getOffset(System.currentTimeMillis()))
    private fun formatGmtOffset(includeGmt: Boolean, includeMinuteSeparator: Boolean, offsetMillis: Int): String {
        // Integer division truncates toward zero; the sign is kept separately so hours and minutes
        // are formatted from the absolute value.
        val offsetMinutes = offsetMillis / 60000
        val sign: Char
        val absOffsetMinutes: Int
        if (offsetMinutes < 0) {
            sign = '-'
            absOffsetMinutes = -offsetMinutes
        } else {
            sign = '+'
            absOffsetMinutes = offsetMinutes
        }
        // Capacity 9 fits "GMT+hh:mm".
        val builder = StringBuilder(9)
        if (includeGmt) {
            builder.append(FORMAT_GMT)
        }
        builder.append(sign)
        appendPadded(builder, 2, absOffsetMinutes / 60)
        if (includeMinuteSeparator) {
            builder.append(':')
        }
        appendPadded(builder, 2, absOffsetMinutes % 60)
        return builder.toString()
    }

    private fun appendPadded(builder: StringBuilder, minDigits: Int, value: Int) {
        val text = value.toString()
        // Pads with leading zeros up to minDigits, so 5 becomes "05"; longer values are appended
        // whole.
        for (index in 0 until minDigits - text.length) {
            builder.append('0')
        }
        builder.append(text)
    }

        private const val FORMAT_GMT = "GMT"
    }
