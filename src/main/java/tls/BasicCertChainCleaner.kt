/*
 * Adapts OkHttp's BasicCertificateChainCleaner to the app's CertChainCleaner type, and clean hands
 * the chain and hostname to it unchanged.
 */
package tls

import java.security.cert.Certificate
import java.security.cert.X509Certificate
import okhttp3.internal.tls.BasicCertificateChainCleaner
import okhttp3.internal.tls.CertificateChainCleaner

/**
 * Cleans a chain with OkHttp's cleaner: from the peer's certificate up through its issuers to a
 * trusted root.
 */
class BasicCertChainCleaner(private val cleaner: CertificateChainCleaner) : CertChainCleaner() {
    /**
     * Wraps the app's TrustRootIndex as OkHttp's index, forwarding each issuer lookup to
     * findTrustRoot.
     */
    constructor(trustRootIndex: TrustRootIndex) : this(
        BasicCertificateChainCleaner(object : okhttp3.internal.tls.TrustRootIndex {
            override fun findByIssuerAndSignature(cert: X509Certificate) = trustRootIndex.findTrustRoot(cert)
        })
    )

    override fun clean(chain: List<Certificate>, hostname: String): List<Certificate> =
        cleaner.clean(chain, hostname)
}
