package app.logging

import app.network.NetworkManager
import app.util2.LogHelper
import app.util2.LogWriter
import com.lordenor.lib.utils.BaseUtils
import okhttp3.internal.http.promisesBody
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okio.Buffer
import okio.GzipSource
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

/**
 * target is passed to LogWriter as the record's owner, and its runtime class name decides whether
 * the record is written at all.
 */
class LoggingInterceptor(private val target: Any) : Interceptor {
    private val charset = StandardCharsets.UTF_8
    private val lock = ReentrantLock()
    /**
     * Empty, so logHeader never masks a header value.
     */
    private val redactedHeaders: Set<String> = emptySet()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Every return and throw below unlocks by hand. The finally block's held check then stops
        // a second unlock, which would throw IllegalMonitorStateException.
        lock.lock()
        try {
        var temp = StringBuilder()
        val startNs = System.nanoTime()
        val format1 = SimpleDateFormat("yyyyMMdd_HH:mm:ss:SSS", Locale.getDefault())
        val date: Date = Date()
        val mTime = format1.format(date)
        temp.append(mTime).append("\n")
        val request = chain.request()
        val requestBody = request.body
        val connection = chain.connection()

        // connection is null when this runs as an application interceptor, so the protocol part
        // becomes empty and the line ends at the URL.
        temp
            .append(
                "${request.method} ${request.url}${connection?.protocol() ?: ""}"
            )
            .append("\n")
        if (requestBody != null) {
            temp
                .append("(${requestBody.contentLength()}-byte body)")
                .append("\n")
        }
        val headers = request.headers
        if (requestBody != null) {
            val contentType: MediaType? = requestBody.contentType()
            if (contentType != null) {
                temp
                    .append("Content-Type: ")
                    .append(contentType)
                    .append("\n")
            }
            // A length of -1 means unknown, so that case gets no Content-Length line.
            if (requestBody.contentLength() != -1L) {
                temp
                    .append("Content-Length: ")
                    .append(requestBody.contentLength())
                    .append("\n")
            }
            // Skips Content-Type and Content-Length, which were already written above in a fixed
            // order.
            var i = 0
            val count: Int = headers.size
            while (i < count) {
                val name: String = headers.name(i)
                if (!"Content-Type".equals(name, ignoreCase = true) &&
                    !"Content-Length".equals(name, ignoreCase = true)
                ) {
                    logHeader(headers, i, temp)
                }
                i++
            }
            // Bodies with an encoding other than identity or gzip get only a placeholder line.
            if (isBodyEncoded(request.headers)) {
                temp
                    .append(request.method + " (encoded body omitted)")
                    .append("\n")
            } else {
                val buffer = Buffer()
                requestBody.writeTo(buffer)

                var charset = charset
                // Uses the content type's charset if it declares one, otherwise UTF-8.
                if (contentType != null) {
                    charset = contentType.charset(charset)
                }
                // Multipart bodies and bodies with no content type leave no body text and no
                // summary line.
                if (contentType != null && !contentType.toString().contains("multipart")) {
                    if (BodyUtils.isPlainText(buffer)) {
                        temp.append(buffer.readString(charset)).append("\n")
                        temp
                            .append((request.method + " (" + requestBody.contentLength()).toString() + "-byte body)")
                            .append("\n")
                    } else {
                        temp
                            .append(request.method)
                            .append(" (binary ")
                            .append(requestBody.contentLength())
                            .append("-byte body omitted)")
                            .append("\n")
                    }
                }
            }
        }
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            // Attaches the request URL as a suppressed exception, so the rethrown error shows
            // which call failed.
            e.addSuppressed(RuntimeException(request.url.toString()))
            // Failures from these three target classes are rethrown without being logged. All
            // others log the stack trace, the elapsed milliseconds and the current WiFi SSID at
            // level E.
            if (!(target.javaClass.name == "com.lornenex.pro.dvr.app.broadcast.OTAVersionBroadcast"
                        || target.javaClass.name == "com.lornenex.pro.dvr.app.ui.device.DeviceInfoAct"
                        || target.javaClass.name == "com.lornenex.pro.dvr.vantrue.broadcast.AppVersionInfoReceiver")
            ) {
                temp.append("HTTP FAILED: ").append(LogHelper.stackTraceToString(e)).append("\n")
                temp.append(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)).append("ms")
                    .append("\n")
                temp.append("当前WiFi信息：").append(NetworkManager.getInstance().fetchWifiSsid())
                    .append("\n")
                val snapshot: StringBuilder = StringBuilder(temp)
                LogWriter.getOrCreate(BaseUtils.getContext())
                    .logAsync("E", target, snapshot.toString())
                snapshot.setLength(0)
                LogWriter.getOrCreate(BaseUtils.getContext()).logAsync("E", target)
                temp.setLength(0)
                // Unlocked before rethrowing, so the finally block finds the lock not held and
                // skips its own unlock.
                lock.unlock()
                throw e
            }

