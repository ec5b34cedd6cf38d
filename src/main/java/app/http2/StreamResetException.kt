/*
 * IOException carrying the OtaBroadcastConstants code that reset a stream, included in its
 * message.
 */
package app.http2

import java.io.IOException
import okhttp3.internal.http2.ErrorCode as OtaBroadcastConstants

class StreamResetException(
    @JvmField val errorCode: OtaBroadcastConstants,
) : IOException("stream was reset: " + errorCode)
