/*
 * Stores app log entries in a SQLite table through a DaoMaster session and reads them back as
 * text, JSON or a file. Each writer takes the shared LOCK, builds a LogInfo with a timestamp, the
 * tag's class name and a download/upload figure from NetSpeedMonitor's byte counters, then inserts
 * it. Failures go to CrashReporter. The database opens lazily on first use, and the single
 * instance comes from the companion SingletonHolder. Speed figures depend on the counters left by
 * the previous write.
 */
package app.util2

import android.content.Context
import android.os.SystemClock
import app.network.NetworkManager
import app.util.FileSizeFormatter
import app.util.formatSpeed
import com.google.gson.Gson
import com.lordenor.lib.bean.LogInfo
import com.lordenor.lib.db.BaseLibSQLiteHelper
import com.lordenor.lib.db.DaoMaster
import com.lordenor.lib.db.DaoSession
import com.lordenor.lib.db.LogInfoDao
import app.crash.CrashReporter
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.max
import kotlin.math.roundToLong
import netspeed.NetSpeedMonitor

/**
 * The constructor is private, so instances come only through the companion's getInstance or
 * getOrCreate with a Context.
 */
internal class LogWriter private constructor(context: Context) {
    companion object :
        SingletonHolder<LogWriter, Context>(::LogWriter)

    /**
     * Opens log.db writable and creates the session only on first access, so constructing the
     * writer does no disk work.
     */
    private val sessionLazy = lazy {
        val helper = BaseLibSQLiteHelper(context, "log.db", null)

        DaoMaster(helper.getWritableDatabase()).newSession()
    }


    private val mDaoSession: DaoSession
        get() = sessionLazy.value


    /**
     * Reading this DAO forces the session, and so opens the database.
     */
    private val logInfoDaoLazy = lazy { mDaoSession.logInfoDao }

    private val logInfoDao: LogInfoDao
        get() = logInfoDaoLazy.value


