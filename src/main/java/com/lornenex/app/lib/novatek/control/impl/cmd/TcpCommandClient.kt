/*
 * Talks to the device over one shared TCP socket. connectSocket opens the socket after
 * NetworkManager connects, startListening reads from it, and sendHeartbeat polls the device on a
 * timer. The socket and running fields are shared by all three, so connectSocket must run before
 * startListening; otherwise startListening completes at once without reading. Incoming bytes are
 * buffered and cut into replies at each </Function> tag, and each reply is parsed into CommonInfo
 * and emitted. Clearing running ends the read loop, and it also lets heartbeat retries give up.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import io.reactivex.rxjava3.core.Observable
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.module.CommonInfo
import com.lordenor.lib.net.AbNetDelegate
import app.network.NetworkManager
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * TCP命令传输客户端实现。
 *
 * 本类实现基于TCP的Novatek设备通信，连接到 192.168.1.254:3333
 */
class TcpCommandClient(builder: AbNetDelegate.Builder) : NovatekDeviceAction(builder), StreamCommands {

    /**
     * Replaced on every connectSocket call. The read loop compares against it to notice a newer
     * connection.
     */
    private var socket: Socket? = null

    /**
     * Set by connectSocket from the connect result and again by startListening on entry. Cleared
     * by setRunning, by a lost connection or by end of stream.
     */
    private var running: Boolean = false

    override fun isRunning(): Boolean = running

    /**
     * Serves as both the connect timeout and the read timeout, so a stop request takes effect
     * within this many milliseconds.
     */
    private val timeoutMillis = 5000

    override fun sendHeartbeat(): Observable<CommonInfo> {
        // Counts failures over the whole life of this heartbeat stream and is never reset, so
        // after four failures the timeout-only rule no longer applies.
        var retryCount = 0
        return NetworkManager.getInstance().connect().flatMap {
            start(
                Observable.interval(0, 5, TimeUnit.SECONDS).flatMap {
                    sendCommand("DEVICE_HEARTBEAT")
                }.map { responseBody ->
                    parserData(CommonInfo::class.java, responseBody.string())
                }.retryWhen { errors ->
                    errors.flatMap { throwable ->
                        // 前4次失败仅对超时重试，之后只要仍在运行就持续重试
                        if (retryCount++ <= 3) {
                            // For failures one to four (retryCount 0 to 3 before the increment),
                            // only a timeout waits three seconds and resubscribes, and any other
                            // error ends the stream. From the fifth failure on, any error waits
                            // three seconds as long as running is true.
                            if (throwable is SocketTimeoutException) {
                                Observable.timer(3, TimeUnit.SECONDS)
                            } else {
                                Observable.error(throwable)
                            }
                        } else {
                            if (running) {
                                Observable.timer(3, TimeUnit.SECONDS)
                            } else {
                                Observable.error(throwable)
                            }
                        }
                    }
                }
            )
        }
    }

    // 无论参数如何都会停止接收循环
    override fun setRunning(force: Boolean) {
        running = false
    }

    override fun startListening(): Observable<CommonInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                // Reads arrive in chunks of up to 512 bytes and are appended as text, so one reply
                // may span several reads.
                val buffer = ByteArray(512)
                val baos = StringBuilder()
                // Taken once so the loop keeps reading this socket even if connectSocket assigns a
                // new one. With no socket, the observable just completes.
                val localSocket = socket
                if (localSocket != null) {
                    val inputStream = localSocket.getInputStream()
                    running = true
                    localSocket.soTimeout = timeoutMillis

                    // A newer connection replacing this socket ends the loop too.
                    while (running && socket === localSocket) {
                        if (!localSocket.isConnected) {
                            running = false
                            break
                        }
                        // read() blocks for at most soTimeout, so clearing running from
                        // stopListening ends the loop after that timeout at the latest.
                        val len = try {
                            inputStream.read(buffer)
                        } catch (e: SocketTimeoutException) {
                            // A read timeout is not an error here. It only gives the loop a chance
                            // to recheck running and the socket.
                            continue
                        }
                        // -1 means the device closed the connection.
                        if (len == -1) {
                            running = false
                            break
                        }
                        if (len > 0) {
                            baos.append(String(buffer, 0, len, Charsets.UTF_8))
                            // Each match ends one reply. Text after the last match is an
                            // incomplete reply that is kept for the next read.
                            val matcher = Pattern.compile("</Function>").matcher(baos)
                            var lastEnd = 0

                            while (matcher.find()) {
                                val end = matcher.end()
                                val part = baos.substring(lastEnd, end)
                                // The pattern is "xml" with an optional leading "<", so in "<?xml"
                                // it matches only "xml". Moving five back from its end lands on
                                // the "<". With three stray characters before "<?xml", end is 8
                                // and the reply starts at 3. When end is 5, the part already
                                // starts there.
                                val array = Pattern.compile("<?xml").matcher(part)
                                if (array.find()) {
                                    var pos = array.end()
                                    val response = if (pos > 5) {
                                        pos -= 5
                                        part.substring(pos, part.length)
                                    } else {
                                        part
                                    }

                                    val parsed = parserData(CommonInfo::class.java, response)
                                    // Replies without a cmd are dropped. Every reply with a cmd
                                    // goes to handleCommandResult, but cmd 3016 is not emitted.
                                    parsed.cmd?.let { cmd ->
                                        handleCommandResult(cmd, response)
                                        if (!cmd.equals("3016")) {
                                            emitter.onNext(parsed)
                                        }
                                    }
                                }
                                lastEnd = end
                            }

                            // For example, a buffer ending in "</Function><?xml" keeps "<?xml" to
                            // join with the next chunk.
                            if (baos.length == lastEnd) {
                                // 全部处理完毕
                                baos.setLength(0)
                            } else {
                                val truncated = baos.substring(lastEnd, baos.length)
                                baos.setLength(0)
                                baos.append(truncated)
                            }
                        }
                    }
                    inputStream.close()
                }
                // Closes the socket once the loop ends for any reason, so listening again needs a
                // new connectSocket.
                localSocket?.close()
                emitter.onComplete()
            } catch (e: Exception) {
                reportLog(null, e)
                // A disposed emitter can no longer take onError, so the error is only printed.
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * 连接设备的TCP端口（3333）。
     *
     * @return 连接成功返回true
     */
    override fun connectSocket(): Observable<Boolean> {
        return NetworkManager.getInstance().connect().flatMap {
            createObservableOnSubscribe { emitter ->
                try {
                    // Each call creates a new socket and overwrites the field, which makes a read
                    // loop still running on the old socket exit.
                    socket = Socket()
                    socket?.connect(InetSocketAddress(DeviceConstants.deviceHost(), DeviceConstants.SOCKET_PORT), timeoutMillis)
                    socket?.tcpNoDelay = true
                    // Emits true only when the socket is connected and not closed. This also sets
                    // running before listening starts.
                    running = socket?.isConnected == true && socket?.isClosed != true
                    emitter.onNext(running)
                    emitter.onComplete()
                } catch (e: Exception) {
                    reportLog(null, e)
                    if (emitter.isDisposed) {
                        e.printStackTrace()
                    } else {
                        emitter.onError(e)
                    }
                }
            }
        }
    }
}
