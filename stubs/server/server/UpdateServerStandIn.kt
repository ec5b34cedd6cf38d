// Update server stand-in for tests and the launcher, not the real cloud service: answers the app-update request and the signed firmware check, and serves the firmware and APK files it holds.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * The update server as the app sees it (JDK HttpServer only):
 *
 * - `GET /app/update/package/{packageName}` (AppUpdateApi): the newest app version held for that
 *   package as `<AppVersion><versionCode>..</versionCode><url>..</url><path/><description>..</description></AppVersion>`
 *   (the fields of app.update.StorageInfo); 404 for a package it holds nothing for.
 * - `GET /app/api?appKey=..&device=<board>&method=<brand>.ota.update&version=<fw>&sign=<md5>`
 *   (OtaVersionManager.requestOtaUrl): the signature is checked as the code makes it — MD5 of the
 *   parameter values sorted by key, the app secret (not sent) included; then the newest firmware
 *   held for that board (case-insensitive) is answered as JSON
 *   `{"code":0,"result":{"device":..,"new_version":..,"version_rear":..,"md5":..,"md5_rear":..,
 *   "size":..,"size_rear":..,"url":..,"url_rear":..,"create_time":..}}`. A bad key, method or
 *   signature gets `{"code":401,"msg":..,"result":[]}`, a board without firmware `{"code":404,..,"result":[]}`.
 * - `GET|HEAD /files/{name}`: the firmware and APK files it holds (Range requests answered).
 *
 * The app key and secret are the values OtaVersionManager signs with (its placeholders) unless given.
 */
