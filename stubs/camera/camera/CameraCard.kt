// Camera stand-in for tests and the launcher, not the real device: the SD card of the stand-in camera.
package camera

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.imageio.ImageIO

/**
 * One file on the card. The app names it by its card path (FPATH, `A:\Normal\x.MP4`) and fetches it
 * at the URL path `/Normal/x.MP4`; a name containing "E" is what the app reads as locked, ATTR 33 /
 * LOCK 1 mark files locked on the card.
 */
class CardFile(val folder: String, val name: String, val time: LocalDateTime, var locked: Boolean, val file: File) {
    val fpath: String get() = "A:\\$folder\\$name"
    val urlPath: String get() = "/$folder/$name"
    val size: Long get() = file.length()
    val isPhoto: Boolean get() = name.endsWith(".JPG", true) || name.endsWith(".PNG", true)
    var thumbnail: ByteArray = ByteArray(0)
}

/**
 * The card: a directory under a temp dir with the folders the app knows (Normal, Event, Photo as in
 * app.folder.FolderControlImpl, Parking for the parking list, GPS for the mileage logs).
 */
class CameraCard(val root: File) {
    val files = mutableListOf<CardFile>()
    val gpsFiles = mutableListOf<File>()
    var totalBytes: Long = 32L * 1024 * 1024 * 1024
    private var counter = 0

    val usedBytes: Long get() = files.sumOf { it.size } + gpsFiles.sumOf { it.length() }

    fun find(fpath: String): CardFile? = files.firstOrNull { it.fpath.equals(fpath, true) }

    fun findByUrl(path: String): CardFile? = files.firstOrNull { it.urlPath.equals(path, true) }

    /** Adds a new file named from the device time, a running number and the suffix (F normal, E event, P parking). */
    fun add(folder: String, time: LocalDateTime, suffix: String, locked: Boolean, photo: Boolean, seconds: Int = 0): CardFile {
        counter++
        val ext = if (photo) "JPG" else "MP4"
        val name = "${time.format(NAME_TIME)}_${"%04d".format(counter)}$suffix.$ext"
        val dir = File(root, folder).apply { mkdirs() }
        val target = File(dir, name)
        val color = Color.getHSBColor((counter * 0.17f) % 1f, 0.6f, 0.9f)
        if (photo) target.writeBytes(jpeg(640, 360, color)) else target.writeBytes(mp4(seconds))
        val cardFile = CardFile(folder, name, time, locked, target)
        cardFile.thumbnail = jpeg(160, 90, color)
        files.add(cardFile)
        return cardFile
    }

    fun delete(file: CardFile) {
        file.file.delete()
        files.remove(file)
    }

    /** Format: every file and GPS log is removed, the empty folders stay. */
    fun format() {
        files.toList().forEach { delete(it) }
        gpsFiles.forEach { it.delete() }
        gpsFiles.clear()
        root.listFiles()?.filter { it.isFile }?.forEach { it.delete() }
        FOLDERS.forEach { File(root, it).mkdirs() }
    }

    /** A GPS log line: yyyyMMddHHmmss,lon,E/W,lat,N/S,speed in knots,elevation (MileageInfoImpl reads it so). */
    fun addGpsPoint(time: LocalDateTime, lon: Double, lat: Double, speedKnots: Double, elevation: Double) {
        val log = gpsFiles.lastOrNull() ?: File(File(root, GPS).apply { mkdirs() }, "${time.format(NAME_TIME)}.TXT")
            .also { gpsFiles.add(it) }
        val line = String.format(Locale.ROOT, "%s,%.6f,%s,%.6f,%s,%.1f,%.1f\n", time.format(GPS_TIME),
            Math.abs(lon), if (lon >= 0) "E" else "W", Math.abs(lat), if (lat >= 0) "N" else "S", speedKnots, elevation)
        log.appendText(line)
    }

    /** Starts a new GPS log file (one per trip on the device). */
    fun newGpsLog(time: LocalDateTime) {
        gpsFiles.add(File(File(root, GPS).apply { mkdirs() }, "${time.format(NAME_TIME)}_${gpsFiles.size}.TXT"))
    }

    fun gpsPath(file: File): String = "A:\\$GPS\\${file.name}"

    /** A file under the card root (GPS logs, uploaded firmware) by its URL path. */
    fun rawFile(path: String): File? {
        val f = File(root, path.trimStart('/')).canonicalFile
        return if (f.path.startsWith(root.canonicalPath) && f.isFile) f else null
    }

    companion object {
        const val NORMAL = "Normal"
        const val EVENT = "Event"
        const val PHOTO = "Photo"
        const val PARKING = "Parking"
        const val GPS = "GPS"
        val FOLDERS = listOf(NORMAL, EVENT, PHOTO, PARKING, GPS)
        val NAME_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss")
        val GPS_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")

        fun jpeg(width: Int, height: Int, color: Color): ByteArray {
            val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
            val g = image.createGraphics()
            g.color = color
            g.fillRect(0, 0, width, height)
            g.color = Color.WHITE
            g.fillRect(width / 8, height / 2, width * 3 / 4, height / 10)
            g.dispose()
            val out = ByteArrayOutputStream()
            ImageIO.write(image, "jpg", out)
            return out.toByteArray()
        }

        /** Clips made by [mp4], by length, shared by every stand-in on this machine. */
        private val CLIPS = File(System.getProperty("java.io.tmpdir"), "camera-clips").apply { mkdirs() }

        /**
         * A real MP4 clip of that many seconds (at least one): a 320x240 test picture at 10 frames a
         * second, a key frame each second and no B-frames, made once with Debian's ffmpeg and kept in
         * a temp dir.
         */
        fun mp4(seconds: Int): ByteArray {
            val length = seconds.coerceAtLeast(1)
            val clip = File(CLIPS, "$length.mp4")
            synchronized(CLIPS) {
                if (!clip.isFile) {
                    val part = File(CLIPS, "$length.${ProcessHandle.current().pid()}.part.mp4")
                    val ffmpeg = ProcessBuilder("ffmpeg", "-v", "error", "-nostdin", "-y", "-f", "lavfi",
                        "-i", "testsrc=duration=$length:size=320x240:rate=10", "-pix_fmt", "yuv420p", "-g", "10",
                        "-bf", "0", "-movflags", "+faststart", part.path).redirectError(ProcessBuilder.Redirect.INHERIT).start()
                    check(ffmpeg.waitFor() == 0) { "ffmpeg made no $length s clip" }
                    part.renameTo(clip)
                }
            }
            return clip.readBytes()
        }
    }
}
