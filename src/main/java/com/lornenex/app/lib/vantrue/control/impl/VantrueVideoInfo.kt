/*
 * Scans a video file byte by byte for text sentences that start with $, and turns each RMC
 * sentence with a valid fix into a VideoTrackInfo. A read runs on the calling thread. exit() may
 * be called from another thread; the volatile flag stops the loop at the next byte, and the points
 * found so far are returned.
 */
package com.lornenex.app.lib.vantrue.control.impl

import com.lornenex.app.lib.vantrue.control.bean.VideoTrackInfo
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

/**
 * Reads the GPS track a camera records into its video file: the NMEA RMC sentences
 * ($GPRMC/$GNRMC, one a second) stored among the video data, in file order. Only valid fixes
 * (status A) become points; exit() stops a read that is running.
 */
class VantrueVideoInfo {

    @Volatile
    private var exit = false

    fun getTrackInfoByPath(path: String?): List<VideoTrackInfo>? {
        // Reset at the start, so an exit() left over from an earlier read does not cancel this
        // one. An exit() made before this call is therefore lost.
        exit = false
        val file = File(path ?: return null)
        if (!file.isFile) return null
        val list = ArrayList<VideoTrackInfo>()
        val line = StringBuilder()
        var inSentence = false
        BufferedInputStream(FileInputStream(file), 64 * 1024).use { input ->
            var b = input.read()
            while (b != -1 && !exit) {
                val c = b.toChar()
                if (c == '$') {
                    line.setLength(0)
                    inSentence = true
                } else if (inSentence && (c == '\r' || c == '\n' || c == '*' || b < 0x20 || line.length > 120)) {
                    parseRmc(line.toString())?.let { list.add(it) }
                    inSentence = false
                } else if (inSentence) {
                    line.append(c)
                }
                b = input.read()
            }
        }
        return list
    }

    fun exit() {
        exit = true
    }

    /** "GPRMC,hhmmss,A,ddmm.mmmm,N,dddmm.mmmm,E,knots,angle,ddmmyy,..." → a point, or null. */
    private fun parseRmc(sentence: String): VideoTrackInfo? {
        val f = sentence.split(',')
        // Needs at least nine fields, an RMC sentence type and status A. Void fixes and other
        // sentence types give null.
        if (f.size < 9 || !f[0].endsWith("RMC") || f[2] != "A") return null
        return try {
            var lat = degrees(f[3], 2)
            var lon = degrees(f[5], 3)
            if (f[4] == "S") lat = -lat
            if (f[6] == "W") lon = -lon
            // In Kotlin, "$$sentence" is a literal $ followed by the sentence. The point is built
            // with a null track id and video id 0.
            VideoTrackInfo(null, lat, lon, "$$sentence", 0L,
                (f[7].toFloatOrNull() ?: 0f) * 1.852f, f[4], f[6], f[2], f[8].toFloatOrNull() ?: 0f)
        } catch (e: NumberFormatException) {
            null
        }
    }

    /**
     * Converts ddmm.mmmm to decimal degrees: the first degreeDigits characters are whole degrees
     * and the rest are minutes. For example, 01131.000 with 3 gives 11 + 31/60 = 11.5167.
     */
    private fun degrees(value: String, degreeDigits: Int): Float {
        val deg = value.substring(0, degreeDigits).toFloat()
        return deg + value.substring(degreeDigits).toFloat() / 60f
    }
}
