/*
 * Defines how a peer certificate chain is cleaned for a hostname, which can fail with
 * SSLPeerUnverifiedException. fromTrustManager wraps the OkHttp platform's cleaner for the trust
 * manager in BasicCertChainCleaner. fromCaCerts wraps a CaCertStore built from the given
 * certificates.
 */
package tls

import okhttp3.internal.platform.Platform
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

abstract class CertChainCleaner {
    @Throws(SSLPeerUnverifiedException::class)
    abstract fun clean(chain: List<Certificate>, hostname: String): List<Certificate>

    companion object {
        fun fromTrustManager(trustManager: X509TrustManager): CertChainCleaner =
            BasicCertChainCleaner(Platform.get().buildCertificateChainCleaner(trustManager))

        fun fromCaCerts(vararg caCerts: X509Certificate): CertChainCleaner =
            BasicCertChainCleaner(CaCertStore(*caCerts))
    }
}
