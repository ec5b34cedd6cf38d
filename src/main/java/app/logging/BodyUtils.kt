/*
 * Decides whether an HTTP body is worth logging as text by sampling a copy of its start, so the
 * caller's buffer stays readable afterwards.
 */
package app.logging

import okio.Buffer
import java.io.EOFException

/**
 * Body checks for the HTTP log.
 */
internal object BodyUtils {

    /**
     * True when the start of the buffer reads as text: its first 16 code points (of at most 64
     * bytes) hold no control characters other than whitespace. The buffer itself is not consumed.
     */
    fun isPlainText(buffer: Buffer): Boolean {
        return try {
            val prefix = Buffer()
            // The sample is capped at 64 bytes: a 10-byte body copies all 10 bytes, and a 1 KB
            // body copies only the first 64.
            val byteCount = if (buffer.size < 64) buffer.size else 64
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0 until 16) {
                // A short body ends the loop early, and an empty buffer counts as text.
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            true
        } catch (e: EOFException) {
            // A truncated multi-byte sequence: not text.
            false
        }
    }
}
