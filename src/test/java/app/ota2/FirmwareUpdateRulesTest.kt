/*
 * Robolectric tests of the firmware path. They cover OtaVersionManager's signed version check
 * against a local update server object, OtaVersionRepository's version list, and
 * OtaFileManagerImpl's download and upload. setUp points UpdateServerAddress.BASE_URL at the
 * server and replays the device handshake, so the camera's board, Wi-Fi name and firmware version
 * are stored before any check runs. tearDown clears the address and closes the server. Streams are
 * awaited by pumping the main looper, and download outcomes arrive as Handler messages.
 */
package app.ota2

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.database.AppDatabaseHelper
import app.database.DaoMaster2
import app.update.UpdateServerAddress
import com.lordenor.lib.net.AbNetDelegate
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.manager.DeviceFactory
import com.lornenex.app.lib.device.manager.DeviceManager
import com.lornenex.app.lib.novatek.control.NovatekManager
import com.lornenex.pro.dvr.vantrue.bean.OTAVersionInfo
import com.lornenex.pro.dvr.vantrue.crash.FileUploadException
import com.lornenex.pro.dvr.vantrue.crash.OTAVersionCheckException
import com.sun.net.httpserver.HttpServer
import io.reactivex.rxjava3.core.Observable
import com.liulishuo.okdownload.OkDownloadProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import server.UpdateServerStandIn
import testutil.CameraRule
import java.net.InetSocketAddress
import java.time.Duration

