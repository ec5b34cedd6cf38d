// Certification (legacy auth service) stand-in for tests and the launcher, not the real service: it answers the app and device authorisation requests and always refuses them (a licence check: no key is made or accepted here).
package server

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The legacy authorisation service as OtaApi names it (host OtaApi.HOST):
 *
 * - `POST /app/appAuthorize` (form: appPackage, appKey) — app authorisation;
 * - `POST /algorithm/app/active` (JSON device identity) — device activation.
 *
 * Every request is refused with the envelope ResultInfo reads, `{"status":503,"data":null}`
 * (503 = refused: the app stores AUTH=fail, DEVICE=502). [requests] records the paths asked.
 */
class CertificationServerStandIn(private val host: String = "127.0.0.1", port: Int = 0) : Closeable {

    val requests: MutableList<String> = CopyOnWriteArrayList()

    private val server: HttpServer = HttpServer.create(InetSocketAddress(host, port), 0).apply {
        createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            requests += exchange.requestURI.path
            val body = """{"status":$REFUSED,"data":null}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    val baseUrl: String get() = "http://$host:${server.address.port}/"

    override fun close() = server.stop(0)

    companion object {
        const val REFUSED = 503
    }
}