class UpdateServerStandIn(
    private val host: String = "127.0.0.1",
    port: Int = 0,
    val appKey: String = "YOUR_APP_KEY",
    private val appSecret: String = "YOUR_APP_SECRET",
    filesDir: File? = null,
) : Closeable {

    /** One app version offered for a package. */
    class AppRelease(val packageName: String, val versionCode: Long, val description: String, val file: File)

    /**
     * One firmware release for a board: front file and, for dual cameras, a rear file. [device] is the
     * board the reply names (normally the board it is held under).
     */
    class Firmware(
        val board: String,
        val version: String,
        val file: File,
        val rearVersion: String? = null,
        val rearFile: File? = null,
        var device: String = board,
        /** MD5 announced for the front file; null = the file's own. */
        var announcedMd5: String? = null,
    )

    class Request(val path: String, val query: Map<String, String>)

    val dir: File = filesDir ?: Files.createTempDirectory("update-server").toFile().also { tempDir = it }
    private var tempDir: File? = null
    private val apps = CopyOnWriteArrayList<AppRelease>()
    private val firmwares = CopyOnWriteArrayList<Firmware>()
    /** Every request received, in order. */
    val requests: MutableList<Request> = CopyOnWriteArrayList()
    /** Names of the files fetched under /files/ (full GETs). */
    val downloads: MutableList<String> = CopyOnWriteArrayList()

    private val http: HttpServer = HttpServer.create(InetSocketAddress(host, port), 0)
    val port: Int
    val baseUrl: String get() = "http://$host:$port/"

    init {
        dir.mkdirs()
        http.createContext("/") { ex -> try { handle(ex) } catch (e: Exception) { e.printStackTrace() } finally { ex.close() } }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "update-server-stand-in").apply { isDaemon = true } }
        http.start()
        this.port = http.address.port
    }

    override fun close() {
        http.stop(0)
        tempDir?.deleteRecursively()
    }

    // ---- what the server holds -----------------------------------------------------------------
    /** Offers an app version for [packageName]; the APK is a file of [size] bytes named after it. */
    fun publishApp(packageName: String, versionCode: Long, description: String, size: Int = 64 * 1024): AppRelease {
        val file = File(dir, "app-$versionCode.apk")
        file.writeBytes(content("apk $packageName $versionCode", size))
        return AppRelease(packageName, versionCode, description, file).also { apps.add(it) }
    }

    /** Holds a firmware release for [board]: files named `<version>.bin`, of [size] bytes each. */
    fun publishFirmware(board: String, version: String, rearVersion: String? = null, size: Int = 128 * 1024): Firmware {
        val file = File(dir, "$version.bin").apply { writeBytes(content("firmware $board $version", size)) }
        val rear = rearVersion?.let { File(dir, "$it.bin").apply { writeBytes(content("firmware $board $it", size)) } }
        return Firmware(board, version, file, rearVersion, rear).also { firmwares.add(it) }
    }

    fun fileUrl(file: File): String = baseUrl + "files/" + file.name

    /** The signature the app must send for [params] (every parameter but sign, appSecret added). */
    fun sign(params: Map<String, String>): String =
        md5((params - "sign" + ("appSecret" to appSecret)).toSortedMap().values.joinToString(""))

    // ---- HTTP ----------------------------------------------------------------------------------
    private fun handle(ex: HttpExchange) {
        val path = URLDecoder.decode(ex.requestURI.rawPath ?: "/", "UTF-8")
        val query = parseQuery(ex.requestURI.rawQuery)
        requests.add(Request(path, query))
        when {
            path.startsWith("/app/update/package/") -> appVersion(ex, path.removePrefix("/app/update/package/"))
            path == "/app/api" -> firmwareCheck(ex, query)
            path.startsWith("/files/") -> serveFile(ex, path.removePrefix("/files/"))
            else -> send(ex, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun appVersion(ex: HttpExchange, packageName: String) {
        val release = apps.filter { it.packageName == packageName }.maxByOrNull { it.versionCode }
            ?: return send(ex, 404, "text/plain", "no app $packageName".toByteArray())
        val body = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<AppVersion>\n<versionCode>${release.versionCode}</versionCode>\n" +
            "<url>${fileUrl(release.file)}</url>\n<path></path>\n<description>${xmlEscape(release.description)}</description>\n</AppVersion>\n"
        send(ex, 200, "text/xml", body.toByteArray())
    }

    private fun firmwareCheck(ex: HttpExchange, query: Map<String, String>) {
        val board = query["device"]
        val signed = query["appKey"] == appKey && query["method"]?.endsWith(".ota.update") == true &&
            board != null && query["version"] != null && query["sign"].equals(sign(query), ignoreCase = true)
        if (!signed) return json(ex, """{"code":401,"msg":"invalid sign","result":[]}""")
        val fw = firmwares.lastOrNull { it.board.equals(board, ignoreCase = true) }
            ?: return json(ex, """{"code":404,"msg":"no firmware for ${escape(board!!)}","result":[]}""")
        val fields = linkedMapOf<String, String?>(
            "device" to fw.device,
            "new_version" to fw.version,
            "version_rear" to fw.rearVersion,
            "md5" to (fw.announcedMd5 ?: md5(fw.file.readBytes())),
            "md5_rear" to fw.rearFile?.let { md5(it.readBytes()) },
            "size" to fw.file.length().toString(),
            "size_rear" to fw.rearFile?.length()?.toString(),
            "url" to fileUrl(fw.file),
            "url_rear" to fw.rearFile?.let { fileUrl(it) },
            "create_time" to "2024-01-01 00:00:00",
        )
        json(ex, "{\"code\":0,\"result\":{" + fields.filterValues { it != null }.entries.joinToString(",") { "\"${it.key}\":\"${escape(it.value!!)}\"" } + "}}")
    }

    private fun serveFile(ex: HttpExchange, name: String) {
        val file = File(dir, File(name).name)
        if (!file.isFile) return send(ex, 404, "text/plain", ByteArray(0))
        val bytes = file.readBytes()
        val type = if (name.endsWith(".apk")) "application/vnd.android.package-archive" else "application/octet-stream"
        ex.responseHeaders.add("Accept-Ranges", "bytes")
        val range = ex.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split("-")
        if (range != null && range[0].isNotEmpty()) {
            val from = range[0].toInt().coerceIn(0, bytes.size)
            val to = (range.getOrNull(1)?.takeIf { it.isNotEmpty() }?.toInt() ?: (bytes.size - 1)).coerceAtMost(bytes.size - 1)
            ex.responseHeaders.add("Content-Range", "bytes $from-$to/${bytes.size}")
            if (from == 0 && to == bytes.size - 1 && ex.requestMethod == "GET") downloads.add(file.name)
            send(ex, 206, type, bytes.copyOfRange(from, to + 1))
        } else {
            if (ex.requestMethod == "GET") downloads.add(file.name)
            send(ex, 200, type, bytes)
        }
    }

    private fun json(ex: HttpExchange, body: String) = send(ex, 200, "application/json;charset=utf-8", body.toByteArray())

    companion object {
        fun md5(text: String): String = md5(text.toByteArray())

        fun md5(bytes: ByteArray): String =
            MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

        /** Bytes that differ per release: [seed] repeated to [size]. */
        private fun content(seed: String, size: Int): ByteArray {
            val unit = "$seed\n".toByteArray()
            return ByteArray(size) { unit[it % unit.size] }
        }

        private fun escape(s: String) = s.replace("\\", "\\\\").replace("\"", "\\\"")

        private fun xmlEscape(s: String) = s.replace("&", "&amp;").replace("<", "&lt;")

        private fun parseQuery(raw: String?): Map<String, String> =
            raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            } ?: emptyMap()

        private fun send(ex: HttpExchange, code: Int, type: String, body: ByteArray) {
            ex.responseHeaders.add("Content-Type", type)
            if (ex.requestMethod == "HEAD") {
                ex.responseHeaders.add("Content-Length", body.size.toString()); ex.sendResponseHeaders(code, -1); return
            }
            ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
            ex.responseBody.write(body)
        }

        /**
         * `UpdateServerStandIn [port [host]]`, default 8090 on 127.0.0.1. Holds app version 2 of
         * the launcher's package and firmware for the stand-in camera's board (see -D options).
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = UpdateServerStandIn(args.getOrNull(1) ?: "127.0.0.1", args.getOrNull(0)?.toInt() ?: 8090)
            server.publishApp(System.getProperty("server.package", "com.example.dashcam"), System.getProperty("server.appVersion", "2").toLong(), "Bug fixes and a faster album.")
            server.publishFirmware(System.getProperty("server.board", "N4"), System.getProperty("server.firmware", "N4_V1.0.1"))
            Runtime.getRuntime().addShutdownHook(Thread { server.close() })
            println("update server stand-in: ${server.baseUrl} files ${server.dir}")
            Thread.currentThread().join()
        }
    }
}
