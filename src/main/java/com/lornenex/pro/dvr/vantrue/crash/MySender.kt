/*
 * Writes each ACRA crash report to a new log file under the app cache's log/action directory on a
 * background thread. send() first formats the report using the ACRA configuration given to the
 * constructor. It names the file from the stored device's SSID and a millisecond timestamp, and
 * asks FileCleaner to clean the directory. Next, either the OTA update log manager or the general
 * log writer exports its logs into the file. The report text is appended after that export, and
 * only then is that log source cleared.
 */
package com.lornenex.pro.dvr.vantrue.crash

import android.content.Context
import android.util.Log
import com.lornenex.app.lib.device.utils.DeviceInfoStore
import app.util2.LogHelper
import app.util2.LogWriter
import app.ota2.OtaUpdateLogManager
import storage.FileCleaner
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.acra.config.CoreConfiguration
import org.acra.data.CrashReportData
import org.acra.sender.ReportSender

class MySender (private val config: CoreConfiguration) : ReportSender {

    /**
     * 在后台线程中把格式化后的崩溃报告写入日志目录，OTA 相关的报告同时导出升级日志，其余导出缓存日志。
     */
    override fun send(context: Context, errorContent: CrashReportData) {
        // Runs on a raw thread, so send() can return before the file is written.
        Thread {
            //把错误日志文本保存到日志缓存池里面
            val logPath = context.cacheDir.absolutePath + "/log"
            val dataPath = "${logPath}/action"
            val currentDeviceInfo = DeviceInfoStore.getOrCreate(context).queryDeviceInfo()
            // With ssId CAM01 the name is CAM01_<yyyyMMdd_HHmmss_SSS>_crash.log. A null device
            // info or a null ssId gives the prefix "unknown".
            val fileName = "${currentDeviceInfo?.ssId ?: "unknown"}_${SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(Date())}_crash.log"
            val file = File(dataPath, fileName)
            val dir = file.parentFile
            // The directory is created before export and append; a failed mkdirs is ignored.
            dir?.run {
                if (!exists()) {
                    mkdirs()
                }
            }
            // Runs before this crash's file is created.
            FileCleaner.clean(File(dataPath))
            //主要错误信息，包括一些系统信息
            val errorInfo = try {
                // Fields are separated by newlines and nested values by newline plus tab. Any
                // exception falls back to a fixed message plus the stack trace, so some report
                // text is still written.
                config.reportFormat.toFormattedString(errorContent, config.reportContent, "\n", "\n\t", false)

            } catch (e: Exception) {
                "${"Failed to convert Report to text"} ,${LogHelper.stackTraceToString(e)}"
            }

            // Reports carrying an OTA key export the OTA update log instead of the general log.
            if (errorContent.containsKey("OTA")) {
                Log.e("MySender", "send: ota升级失败")
                try {
                    OtaUpdateLogManager.getInstance(context).exportLogs(file)
                    // Creates the file only if the export left none and there is report text.
                    if (!file.exists() && errorInfo.isNotEmpty()) {
                        try {
                            file.createNewFile()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    // The formatted report is appended after whatever exportLogs put in the file.
                    file.appendText(errorInfo)
                    // Logs are cleared only after export and append succeed, so any failure keeps
                    // them.
                    OtaUpdateLogManager.getInstance(context).clearLogs()
                } catch (e: Exception) {
                    // Overwrites the file with just the exception message, dropping any exported
                    // logs and the report text.
                    file.writeText(e.message ?: "未知异常")
                }
            } else {
                try {
                    // Same sequence as the OTA branch, but with the general log writer's export
                    // and its asynchronous clear.
                    LogWriter.getInstance(context).exportToFile(file)
                    if (!file.exists() && errorInfo.isNotEmpty()) {
                        try {
                            file.createNewFile()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    file.appendText(errorInfo)
                    LogWriter.getInstance(context).clearAsync()
                } catch (e: Exception) {
                    file.writeText(e.message ?: "未知异常")
                }
            }
        }.start()
    }
}
