/*
 * Keeps one TCP socket to the device's push port and turns the XML messages arriving on it into
 * CommonInfo items. connectSocket must succeed before startListening: it stores a fresh socket and
 * sets isRunning, and the listener then reads that socket in a blocking loop for as long as the
 * subscription lives. Each message is passed to handleCommandResult and, unless its cmd contains
 * "3016", emitted downstream. sendHeartbeat runs separately, sending DEVICE_HEARTBEAT through
 * sendCommand and reading isRunning to decide on late retries.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

import app.network.NetworkManager

import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.module.CommonInfo
import com.lordenor.lib.net.AbNetDelegate

import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

class SocketCommandClient(builder: AbNetDelegate.Builder) : NovatekDeviceAction(builder),
    StreamCommands {

    /**
     * Replaced on each connectSocket; readResponses keeps reading only while this still refers to
     * the socket it started with.
     */
    private var socket: Socket? = null
    /**
     * Set by connectSocket and readResponses, cleared by setRunning or when the stream ends; it
     * gates the read loop and the heartbeat's later retries.
     */
    private var isRunning = false
    /**
     * Serves as both the connect timeout and the read soTimeout.
     */
    private val timeoutMillis = 5000
    override fun isRunning() = isRunning

    // Heartbeat every 5 s; timeouts are retried a few times, afterwards only while the socket is running
    override fun sendHeartbeat(): Observable<CommonInfo> {
        // Shared by all errors of this chain and never reset: errors one to four see values 0 to 3
        // and take the first branch, every later error takes the isRunning branch.
        var retryCount = 0
        return NetworkManager.getInstance()
            .connect()
            .flatMap {
                // The first heartbeat goes out at once, then every 5 s; flatMap does not wait for
                // a reply, so slow replies can overlap.
                start(Observable.interval(0, 5, TimeUnit.SECONDS)
                    .flatMap { sendCommand("DEVICE_HEARTBEAT") }
                    .map { parserData(CommonInfo::class.java, it.string()) }
                    .retryWhen { t ->
                        t.flatMap { th: Throwable ->
                        if (retryCount++ <= 3) {
                            // During the first four errors only a socket timeout is retried, after
                            // 3 s; any other error ends the stream.
                            if (th is SocketTimeoutException) {
                                Observable.timer(3, TimeUnit.SECONDS)
                            } else {
                                Observable.error(th)
                            }
                        } else {
                            // From the fifth error on, any error type is retried after 3 s while
                            // isRunning holds.
                            if (isRunning) {
                                Observable.timer(3, TimeUnit.SECONDS)
                            } else {
                                Observable.error(th)
                            }
                        }
                    }
                })
            }
    }

    /**
     * Sets isRunning to false, so the read loop exits within one soTimeout and the heartbeat stops
     * retrying once past its fourth error.
     */
    override fun setRunning(isRunning: Boolean) {
        this.isRunning = false
    }

    override fun startListening(): Observable<CommonInfo> {
        return createObservableOnSubscribe {
            readResponses(it)
        }
    }

    override fun connectSocket(): Observable<Boolean> {
        return  NetworkManager.getInstance()
            .connect()
            .flatMap {
                createObservableOnSubscribe {
                    try {
                        // Swapping the field ends any read loop on the previous socket at its next
                        // identity check.
                        socket = Socket()
                        // Device host (from DeviceConstants.BASE_URL) and push port; connect gives
                        // up after timeoutMillis (5000 ms).
                        socket?.connect(InetSocketAddress(DeviceConstants.deviceHost(), DeviceConstants.SOCKET_PORT), timeoutMillis)
                        // Disables Nagle's algorithm so small writes are sent without waiting to
                        // be batched.
                        socket?.tcpNoDelay = true
                        isRunning = (socket?.isConnected == true && socket?.isClosed != true)
                        it.onNext(isRunning)
                        it.onComplete()
                    } catch (e: Exception) {
                        reportLog(null, e)
                        // When it.isDisposed is true the exception is only printed, otherwise it is
                        // passed to onError.
                        if(it.isDisposed){
                            e.printStackTrace()
                        }else{
                            it.onError(e)
                        }
                    }
                }
            }
    }


    /**
     * Runs on subscription and blocks until the loop ends, then closes the socket and completes.
     */
    private fun readResponses(emitter: ObservableEmitter<CommonInfo>)  {
        try {
            val buffer = ByteArray(512)
            val sb = StringBuilder()
            // Local snapshot so a later connectSocket cannot change which stream is read; if null,
            // the emitter just completes.
            val currentSocket = socket
            if (currentSocket != null) {
                val inputStream = currentSocket.getInputStream()
                // read() waits at most soTimeout, so clearing isRunning ends the loop within that
                // time.
                currentSocket.soTimeout = timeoutMillis
                // The loop runs until isRunning is cleared, the socket reports not connected or a
                // newer connection replaces it.
                isRunning = true
                while (isRunning && socket === currentSocket) {
                    if (!currentSocket.isConnected) {
                        isRunning = false
                        break
                    }
                    // read() returns -1 once the device closes the connection.
                    val bytesRead: Int = try {
                        inputStream.read(buffer)
                    } catch (e: SocketTimeoutException) {
                        // A read timeout only sends control back to the loop checks.
                        continue
                    }
                    if (bytesRead < 0) {
                        isRunning = false
                        break
                    }
                    if(bytesRead > 0) {
                        sb.append(String(buffer, 0, bytesRead, Charsets.UTF_8))
                        // Each complete message ends with </Function>; an unfinished tail stays buffered
                        val pattern = Pattern.compile("</Function>")
                        val matcher: Matcher = pattern.matcher(sb)
                        // Start of the first character not yet consumed by a complete message.
                        var point = 0
                        while (matcher.find()) {
                            // For sb = "<?xml…>A</Function><?xml…>B</Fun", the first find cuts out
                            // message A and point moves past it; no further match follows, so
                            // "<?xml…>B</Fun" stays for the next read.
                            val subStr = sb.substring(point, matcher.end())
                            // As a regex, "<?" makes the "<" optional, so this matches the "xml"
                            // of the declaration; its end minus 5 is where "<?xml" begins. A piece
                            // without "xml" is skipped, yet point still advances past it.
                            val headerPattern = Pattern.compile("<?xml")
                            val headerMatcher = headerPattern.matcher(subStr)
                            if (headerMatcher.find()) {
                                val endIndex = headerMatcher.end()
                                // For "\r\n<?xml…", "xml" ends at 7, so substring(2) drops the two
                                // leading characters.
                                val realStr = if (endIndex > 5) subStr.substring(endIndex - 5,subStr.length) else subStr
                                val dts: CommonInfo = parserData(CommonInfo::class.java, realStr)
                                if (dts.cmd != null) {
                                    // Messages whose cmd contains "3016" reach handleCommandResult
                                    // but are not emitted.
                                    handleCommandResult(dts.cmd, realStr)
                                    if(!dts.cmd.contains("3016")) {
                                        emitter.onNext(dts)
                                    }
                                }
                            }
                            point = matcher.end()
                        }
                        // Keeps only the unfinished tail, so the next chunk continues it.
                        if (sb.length == point) {
                            sb.clear()
                        } else {
                            val tmp = sb.substring(point, sb.length)
                            sb.clear()
                            sb.append(tmp)
                        }
                    }

                }
                inputStream.close()
            }
            currentSocket?.close()
            emitter.onComplete()
        } catch (e: Exception) {
            reportLog(null, e)
            // When emitter.isDisposed is true the error is only printed, otherwise it is forwarded to
            // onError.
            if(emitter.isDisposed){
                e.printStackTrace()
            }else{
                emitter.onError(e)
            }
        }
    }
}
