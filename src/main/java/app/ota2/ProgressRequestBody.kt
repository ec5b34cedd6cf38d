/*
 * Wraps a file as an OkHttp request body that streams it to the sink in 8192-byte chunks. Each
 * time the whole-percent progress changes, it posts a message to the given Handler. For each
 * chunk, writeTo reads, counts, reports if needed, then writes, and the input stream is closed
 * even when writing fails.
 */
package app.ota2

import android.os.Handler
import android.os.Message
import okio.BufferedSink
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import java.io.FileInputStream

fun File.createProgressRequestBody(contentType: MediaType? = null, handler: Handler): RequestBody {
    return object : RequestBody() {
        private val fileLength = this@createProgressRequestBody.length()
        private var bytesRead: Int = 0
        private var bytesWritten: Int = 0
        private var notifyProgress: Int = 0
        /**
         * Starting at -1 makes the first chunk always send a message, even at 0 percent.
         */
        private var lastReportedProgress: Int = -1

        override fun contentType(): MediaType? {
            return contentType
        }

        override fun contentLength(): Long {
            return this@createProgressRequestBody.length()
        }

        override fun writeTo(sink: BufferedSink) {
            val source = FileInputStream(this@createProgressRequestBody)
            try {
                val buffer = ByteArray(8192)
                while ((source.read(buffer).also { bytesRead = it }) != -1) {
                    bytesWritten += bytesRead
                    // Example: after 8192 bytes of an 81920-byte file, 8192*100/81920 = 10; the
                    // Long multiply avoids Int overflow. An empty file returns -1 at once, so a
                    // zero length is never divided by.
                    notifyProgress = (bytesWritten * 100L / fileLength).toInt()
                    // 给handler发送更新进度的消息
                    if (lastReportedProgress != notifyProgress) {
                        lastReportedProgress = notifyProgress
                        val msg = Message()
                        // The percent travels in arg2, and what holds the fixed code the handler
                        // matches on.
                        msg.arg2 = lastReportedProgress
                        msg.what = 99
                        handler.sendMessage(msg)
                    }
                    sink.write(buffer, 0, bytesRead)
                }
            } catch (e: Exception) {
                throw e
            } finally {
                source.close()
            }
        }
    }
}
