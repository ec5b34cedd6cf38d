/*
 * Indexes CA certificates by subject name, so the signer of a certificate can be looked up by its
 * issuer name. Certificates that share a subject are all kept in insertion order, and exact
 * duplicates collapse in the set.
 */
package tls

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class CaCertStore internal constructor(vararg caCerts: X509Certificate) : TrustRootIndex {
    private val trustedCertsBySubject = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>()

    init {
        caCerts.forEach { cert ->
            trustedCertsBySubject.getOrPut(cert.subjectX500Principal) {
                LinkedHashSet<X509Certificate>()
            }.add(cert)
        }
    }

    /**
     * Tries each CA whose subject equals the cert's issuer and returns the first whose public key
     * verifies the signature; returns null if no subject matches or no key verifies.
     */
    override fun findTrustRoot(cert: X509Certificate): X509Certificate? {
        val trustedCerts = trustedCertsBySubject[cert.issuerX500Principal] ?: return null
        val iterator = trustedCerts.iterator()
        while (iterator.hasNext()) {
            val trustedCert = iterator.next()
            try {
                cert.verify(trustedCert.publicKey)
                return trustedCert
            } catch (e: Exception) {
                // Not signed by this CA; try the next one.
            }
        }
        return null
    }

    override fun equals(other: Any?): Boolean = other === this || (other is CaCertStore && other.trustedCertsBySubject == this.trustedCertsBySubject)

    override fun hashCode(): Int = trustedCertsBySubject.hashCode()
}
