// Camera stand-in for tests and the launcher, not the real device: answers the app's HTTP commands and pushes 3020 messages from the state it keeps.
package camera

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.nio.file.Files
import java.security.MessageDigest
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * A dash camera as the app sees it: `GET /?custom=1&cmd=N[&par=..][&str=..]` answered with XML
 * (`<Function><Cmd>N</Cmd><Status>0</Status>..`, Status 0 = success), card files served at their
 * URL paths (thumbnail: `?custom=1&cmd=4001` on the file URL), a multipart POST for firmware, an
 * MJPEG live view at /live, and a TCP push port on which every state change is written as
 * `<Function><Cmd>3020</Cmd><Status>n</Status></Function>`. Command numbers are those of
 * NovatekDeviceAction's table, OtaFileManagerImpl (2228/2229) and DeviceStatusApi (10015).
 *
 * Methods below change the state as a user at the device would; properties read it back.
 */
class CameraStandIn(
    private val host: String = "127.0.0.1",
    httpPort: Int = 0,
    pushPort: Int = 0,
    cardDir: File? = null,
    ssid: String = "N4_VANTRUE_5A3C",
) : Closeable {

    class Request(val cmd: String, val par: String?, val str: String?)

    /** A setting of the option list (3031); its options' Index is [indexPrefix] and the position. */
    class Setting(val cmd: String, val name: String, val options: List<String>, val default: Int, val indexPrefix: String = "")

    // ---- state -------------------------------------------------------------------------------
    var wifiSsid = ssid
    var wifiPassword = "12345678"
    var mac = "A0:B1:C2:D3:E4:F5"
    /** The model is the SSID's model prefix (E3_VANTRUE_5A3C: E3). */
    var model = ssid.substringBefore('_')
    var board = model
    var firmwareVersion = "${board}_V1.0.0"
    var rearFirmwareVersion = "${board}R_V1.0.0"
    var versionCode = 100
    /** Version the next firmware update installs; null = the uploaded file's name without extension. */
    var nextFirmwareVersion: String? = null
    var mode = 1 // 0 photo, 1 movie, 2 playback (CmdMode)
        private set
    var recording = false
        private set
    private var recordStart: LocalDateTime? = null
    var liveView = false
        private set
    var cameraCount = 1
        private set
    var sdInserted = true
        private set
    /** Free bytes reported instead of total minus used (e.g. 0 for a full card). */
    var freeBytesOverride: Long? = null
    var voltage = "12.6"
    var plateNumber = ""
    var appState: String? = null
        private set
    var gpsSatellites: MutableList<Int> = mutableListOf(32, 28, 35, 24, 30, 0, 27)
    var heartbeats = 0
        private set
    var poweredOn = true
        private set
    var wifiOn = true
        private set
    /** Path of the last uploaded file (card root). */
    var uploadedFile: File? = null
        private set
    private var clockOffset: Duration = Duration.ZERO
    private var tempCard: File? = null

    val catalogue: List<Setting> = listOf(
        Setting("2002", "MOVIE_SIZE", listOf("2160P 30fps", "1440P 30fps", "1080P 60fps", "1080P 30fps"), 3),
        Setting("2003", "CYCLIC_REC", listOf("OFF", "1 MIN", "3 MIN", "5 MIN"), 2),
        Setting("2004", "MOVIE_HDR", listOf("OFF", "ON"), 0),
        Setting("2007", "MOVIE_AUDIO", listOf("OFF", "ON"), 1),
        Setting("2008", "DATE_IMPRINT", listOf("OFF", "ON"), 1),
        Setting("2011", "GSENSOR", listOf("OFF", "LOW", "MEDIUM", "HIGH"), 2),
        Setting("2101", "PARKING_MODE", listOf("OFF", "ON", "LOW BITRATE", "AUTO EVENT", "TIME LAPSE"), 0),
        Setting("2104", "PLATE_NUMBER", listOf("OFF", "ON"), 0),
        Setting("2109", "STAMP_BRAND", listOf("OFF", "ON"), 1),
        Setting("3008", "LANGUAGE", listOf("English", "Deutsch", "Français", "Español", "Italiano", "日本語"), 0),
        Setting("3105", "SPEED_UNIT", listOf("KM/H", "MPH"), 0),
        Setting("3107", "LCD_OFF", listOf("NEVER", "1 MIN", "3 MIN"), 0),
        Setting("3115", "GPS", listOf("OFF", "ON"), 1),
        Setting("3116", "AUTO_TIME_SYNC", listOf("OFF", "ON"), 1),
        Setting("2114", "TIME_LAPSE", listOf("OFF", "1 FPS", "5 FPS"), 0),
        Setting("2213", "AUTO_TIME", listOf("OFF", "ON"), 1),
        Setting("2214", "DATE_FORMAT", listOf("YYYY/MM/DD", "MM/DD/YYYY", "DD/MM/YYYY"), 0),
        Setting("2132", "DUAL_MOVIE_SIZE", listOf("1440P+1080P", "1080P+1080P", "1080P+720P", "720P+720P"), 1),
    )
    /**
     * Menu tree (3035): top-level commands, each with its second-level commands. The SunMu models (S2, X4S, N4, N2S)
     * have the audio switch (2007) but no language (3008) or date and time (10007) row, and resolution as 2002 on an
     * X4S, 200201 on an S2 and none on the others, the rows SettingMenuDelegate and DeviceSettingListFrag open.
     */
    val menuTree: List<Pair<String, List<String>>> get() {
        val sunMu = model in listOf("S2", "X4S", "N4", "N2S")
        val groups = mapOf("10005" to listOf("2008", "2109"), "10001" to listOf("2011", "2101"), "10007" to listOf("2213", "2214"))
        return listOfNotNull(if (!sunMu || model == "X4S") "2002" else "200201".takeIf { model == "S2" }, "2003", "2004",
            "2007".takeIf { sunMu }, "10005", "10001", "2104", "3105", "3107", "3115", "3116", "3008".takeIf { !sunMu },
            "3004", "3010", "3011", "3012", "2114", "10007".takeIf { !sunMu }).map { it to groups[it].orEmpty() }
    }
    /** Current values by command (3014): option indexes of the catalogue plus values set by other commands. */
    val settings: MutableMap<String, String> = LinkedHashMap()
    /** Every command received, in order. */
    val requests: MutableList<Request> = CopyOnWriteArrayList()
    val card: CameraCard

    // ---- servers -----------------------------------------------------------------------------
    private val http: HttpServer
    private val push: ServerSocket
    private val pushClients = CopyOnWriteArrayList<Socket>()
    private val pool = Executors.newCachedThreadPool { r -> Thread(r, "camera-stand-in").apply { isDaemon = true } }
    val httpPort: Int
    val pushPort: Int
    val baseUrl: String get() = "http://$host:$httpPort/"

    /** Codes the camera answers (3002); every catalogue command is among them. */
    val supportedCommands: MutableList<String> = (listOf(
        "1001", "2001", "2015", "2016", "2019", "2217", "2223", "2228", "2229", "3001", "3002", "3003", "3004", "3005",
        "3006", "3010", "3011", "3012", "3013", "3014", "3015", "3016", "3017", "3018", "3019", "3022", "3023", "3024",
        "3028", "3029", "3031", "3034", "3035", "3036", "3037", "3038", "3039", "3104", "3117", "4003", "4006", "8000",
        "8001", "8018", "8020", "10015",
    ) + catalogue.map { it.cmd }).distinct().toMutableList()

    init {
        catalogue.forEach { settings[it.cmd] = it.default.toString() }
        card = CameraCard(cardDir ?: Files.createTempDirectory("camera-card").toFile().also { tempCard = it })
        CameraCard.FOLDERS.forEach { File(card.root, it).mkdirs() }
        val t = now()
        card.add(CameraCard.NORMAL, t.minusMinutes(30), "F", locked = false, photo = false, seconds = 60)
        card.add(CameraCard.EVENT, t.minusMinutes(25), "E", locked = true, photo = false, seconds = 20)
        card.add(CameraCard.PHOTO, t.minusMinutes(20), "F", locked = false, photo = true)
        card.add(CameraCard.PARKING, t.minusHours(8), "P", locked = true, photo = true)
        for (i in 0 until 5) card.addGpsPoint(t.minusMinutes(30).plusSeconds(i.toLong()), 113.9421 + i * 0.001, 22.5431 + i * 0.001, 20.0 + i, 35.0 + i)

        http = HttpServer.create(InetSocketAddress(host, httpPort), 0)
        http.createContext("/") { ex -> try { handle(ex) } catch (e: Exception) { e.printStackTrace() } finally { ex.close() } }
        http.executor = pool
        http.start()
        this.httpPort = http.address.port
        push = ServerSocket()
        push.reuseAddress = true
        push.bind(InetSocketAddress(host, pushPort))
        this.pushPort = push.localPort
        pool.execute {
            while (!push.isClosed) {
                try { pushClients.add(push.accept().apply { tcpNoDelay = true }) } catch (e: IOException) { }
            }
        }
    }

    override fun close() {
        http.stop(0)
        push.close()
        pushClients.forEach { runCatching { it.close() } }
        pool.shutdownNow()
        tempCard?.deleteRecursively()
    }

    // ---- user actions at the device (each pushes what the camera reports) -------------------
    fun now(): LocalDateTime = LocalDateTime.now().plus(clockOffset)

    /** Writes one 3020 message on every connected push socket. */
    fun push(status: Int) {
        val bytes = xml("<Function>\n<Cmd>3020</Cmd>\n<Status>$status</Status>\n</Function>\n").toByteArray()
        for (s in pushClients) {
            try { s.getOutputStream().apply { write(bytes); flush() } } catch (e: IOException) { pushClients.remove(s) }
        }
    }

    val pushClientCount: Int get() = pushClients.size

    @Synchronized fun startRecording(): Int {
        if (!sdInserted) return -1
        if (freeBytes() <= 0) return -11
        if (!recording) {
            mode = 1
            recording = true
            recordStart = now()
            push(1)
        }
        return 0
    }

    /** Stops recording; the recorded clip is saved to Normal. */
    @Synchronized fun stopRecording() {
        if (!recording) return
        recording = false
        val start = recordStart ?: now()
        card.add(CameraCard.NORMAL, start, "F", locked = false, photo = false, seconds = recordSeconds(start))
        recordStart = null
        push(2)
    }

    /** The G-sensor or the emergency button: a locked clip in Event, announced by 11 and 12. */
    @Synchronized fun emergencyRecording(): CardFile {
        push(11)
        val file = card.add(CameraCard.EVENT, now(), "E", locked = true, photo = false, seconds = 20)
        push(12)
        return file
    }

    @Synchronized fun takePhoto(): CardFile? {
        if (!sdInserted || freeBytes() <= 0) return null
        return card.add(CameraCard.PHOTO, now(), "F", locked = false, photo = true)
    }

    @Synchronized fun parkingEvent(): CardFile = card.add(CameraCard.PARKING, now(), "P", locked = true, photo = true)

    @Synchronized fun removeSdCard() {
        if (recording) stopRecording()
        sdInserted = false
        push(10)
    }

    @Synchronized fun insertSdCard() {
        sdInserted = true
        push(9)
    }

    /** The card runs full: reported free space 0, a running recording stops with -7. */
    @Synchronized fun fillSdCard() {
        freeBytesOverride = 0
        if (recording) { recording = false; recordStart = null; push(-7) }
    }

    @Synchronized fun cardWriteError() {
        if (recording) { recording = false; recordStart = null }
        push(-8)
    }

    @Synchronized fun setCameraCount(count: Int) {
        cameraCount = count
        push(8)
    }

    /** Audio switched at the device: the setting changes and 4 (on) / 5 (off) is pushed. */
    @Synchronized fun setAudioAtDevice(on: Boolean) {
        settings["2007"] = if (on) "1" else "0"
        push(if (on) 4 else 5)
    }

    /** Power off: 6 is pushed, then the push sockets close and HTTP gets no answer. */
    @Synchronized fun powerOff() {
        if (recording) stopRecording()
        push(6)
        poweredOn = false
        dropPushClients()
    }

    @Synchronized fun powerOn() { poweredOn = true }

    /** Wi-Fi dropped by the device: 3 is pushed, then it stops answering until setWifiOn(true). */
    @Synchronized fun setWifiOn(on: Boolean) {
        if (!on && wifiOn) { push(3); dropPushClients() }
        wifiOn = on
    }

    fun setting(cmd: String): String? = settings[cmd]

    @Synchronized fun setSetting(cmd: String, value: String) { settings[cmd] = value }

    @Synchronized fun addGpsPoint(lon: Double, lat: Double, speedKnots: Double, elevation: Double) =
        card.addGpsPoint(now(), lon, lat, speedKnots, elevation)

    fun recordSeconds(): Int = recordStart?.let { recordSeconds(it) } ?: 0

    fun freeBytes(): Long = freeBytesOverride ?: (card.totalBytes - card.usedBytes)

    private fun recordSeconds(start: LocalDateTime) = Duration.between(start, now()).seconds.toInt()

    private fun dropPushClients() {
        pushClients.forEach { runCatching { it.close() } }
        pushClients.clear()
    }

    // ---- HTTP --------------------------------------------------------------------------------
    private fun handle(ex: HttpExchange) {
        if (!poweredOn || !wifiOn) return // no answer: the connection just closes
        val query = parseQuery(ex.requestURI.rawQuery)
        val path = URLDecoder.decode(ex.requestURI.rawPath ?: "/", "UTF-8")
        when {
            ex.requestMethod == "POST" -> send(ex, 200, "text/xml", xml(upload(ex)).toByteArray())
            path == "/live" -> liveStream(ex)
            query["custom"] == "1" && path.length > 1 && query["cmd"] == "4001" -> {
                val file = synchronized(this) { card.findByUrl(path) }
                if (file == null) send(ex, 404, "text/plain", ByteArray(0)) else send(ex, 200, "image/jpeg", file.thumbnail)
            }
            query["custom"] == "1" && query["cmd"] != null -> {
                val cmd = query.getValue("cmd")
                requests.add(Request(cmd, query["par"], query["str"]))
                val reply = synchronized(this) { command(cmd, query["par"], query["str"], query["md5"], ex) }
                send(ex, 200, "text/xml", xml(reply).toByteArray())
            }
            else -> serveFile(ex, path)
        }
    }

    private fun serveFile(ex: HttpExchange, path: String) {
        val file = synchronized(this) { card.findByUrl(path)?.file ?: card.rawFile(path) }
        if (file == null || !file.isFile) return send(ex, 404, "text/plain", ByteArray(0))
        val type = if (file.name.endsWith(".JPG", true)) "image/jpeg" else if (file.name.endsWith(".MP4", true)) "video/mp4" else "text/plain"
        val bytes = file.readBytes()
        val range = ex.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split("-")
        ex.responseHeaders.add("Accept-Ranges", "bytes")
        if (range != null && range[0].isNotEmpty()) {
            val from = range[0].toInt().coerceIn(0, bytes.size)
            val to = (range.getOrNull(1)?.takeIf { it.isNotEmpty() }?.toInt() ?: (bytes.size - 1)).coerceAtMost(bytes.size - 1)
            ex.responseHeaders.add("Content-Range", "bytes $from-$to/${bytes.size}")
            send(ex, 206, type, bytes.copyOfRange(from, to + 1))
        } else send(ex, 200, type, bytes)
    }

    /** MJPEG stream of the current picture, as long as live view is on and the client reads. */
    private fun liveStream(ex: HttpExchange) {
        if (!liveView) return send(ex, 503, "text/plain", ByteArray(0))
        ex.responseHeaders.add("Content-Type", "multipart/x-mixed-replace; boundary=frame")
        ex.sendResponseHeaders(200, 0)
        val out = ex.responseBody
        var n = 0
        try {
            while (liveView && poweredOn && wifiOn && n < 3000) {
                val frame = CameraCard.jpeg(320, 180, java.awt.Color.getHSBColor((n++ % 50) / 50f, 0.5f, 0.8f))
                out.write("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: ${frame.size}\r\n\r\n".toByteArray())
                out.write(frame)
                out.write("\r\n".toByteArray())
                out.flush()
                Thread.sleep(200)
            }
        } catch (e: IOException) { }
    }

    /** Multipart POST (part "fileupload1"): the file lands in the card root. Status -2 = upload failed. */
    private fun upload(ex: HttpExchange): String {
        val body = ex.requestBody.readBytes()
        val boundary = ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        val text = String(body, Charsets.ISO_8859_1)
        val start = if (boundary.isNullOrEmpty()) -1 else text.indexOf("--$boundary")
        val headerEnd = if (start < 0) -1 else text.indexOf("\r\n\r\n", start)
        val end = if (headerEnd < 0) -1 else text.indexOf("\r\n--$boundary", headerEnd + 4)
        val name = if (headerEnd < 0) null else Regex("filename=\"([^\"]+)\"").find(text.substring(start, headerEnd))?.groupValues?.get(1)
        if (end < 0 || name.isNullOrEmpty()) return function("3027", -2)
        synchronized(this) {
            val file = File(card.root, File(name).name)
            file.writeBytes(body.copyOfRange(headerEnd + 4, end))
            uploadedFile = file
        }
        return function("3027", 0)
    }

    // ---- commands ----------------------------------------------------------------------------
    private fun command(cmd: String, par: String?, str: String?, md5: String?, ex: HttpExchange): String {
        val p = par?.takeIf { it.isNotEmpty() }
        val s = str?.takeIf { it.isNotEmpty() }
        return when (cmd) {
            "1001" -> function(cmd, if (!sdInserted) -1 else if (takePhoto() == null) -11 else 0)
            "2001" -> if (p == "1") function(cmd, startRecording()) else { stopRecording(); function(cmd, 0) }
            "2015" -> { liveView = p == "1"; function(cmd, 0) }
            "2016" -> function(cmd, 0, "Value" to recordSeconds())
            "2019" -> {
                val link = "http://${ex.requestHeaders.getFirst("Host") ?: "$host:$httpPort"}/live"
                "<LIST>\n<MovieLiveViewLink>$link</MovieLiveViewLink>\n<PhotoLiveViewLink>$link</PhotoLiveViewLink>\n</LIST>\n"
            }
            "2104" -> { if (s != null) plateNumber = s; if (p != null) settings[cmd] = p; function(cmd, 0, "Value" to settings[cmd], "String" to plateNumber) }
            "2217" -> "<Function>\n<LIST>\n" + gpsSatellites.joinToString("") { "<SNR>$it</SNR>\n" } + "</LIST>\n</Function>\n"
            "2228", "2229" -> ota(cmd, s, md5)
            "3001" -> { if (p != null) { mode = p.toInt(); if (mode != 1) stopRecording() }; function(cmd, 0) }
            "3002" -> "<Function>\n" + supportedCommands.joinToString("") { "<Cmd>$it</Cmd>\n" } + "</Function>\n"
            "3003" -> if (s == null) function(cmd, -1) else { wifiSsid = s; function(cmd, 0) }
            "3004" -> if (s == null || s.length < 8) function(cmd, -1) else { wifiPassword = s; function(cmd, 0) }
            "3005" -> setClock(cmd) { LocalDateTime.of(LocalDate.parse(s), now().toLocalTime()) }
            "3006" -> setClock(cmd) { LocalDateTime.of(now().toLocalDate(), LocalTime.parse(s)) }
            "3010" -> if (!sdInserted) function(cmd, -1) else { stopRecording(); card.format(); freeBytesOverride = null; function(cmd, 0) }
            "3011" -> { catalogue.forEach { settings[it.cmd] = it.default.toString() }; function(cmd, 0) }
            "3012" -> function(cmd, 0, "MAC" to mac, "CustName" to "VANTRUE", "CustCode" to "01", "BrandCode" to "01",
                "Board" to board, "Chip" to "NT96670", "SDK" to "1.0", "Cat" to "DVR", "CmdVer" to "1", "Type" to "1",
                "Model" to model, "version" to firmwareVersion, "versionCode" to versionCode,
                "version_ahd" to (if (cameraCount > 1) rearFirmwareVersion else null))
            "3013" -> function(cmd, if (p == "1") installFirmware(true) else 0)
            "3014" -> "<Function>\n" + values().entries.joinToString("") { "<Cmd>${it.key}</Cmd>\n<Status>${it.value}</Status>\n" } + "</Function>\n"
            "3015" -> fileList(card.files.filter { it.folder != CameraCard.PARKING }.sortedBy { it.time }, p?.toIntOrNull(), s?.toIntOrNull())
            "3016" -> { heartbeats++; function(cmd, 0) }
            "3017" -> {
                val normal = card.files.filter { it.folder == CameraCard.NORMAL }.sumOf { it.size }
                val emrImage = card.files.filter { it.locked && it.isPhoto }.sumOf { it.size }
                val emrVideo = card.files.filter { it.locked && !it.isPhoto }.sumOf { it.size }
                function(cmd, if (sdInserted) 0 else -1, "Normal" to normal, "EmrImage" to emrImage, "EmrVideo" to emrVideo,
                    "FreeSize" to freeBytes(), "DiskSize" to card.totalBytes)
            }
            "3019" -> function(cmd, 0, "VOLTAGE" to voltage)
            "3022" -> function(cmd, 0, "Value" to cameraCount)
            "3024" -> function(cmd, 0, "Value" to if (sdInserted) 1 else 0)
            "3029" -> function(cmd, 0, "SSID" to wifiSsid, "PASSPHRASE" to wifiPassword)
            "3031" -> "<LIST>\n<CHK>${Integer.toHexString(menuItems().joinToString { it.cmd + it.options }.hashCode())}</CHK>\n" +
                menuItems().joinToString("") { item ->
                    "<Item>\n<Name>${item.name}</Name>\n<Cmd>${item.cmd}</Cmd>\n<MenuList>\n" +
                        item.options.withIndex().joinToString("") { "<Option>\n<Index>${item.indexPrefix}${it.index}</Index>\n<Id>${it.value}</Id>\n</Option>\n" } +
                        "</MenuList>\n</Item>\n"
                } + "</LIST>\n"
            "3034" -> function(cmd, 0, "Value" to 0)
            "3035" -> "<LIST>\n" + menuTree.joinToString("") { (top, children) ->
                "<Item>\n<Cmd>$top</Cmd>\n" + children.withIndex().joinToString("") { "<Option>\n<Index>${it.index}</Index>\n<Cmd>${it.value}</Cmd>\n</Option>\n" } + "</Item>\n"
            } + "</LIST>\n"
            "3036" -> fileList(card.files.filter { it.folder == CameraCard.PARKING }.sortedBy { it.time }, null, null)
            "3037" -> function(cmd, 0, "Value" to mode)
            "3038" -> { stopRecording(); pool.execute { Thread.sleep(100); push(3) }; function(cmd, 0) }
            "3039" -> { pool.execute { Thread.sleep(100); setWifiOn(false) }; function(cmd, 0) }
            "3117" -> { appState = p; function(cmd, 0) }
            "4003" -> {
                val file = s?.let { card.find(it) }
                // A path outside the media folders (e.g. an uploaded firmware "A:\x.bin") is a plain file.
                val raw = if (file == null && s != null) card.rawFile(s.substringAfter(":\\").replace('\\', '/')) else null
                if (raw != null) function(cmd, if (raw.delete()) 0 else -1)
                else if (file == null || file.locked) function(cmd, -1) else { card.delete(file); function(cmd, 0) }
            }
            "4006" -> s?.let { card.find(it) }?.let { it.locked = !it.locked; function(cmd, 0) } ?: function(cmd, -1)
            "8018" -> if (!sdInserted) function(cmd, -256) else function(cmd, 0, "List" to
                "\n<Option>\n<Index>0</Index>\n<Type>0</Type>\n<Driver>A:</Driver>\n<Name>SD</Name>\n" +
                "<FreeSize>${freeBytes()}</FreeSize>\n<TotalSize>${card.totalBytes}</TotalSize>\n</Option>\n")
            "10015" -> "<LIST>\n" + card.gpsFiles.joinToString("") { "<File>${card.gpsPath(it)}</File>\n" } + "</LIST>\n"
            else -> when {
                cmd !in supportedCommands -> function(cmd, -256)
                p == null -> function(cmd, 0, "Value" to settings[cmd])
                catalogue.firstOrNull { it.cmd == cmd }?.let { p.toIntOrNull() !in it.options.indices } == true -> function(cmd, -1)
                else -> { settings[cmd] = p; function(cmd, 0) }
            }
        }
    }

    /**
     * The option list (3031): the catalogue, each group of the menu tree (its entries as options) and on an S2 the
     * resolution 200201, whose options ("2132+n") set 2132.
     */
    private fun menuItems(): List<Setting> = catalogue +
        menuTree.filter { it.second.isNotEmpty() }.map { (group, entries) ->
            Setting(group, "MENU_$group", entries.map { e -> catalogue.first { it.cmd == e }.name }, 0)
        } + listOfNotNull(catalogue.first { it.cmd == "2132" }.takeIf { model == "S2" }?.let { Setting("200201", "MOVIE_REC_SIZE", it.options, it.default, "2132+") })

    /** Current values (3014): the settings, on an S2 also 200201 as the 2132 option it shows. */
    private fun values(): Map<String, String> = if (model == "S2") settings + ("200201" to "2132+${settings["2132"]}") else settings

    private fun setClock(cmd: String, time: () -> LocalDateTime): String = try {
        clockOffset = Duration.between(LocalDateTime.now(), time())
        function(cmd, 0)
    } catch (e: Exception) {
        function(cmd, -1)
    }

    /** 2228 front / 2229 rear: str=ready (answers OTA_FILE, the upload path), cancel, start&md5=. */
    private fun ota(cmd: String, state: String?, md5: String?): String = when (state) {
        "ready" -> { uploadedFile = null; function(cmd, 0, "OTA_FILE" to "/") }
        "cancel" -> function(cmd, 0)
        "start" -> {
            val file = uploadedFile
            if (file == null || md5 == null || !md5.equals(md5Of(file), true)) function(cmd, -3)
            else function(cmd, installFirmware(cmd == "2228"))
        }
        else -> function(cmd, -1)
    }

    private fun installFirmware(front: Boolean): Int {
        val file = uploadedFile ?: return -1
        val version = nextFirmwareVersion ?: file.name.substringBeforeLast('.')
        if (front) { firmwareVersion = version; versionCode++ } else rearFirmwareVersion = version
        nextFirmwareVersion = null
        return 0
    }

    private fun fileList(files: List<CardFile>, begin: Int?, end: Int?): String {
        val list = if (begin == null) files else files.subList(begin.coerceIn(0, files.size), ((end ?: files.size) + 1).coerceIn(begin.coerceIn(0, files.size), files.size))
        return "<LIST>\n" + list.joinToString("") { f ->
            "<ALLFile><File>\n<NAME>${f.name}</NAME>\n<FPATH>${f.fpath}</FPATH>\n<SIZE>${f.size}</SIZE>\n" +
                "<TIMECODE>${f.time.toEpochSecond(java.time.ZoneOffset.UTC)}</TIMECODE>\n<TIME>${f.time.format(FILE_TIME)}</TIME>\n" +
                "<LOCK>${if (f.locked) 1 else 0}</LOCK>\n<ATTR>${if (f.locked) 33 else 32}</ATTR>\n</File>\n</ALLFile>\n"
        } + "</LIST>\n"
    }

    private fun function(cmd: String, status: Int, vararg fields: Pair<String, Any?>): String =
        "<Function>\n<Cmd>$cmd</Cmd>\n<Status>$status</Status>\n" +
            fields.filter { it.second != null }.joinToString("") { "<${it.first}>${it.second}</${it.first}>\n" } + "</Function>\n"

    companion object {
        private val FILE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")

        private fun xml(body: String) = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n$body"

        private fun md5Of(file: File): String =
            MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }

        private fun parseQuery(raw: String?): Map<String, String> =
            raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            } ?: emptyMap()

        private fun send(ex: HttpExchange, code: Int, type: String, body: ByteArray) {
            ex.responseHeaders.add("Content-Type", type)
            if (ex.requestMethod == "HEAD") { ex.responseHeaders.add("Content-Length", body.size.toString()); ex.sendResponseHeaders(code, -1); return }
            ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
            ex.responseBody.write(body)
        }

        /** `CameraStandIn [httpPort [pushPort [host]]]`, default 8080 / 3333 on 127.0.0.1. */
        @JvmStatic
        fun main(args: Array<String>) {
            val camera = CameraStandIn(args.getOrNull(2) ?: "127.0.0.1", args.getOrNull(0)?.toInt() ?: 8080, args.getOrNull(1)?.toInt() ?: 3333)
            Runtime.getRuntime().addShutdownHook(Thread { camera.close() })
            println("camera stand-in: ${camera.baseUrl} push ${camera.pushPort} card ${camera.card.root} ssid ${camera.wifiSsid}")
            Thread.currentThread().join()
        }
    }
}
