/*
 * Checks that the project's ACRA sender, found through ServiceLoader as ACRA finds it, writes a
 * crash report into log/action under the app's cache folder. The report carries only a stack
 * trace. The folder is polled because the file may appear after send returns.
 */
package com.lornenex.pro.dvr.vantrue.crash

import androidx.test.core.app.ApplicationProvider
import com.lornenex.pro.dvr.vantrue.MyApplication
import org.acra.ReportField
import org.acra.config.CoreConfigurationBuilder
import org.acra.data.CrashReportData
import org.acra.sender.ReportSenderFactory
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.ServiceLoader

@RunWith(RobolectricTestRunner::class)
class CrashReportTest {

    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    @Test
    fun theProjectSenderWritesTheReportIntoTheActionLogFolder() {
        // ACRA finds the project's sender as a ReportSenderFactory service.
        val factory = ServiceLoader.load(ReportSenderFactory::class.java).single { it is MySenderFactory }
        val config = CoreConfigurationBuilder().withReportContent(listOf(ReportField.STACK_TRACE)).build()
        val report = CrashReportData().apply { put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: boom") }
        factory.create(app, config).send(app, report)

        val action = File(app.cacheDir, "log/action")
        var crash: File? = null
        var tries = 0
        // Polls up to 100 times, 50 ms apart (about 5 s), for a file ending in _crash.log that
        // contains "boom"; the first round runs with crash still null.
        while (tries++ < 100 && crash?.readText()?.contains("boom") != true) {
            Thread.sleep(50)
            crash = action.listFiles()?.firstOrNull { it.name.endsWith("_crash.log") }
        }
        // With only a stack trace in the report, the file name begins with "unknown_".
        assertTrue(crash!!.name.startsWith("unknown_"))
        assertTrue(crash!!.readText().contains("IllegalStateException: boom"))
    }
}