            temp.setLength(0)
            lock.unlock()
            throw e
        }
        // Measured from before the request was logged until proceed returned, so the time to read
        // the body is not included.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        val responseBody = response.body
        val contentLength = responseBody!!.contentLength()
        // For example, a contentLength of 512 gives "512 byte", and -1 gives "unknown-length".
        val bodySize = if (contentLength != -1L) "$contentLength byte" else "unknown-length"

        temp
            .append(
                response.code.toString() + (if (response.message.isEmpty()) "" else " " + response.message) + ' ' + response.request.url + " (" + tookMs + " ms" + bodySize + " body)"
            )
            .append("\n")
        run {
            var i = 0
            // headers is still the request header list read before proceed.
            val count: Int = headers.size
            while (i < count) {
                logHeader(headers, i, temp)
                i++
            }
        }

        // OkHttp's promisesBody is false for HEAD requests and for bodiless statuses such as 204
        // or 304, so only the word HTTP is added.
        if (!response.promisesBody()) {
            temp.append("HTTP")
        } else if (isBodyEncoded(response.headers)) {
            temp.append("HTTP (encoded body omitted)")
        } else {
            val source = responseBody.source()
            // Buffers the whole body into the source's own buffer without consuming it, so the
            // caller can still read every byte.
            source.request(Long.MAX_VALUE)
            var buffer = source.buffer
            var gzippedLength: Long? = null
            if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) {
                gzippedLength = buffer.size
                // Inflates a clone, so the source buffer stays compressed for the caller.
                // gzippedLength keeps the compressed size for the summary line.
                GzipSource(buffer.clone()).use { gzippedResponseBody ->
                    buffer = Buffer()
                    buffer.writeAll(gzippedResponseBody)
                }
            }
            var charset: Charset? = charset
            val contentType: MediaType? = responseBody.contentType()
            if (contentType != null) {
                // Falls back to UTF-8 when the response content type names no charset.
                charset = contentType.charset(this.charset)
            }
            // For a binary body the method returns here, so the text collected so far is never
            // passed to LogWriter.
            if (!BodyUtils.isPlainText(buffer)) {
                temp
                    .append("HTTP (binary " + buffer.size + "-byte body omitted)")
                    .append("\n")
                lock.unlock()
                return response
            }
            // Skips the text only for a declared length of 0, so a length of -1 is still read.
            // Reading a clone leaves buffer.size intact for the summary.
            if (contentLength != 0L) {
                val result = buffer.clone()
                temp.append(result.readString(charset!!))
                temp.append("\n")
            }
            // For example, 300 compressed bytes that inflate to 1200 give "HTTP (1200-byte,
            // 300-gzipped-byte body)".
            if (gzippedLength != null) {
                temp
                    .append("HTTP (")
                    .append(buffer.size)
                    .append("-byte, ")
                    .append(gzippedLength)
                    .append("-gzipped-byte body)")
                temp.append("\n")
            } else {
                temp.append("HTTP (" + buffer.size + "byte body)").append("\n")
            }
        }
        // Excludes only two classes, so successful calls from AppVersionInfoReceiver are logged
        // even though its failures are not.
        if (!(target.javaClass.name == "com.lornenex.pro.dvr.app.broadcast.OTAVersionBroadcast"
                    || target.javaClass.name == "com.lornenex.pro.dvr.app.ui.device.DeviceInfoAct")
        ) {
            // Adds a completion timestamp, so each logged record is framed by its start and end
            // times.
            val format = SimpleDateFormat("yyyyMMdd_HH:mm:ss:SSS", Locale.getDefault())
            val tim: String = format.format(Date())
            temp.append(tim).append("\n")
            LogWriter.getOrCreate(BaseUtils.getContext()).logAsync("I", target, temp.toString())
        } else {
            temp.setLength(0)
        }
        temp.setLength(0)
        // Unlocked before returning, so the finally block's held check skips a second release.
        lock.unlock()
        return response
        } finally {
            // Releases the lock on any exit that has not already unlocked it, such as an IOException.
            if (lock.isHeldByCurrentThread) {
                lock.unlock()
            }
        }
    }


    private fun logHeader(headers: Headers, i: Int, temp: StringBuilder) {
        // The lookup is case-sensitive on the exact header name, but with an empty set every value
        // is written as-is.
        val value =
            if (redactedHeaders.contains(headers.name(i))) "██" else headers.value(i)
        temp
            .append(headers.name(i))
            .append(": ")
            .append(value)
            .append("\n")
    }

    /**
     * "br" returns true, while "gzip", "identity" (in any case) or an absent header return false.
     */
    private fun isBodyEncoded(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"]
        return (contentEncoding != null
                && !contentEncoding.equals("identity", ignoreCase = true)
                && !contentEncoding.equals("gzip", ignoreCase = true))
    }
}