/** The firmware check and transfer rules, against the update server and camera stand-ins. */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateRulesTest {

    @get:Rule
    val cameraRule = CameraRule()
    private val camera get() = cameraRule.camera
    private lateinit var server: UpdateServerStandIn
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // What the system does at process start for the manifest's OkDownloadProvider.
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "${app.packageName}.com.liulishuo.okdownload")
        // A phone with free storage (OkDownload checks it before writing).
        ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 20, 1 shl 20)
        server = UpdateServerStandIn()
        UpdateServerAddress.BASE_URL = server.baseUrl
        // The device list's handshake stores the camera (board, Wi-Fi, firmware version).
        DeviceFactory.resetDeviceManager()
        DeviceManager.setDeviceMangerByCache(NovatekManager::class.java)
        val bridge: BaseDeviceBridge = DeviceManagerImpl(builder())
        // Each call is awaited before the next, and await rethrows errors, so a failed handshake
        // fails setUp.
        await(bridge.getSupportCmdList())
        await(bridge.getFWVersion(true))
        await(bridge.getDeviceInfo(false))
    }

    @After
    fun tearDown() {
        // Clears the static address so no later code reaches a closed server.
        UpdateServerAddress.BASE_URL = null
        server.close()
    }

    /**
     * A fresh builder on every call, each reading DeviceConstants.BASE_URL at that moment; the
     * upload test changes that address.
     */
    private fun builder() = AbNetDelegate.Builder(DeviceConstants.BASE_URL, app).setObject(this)

    private fun <T : Any> outcome(source: Observable<T>): Pair<T?, Throwable?> {
        var value: T? = null
        var error: Throwable? = null
        var done = false
        // Only the last emitted value is kept.
        source.subscribe({ value = it }, { error = it; done = true }, { done = true })
        waitFor { done }
        return value to error
    }

    /**
     * Rethrows the stream's error; a stream that completes with no value fails with an
     * AssertionError.
     */
    private fun <T : Any> await(source: Observable<T>): T {
        val (value, error) = outcome(source)
        error?.let { throw it }
        return value ?: throw AssertionError("no value")
    }

    private fun waitFor(condition: () -> Boolean) {
        // Pumps the main looper 50 ms per round with a 5 ms real sleep, for up to 20 s, then
        // asserts the condition, so a timeout fails with "timed out".
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        assertTrue("timed out", condition())
    }

    /**
     * Reopens the database on each call and loads every stored OTA version row.
     */
    private fun storedVersions(): List<OTAVersionInfo> =
        DaoMaster2(AppDatabaseHelper(app, "vantrue.db", null).writableDatabase).newSession().otaVersionInfoDao.loadAll()

    @Test
    fun theSignedCheckIsAcceptedAndANewerFirmwareIsStoredForTheCamera() {
        // Publishes a firmware for the board that the handshake stored.
        server.publishFirmware(camera.board, "N4_V1.0.1")
        val info = await(OtaVersionManager(builder()).getOtaVersion())
        // versionTag 1 is the newer-firmware answer, and the stored row carries the Wi-Fi name
        // from CameraRule.
        assertEquals(1, info.versionTag)
        assertEquals("N4_V1.0.1", info.new_version)
        assertEquals(cameraRule.ssid, storedVersions().single().ssid)
        // Exactly one request goes to /app/api. Its query has only these five keys, and its sign
        // matches the server's own signature once lowercased, so the letter case of the sent hex
        // does not matter.
        val query = server.requests.single { it.path == "/app/api" }.query
        assertEquals(setOf("appKey", "device", "method", "version", "sign"), query.keys)
        assertEquals(server.sign(query), query["sign"]!!.lowercase())
        // The version sent is the firmware that the handshake read from the camera.
        assertEquals(camera.firmwareVersion, query["version"])
    }

    @Test
    fun aCameraOnV109IsOfferedThePublishedV1010() {
        // After changing the camera's version, getFWVersion runs again so the stored version
        // follows.
        camera.firmwareVersion = "${camera.board}_V1.0.9"
        await(DeviceManagerImpl(builder()).getFWVersion(true))
        // Offered only if versions compare numerically part by part (10 > 9); compared as plain
        // text, V1.0.10 would sort below V1.0.9.
        server.publishFirmware(camera.board, "${camera.board}_V1.0.10")
        val info = await(OtaVersionManager(builder()).getOtaVersion())
        val list = await(OtaVersionRepository(builder()).getVersionList())
        // Entries with itemType 4 carry the offered version, and a single row is stored.
        assertEquals(listOf("${camera.board}_V1.0.10"), list.filter { it.itemType == 4 }.map { it.versionVal })
        assertEquals(1, storedVersions().size)
        assertEquals(1, info.versionTag)
    }

    @Test
    fun aRequestSignedWithAnotherSecretIsRefused() {
        // The first server is closed and replaced by one with a different secret, and BASE_URL
        // moves to it. Its refusal must surface as OTAVersionCheckException, with nothing stored.
        server.close()
        server = UpdateServerStandIn(appSecret = "another secret").also { UpdateServerAddress.BASE_URL = it.baseUrl }
        server.publishFirmware(camera.board, "N4_V1.0.1")
        assertTrue(outcome(OtaVersionManager(builder()).getOtaVersion()).second is OTAVersionCheckException)
        assertTrue(storedVersions().isEmpty())
    }

    @Test
    fun aReplyForAnotherBoardIsRejected() {
        // publishFirmware returns the published entry; setting its device makes the reply name a
        // board other than the camera's.
        server.publishFirmware(camera.board, "N4_V1.0.1").device = "F1"
        assertTrue(outcome(OtaVersionManager(builder()).getOtaVersion()).second is OTAVersionCheckException)
        assertTrue(storedVersions().isEmpty())
    }

    @Test
    fun aDownloadWhoseMd5DiffersIsDeletedAndReportedAsFailed() {
        server.publishFirmware(camera.board, "N4_V1.0.1").announcedMd5 = "0".repeat(32)
        await(OtaVersionManager(builder()).getOtaVersion())
        // Messages with what 1 are ignored, and result keeps the latest other value.
        var result = 0
        // startDownload reports through messages to this main-looper Handler.
        OtaFileManagerImpl(builder()).startDownload(true, object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) { if (msg.what != 1) result = msg.what }
        })
        waitFor { result != 0 }
        // 3 is the failure result. The file was fetched once, and the stored row is back to
        // fileState 0 with no path.
        assertEquals(3, result)
        assertEquals(listOf("N4_V1.0.1.bin"), server.downloads)
        val stored = storedVersions().single()
        assertEquals(0, stored.fileState)
        assertEquals(null, stored.absolutePath)
    }

    @Test
    fun anUploadFailureReplyFailsThePush() {
        server.publishFirmware(camera.board, "N4_V1.0.1")
        await(OtaVersionManager(builder()).getOtaVersion())
        var result = 0
        OtaFileManagerImpl(builder()).startDownload(true, object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) { if (msg.what != 1) result = msg.what }
        })
        waitFor { result != 0 }
        // The download ends with 2 here, not the 3 of the bad-digest case, before the upload part
        // begins.
        assertEquals(2, result)
        // A camera that answers the multipart POST with Status -2.
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Every request other than a POST gets the other reply: Status 0 with an OTA_FILE of
            // /.
            createContext("/") { ex ->
                val reply = if (ex.requestMethod == "POST") "<Function><Cmd>3027</Cmd><Status>-2</Status></Function>"
                else "<Function><Cmd>2228</Cmd><Status>0</Status><OTA_FILE>/</OTA_FILE></Function>"
                // The request body is read in full before the reply is sent. reply.length equals
                // its byte count because the text is ASCII.
                ex.requestBody.readBytes()
                ex.sendResponseHeaders(200, reply.length.toLong()); ex.responseBody.write(reply.toByteArray()); ex.close()
            }
            start()
        }
        try {
            // Points the camera address at this server for uploadFile.
            DeviceConstants.BASE_URL = "http://127.0.0.1:${failing.address.port}/"
            val (_, error) = outcome(OtaFileManagerImpl(builder()).uploadFile(Handler(Looper.getMainLooper())))
            assertTrue("$error", error is FileUploadException)
            // The upload must fail with FileUploadException, and command 2228 must never reach the
            // CameraRule camera.
            assertFalse(camera.requests.any { it.cmd == "2228" })
        } finally {
            // stop(0) shuts the server down without a wait, even when an assertion fails.
            failing.stop(0)
        }
    }
}
