/*
 * Strategy for one kind of SSLSocket. It tests whether it applies, applies the hostname and e0_2
 * protocols, and reads the selected protocol. It can also extract a trust manager, which by
 * default it does not.
 */
package net.ralmero

import okhttp3.Protocol as e0_2
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

internal interface TlsSocketAdapter {
    fun matchesSocket(sslSocket: SSLSocket): Boolean

    fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<e0_2>)

    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    fun matchesSocketFactory(sslSocketFactory: SSLSocketFactory): Boolean = false

    @Throws(IllegalAccessException::class)
    fun getTrustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? = null

    fun isSupported(): Boolean
}
