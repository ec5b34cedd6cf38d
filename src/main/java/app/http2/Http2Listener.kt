/*
 * Defines callbacks for HTTP/2 events on a stream, keyed by stream id: request headers, response
 * headers, data frames and stream resets, with a boolean returned for the first three. NO_OP is
 * one shared instance that returns true for every event and discards each data frame's bytes from
 * the source, so code holding a listener can always call it without a null check.
 */
package app.http2

import java.io.IOException
import okhttp3.internal.http2.ErrorCode as OtaBroadcastConstants
import okhttp3.internal.http2.Header
import okio.BufferedSource as l_2

interface Http2Listener {
    fun onRequestHeaders(streamId: Int, requestHeaders: MutableList<Header>): Boolean
    fun onResponseHeaders(streamId: Int, responseHeaders: MutableList<Header>, last: Boolean): Boolean
    @Throws(IOException::class)
    fun onData(streamId: Int, source: l_2, byteCount: Int, last: Boolean): Boolean
    fun onRstStream(streamId: Int, errorCode: OtaBroadcastConstants)

    companion object {
        // Exposed as a static field to Java callers instead of through a getter.
        @JvmField
        val NO_OP: Http2Listener = NoopListener()

        /** A listener that skips any incoming data and returns true for every event. */
        class NoopListener : Http2Listener {
            override fun onRequestHeaders(streamId: Int, requestHeaders: MutableList<Header>): Boolean {
                return true
            }

            override fun onResponseHeaders(streamId: Int, responseHeaders: MutableList<Header>, last: Boolean): Boolean {
                return true
            }

            @Throws(IOException::class)
            override fun onData(streamId: Int, source: l_2, byteCount: Int, last: Boolean): Boolean {
                source.skip(byteCount.toLong())
                return true
            }

            // Ignores resets; there is no stream state here to release.
            override fun onRstStream(streamId: Int, errorCode: OtaBroadcastConstants) {
            }
        }
    }
}
