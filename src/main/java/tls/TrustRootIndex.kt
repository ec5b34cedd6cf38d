/*
 * Finds the CA certificate that signed a given certificate, or null.
 */
package tls

import java.security.cert.X509Certificate

interface TrustRootIndex {
    fun findTrustRoot(cert: X509Certificate): X509Certificate?
}