    /**
     * Deletes every row, then detaches cached entities and clears the session so later reads can't
     * return deleted rows. Errors are only printed, and this runs without LOCK.
     */
    fun clearAll() {
        try {
            logInfoDao.deleteAll()
            logInfoDao.detachAll()
            mDaoSession.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * While holding LOCK, this always closes and resets NetworkManager and sleeps two seconds, so
     * each call blocks other writers for at least that long. The stored text is the message, the
     * optional stack trace, the connection description, a line of asterisks and the speed line.
     */
    fun writeLogEntry(
        throwable: Throwable?,
        level: String,
        tag: Any?,
        logString: String
    ) {
        LOCK.withLock {
            try {
                var ioInfo = ""
                NetworkManager.getInstance().close()
                NetworkManager.reset()
                Thread.sleep(2000)
                if (throwable == null) {
                    ioInfo = NetworkManager.describeConnection()
                } else {
                    ioInfo = LogHelper.stackTraceToString(throwable) + "\n" + NetworkManager.describeConnection()
                }
                ioInfo = ioInfo + "*******************************************************\n"
                val logInfo = LogInfo()

                val currentTime = Date()
                logInfo.setCreateTime(currentTime.time)
                val dateFormat = SimpleDateFormat("yyyy:MM:dd HH:mm:ss.SSS", Locale.getDefault())
                logInfo.setFormatDate(dateFormat.format(currentTime))
                logInfo.setLogLevel(level)
                // Only the class name of tag is stored, not its value. A null tag becomes the
                // literal NULL.
                logInfo.setTag(if (tag == null) "NULL" else tag.javaClass.name)
                // Must run before the speeds are read below, because it refreshes downloadSpeed
                // and uploadSpeed from the counters.
                updateNetSpeed()
                logInfo.setLog(
                    logString + "\n" + ioInfo + "当前网速： 下载[" +
                        formatSpeed(FileSizeFormatter.formatSize(downloadSpeed, 3, 2)) +
                        "] 上传[" +
                        formatSpeed(FileSizeFormatter.formatSize(uploadSpeed, 3, 2)) +
                        "]\n"
                )

                // Insert failures are reported here, so the outer handler sees only failures from
                // building the entry.
                try {
                    logInfoDao.insert(logInfo)
                } catch (e: Exception) {
                    CrashReporter.getInstance().report(e)
                }
            } catch (e: Exception) {
                CrashReporter.getInstance().report(e)
            }
            // Signalled whether or not the insert succeeded.
            CONDITION.signalAll()
        }
    }

    /**
     * Chooses the text by case. Level E with a null message runs the same close, reset and
     * two-second pause as writeLogEntry and logs the connection description. Otherwise a null
     * message becomes fixed fallback text, and any stack trace is appended with no newline.
     */
    fun writeLogWithThrowable(
        level: String, logString: String?, throwable: Throwable?,
        tag: Any?
    ) {
        LOCK.withLock {
            try {
                var logString = logString
                var ioInfo = ""


                if (level == "E" && logString == null) {
                    NetworkManager.getInstance().close()
                    NetworkManager.reset()
                    SystemClock.sleep(2000L)
                    if (throwable == null) {
                        ioInfo = NetworkManager.describeConnection()
                    } else {
                        ioInfo =
                            LogHelper.stackTraceToString(throwable) + "\n" + NetworkManager.describeConnection()
                    }
                    ioInfo =
                        ioInfo + "*******************************************************\n"
                    logString = ioInfo
                } else {
                    if (throwable == null) {
                        if (logString == null) {
                            logString = "未知异常"
                        }
                    } else {
                        // Example: message "x" with a throwable stores "x" followed directly by
                        // the trace, then the speed line with no newline between them.
                        logString = (logString ?: "未知异常") + LogHelper.stackTraceToString(
                            throwable
                        )
                    }
                }

                val logInfo = LogInfo()
                val currentTime = Date()
                logInfo.setCreateTime(currentTime.time)
                val dateFormat = SimpleDateFormat("yyyy:MM:dd HH:mm:ss.SSS", Locale.getDefault())
                logInfo.setFormatDate(dateFormat.format(currentTime))
                logInfo.setLogLevel(level)
                logInfo.setTag(if (tag == null) "NULL" else tag.javaClass.name)
                updateNetSpeed()
                logInfo.setLog(
                    logString + "当前网速： 下载[" +
                        formatSpeed(FileSizeFormatter.formatSize(downloadSpeed, 3, 2)) +
                        "] 上传[" +
                        formatSpeed(FileSizeFormatter.formatSize(uploadSpeed, 3, 2)) +
                        "]\n"
                )

                try {
                    logInfoDao.insert(logInfo)
                } catch (e: Exception) {
                    CrashReporter.getInstance().report(e)
                }
            } catch (e: Exception) {
                CrashReporter.getInstance().report(e)
            }

            CONDITION.signalAll()
        }
    }

    /**
     * Formats rows oldest first as "date  level/tag:" with the log on the next line. Returns an
     * empty string when the query fails.
     */
    fun dumpLogs(): String {
        val builder = StringBuilder()
        val list: List<LogInfo>? = queryLogs()
        if (list != null) {
            for (logInfo in list) {
                builder.append(logInfo.getFormatDate()).append("  ").append(logInfo.getLogLevel())
                    .append("/")
                    .append(logInfo.getTag()).append(":\n").append(logInfo.getLog())
                    .append("\n")
            }
        }
        return builder.toString()
    }

    /**
     * Queries twice: once to test for null and again for the list Gson serialises. Returns null
     * when a query fails or serialisation throws.
     */
    fun exportLogsJson(): String? {
        try {
            return if (queryLogs() == null) {
                null
            } else (Gson().toJson(queryLogs()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Starts a new thread on each call, and the deletion runs outside LOCK.
     */
    fun clearAsync() {
        Thread(Runnable { this.clearAll() }).start()
    }

    /**
     * Raw SQL removes rows whose creation time is at or before timeVal, bypassing the DAO cache.
     * For that reason cached entities are detached and the session cleared afterwards, even on
     * failure.
     */
    fun deleteLogsBefore(timeVal: Long) {
        try {
            val sql =
                "DELETE FROM LOG_INFO WHERE " + LogInfoDao.Properties.CreateTime.columnName + "<=?"
            logInfoDao.database.execSQL(
                sql, arrayOf<Long>(
                    timeVal
                )
            )
            mDaoSession.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            logInfoDao.detachAll()
            mDaoSession.clear()
        }
    }

    // Scaled byte delta since the previous sample, never negative
    private fun calcSpeed(current: Long, last: Long): Long {
        // Example: counters of 1,000 then 6,000 give round(5,000 × 0.2) = 1,000. A counter that
        // drops gives 0.
        return max((((current - last) * 0.2)).roundToLong(), 0L)
    }

    /**
     * Runs flushLogs on a new thread so the caller doesn't wait for LOCK.
     */
    fun flushAsync(isClearLog: Boolean) {
        Thread(
            Runnable {
                flushLogs(
                    isClearLog
                )
            }).start()
    }

    /**
     * Each call spawns its own thread, so two calls can take LOCK and be stored in either order.
     * The caller never waits for the two-second pause.
     */
    fun log(level: String="I", tag: Any?, logString: String, throwable: Throwable? = null) {
        Thread { writeLogEntry(throwable, level, tag, logString) }.start()
    }

    /**
     * logString may be null, in which case writeLogWithThrowable picks the text.
     */
    fun logAsync(level: String = "I", tag: Any?, logString: String? = null, throwable: Throwable? = null) {
        Thread { writeLogWithThrowable(level, logString, throwable, tag) }.start()
    }

    /**
     * Refreshed only when an entry is written, so readers see the figure from the most recent
     * write.
     */
    var downloadSpeed: Long = 0
        private set
    var uploadSpeed: Long = 0
        private set

    /**
     * These counters start at 0, so the first write's figure is a fifth of the whole counter
     * total.
     */
    private var txBytes: Long = 0
    private var rxBytes: Long = 0

    private val netSpeedMonitor = NetSpeedMonitor.getInstance()

    // Reports when error entries are stored, otherwise clears the log or writes a separator
    fun flushLogs(isClearLog: Boolean) {
        LOCK.withLock {
            try {
                // With any level-E rows stored, the crash reporter is called with null and nothing
                // is cleared.
                val count =
                    logInfoDao.queryBuilder().where(LogInfoDao.Properties.LogLevel.eq("E"))
                        .count()
                if (count != 0L) {
                    CrashReporter.getInstance().report(null)
                } else if (isClearLog) {
                    // clearAsync and logAsync start new threads. The clear or the separator entry
                    // therefore happens after this lock is released, not inside it.
                    clearAsync()
                } else {
                    logAsync(
                        level = "I",
                        tag = null,
                        logString = "*************************************分割线*************************************\n"
                    )
                }
            } catch (e: Exception) {
                CrashReporter.getInstance().report(e)
            }
            CONDITION.signalAll()
        }
    }


    /**
     * Returns all rows ordered by creation time ascending, or null after reporting a failure.
     * Callers treat null as nothing to output.
     */
    private fun queryLogs(): List<LogInfo>? {
        return try {
            logInfoDao.queryBuilder().orderAsc(LogInfoDao.Properties.CreateTime).list()
        } catch (e: Exception) {
            CrashReporter.getInstance().report(e)
            null
        }
    }

    /**
     * Each update replaces its stored counter, so the next write measures from this sample.
     */
    private fun updateNetSpeed() {
        updateDownload(netSpeedMonitor.getTotalRxBytes())
        updateUpload(netSpeedMonitor.getTotalTxBytes())
    }

    private fun updateDownload(value: Long) {
        downloadSpeed = calcSpeed(value, rxBytes)
        rxBytes = value
    }

    private fun updateUpload(value: Long) {
        uploadSpeed = calcSpeed(value, txBytes)
        txBytes = value
    }

    /**
     * Appends without truncating, so repeated exports accumulate. The file is created inside the
     * loop, so an empty table creates no file. A failed createNewFile is only printed, and the
     * append is still attempted.
     */
    fun exportToFile(logFile: File) {
        val v = queryLogs()

        if (v != null) {
            for (logInfo in v) {
                if (!logFile.exists()) {
                    try {
                        logFile.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                logFile.appendText(logInfo.getFormatDate())
                logFile.appendText("  ")
                logFile.appendText(logInfo.getLogLevel())
                logFile.appendText("/")
                logFile.appendText(logInfo.getTag())
                logFile.appendText(":\n")
                logFile.appendText(logInfo.getLog())
                logFile.appendText("\n")
            }
        }
    }

    /**
     * Shared by writeLogEntry, writeLogWithThrowable and flushLogs. The nested writers started
     * from flushLogs run on other threads and wait for it.
     */
    private val LOCK = ReentrantLock()
    /**
     * Signalled after every locked write or flush, though nothing in this class awaits it.
     */
    private val CONDITION = LOCK.newCondition()
}
