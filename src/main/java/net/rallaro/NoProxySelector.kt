package net.rallaro

import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/**
 * Proxy selector that always connects directly, bypassing any configured proxy.
 */
object NoProxySelector : ProxySelector() {

    /**
     * Rejects a null URI with IllegalArgumentException instead of returning a list, so callers
     * learn of a bad request at once.
     */
    override fun select(uri: URI?): List<Proxy> {
        requireNotNull(uri) { "uri must not be null" }
        return listOf(Proxy.NO_PROXY)
    }

    /**
     * Nothing to retry or mark as failed, since no proxy is ever returned.
     */
    override fun connectFailed(uri: URI?, address: SocketAddress?, ioe: IOException?) {
    }
}
