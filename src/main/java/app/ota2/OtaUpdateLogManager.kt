/*
 * Stores OTA upgrade log rows in a local database through a lazily opened DAO session, and reads
 * them back for lookup and export. Public saveLog hands each entry to a new thread, where the
 * private saveLog stamps it, appends any error's stack trace, and inserts it under a shared lock.
 * findLog returns the highest-step row for a mac and ssid pair, and exportLogs writes rows in step
 * order to a text file. Each method catches its own database errors.
 */
package app.ota2

import android.content.Context
import com.lornenex.pro.dvr.vantrue.bean.OTAUpdateLog
import com.lornenex.pro.dvr.vantrue.db.OTAUpdateLogDao
import app.database.AppDatabaseHelper
import app.database.DaoMaster2
import app.database.DaoSession2
import app.util2.LogHelper
import app.util2.SingletonHolder
import org.acra.ACRA
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import java.util.zip.DataFormatException
import kotlin.concurrent.withLock

class OtaUpdateLogManager private constructor(context: Context) {

    /**
     * Serializes the writes, since the public saveLog starts one thread per log.
     */
    private val lock = ReentrantLock()
    private val condition = lock.newCondition()

    /**
     * Opens the writable database only on first access, not when the manager is constructed.
     */
    private val daoSession: DaoSession2 by lazy {
        val helper = AppDatabaseHelper(context, "vantrue.db", null)
        DaoMaster2(helper.writableDatabase).newSession()
    }

    private val dao: OTAUpdateLogDao by lazy { daoSession.otaUpdateLogDao }

    private fun saveLog(
        log: OTAUpdateLog?,
        createDate: Date,
        error: Throwable?
    ) {
        lock.withLock {
            log?.let {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                // Clearing id lets the same object be inserted again as a new row; the caller's
                // object is changed in place.
                it.id = null
                // Stores a local-time string in year-month-day hour:minute:second form.
                it.createTime = try {
                    sdf.format(createDate)
                } catch (e: DataFormatException) {
                    sdf.format(Date())
                }
                // With an error, the text becomes the old log, or empty if null, followed by a
                // colon and newline, the stack trace, and a newline.
                error?.let { e ->
                    it.log = (it.log ?: "") + ":\n${LogHelper.stackTraceToString(e)}\n"
                }
                try {
                    dao.insert(it)
                    // Clearing the session after each insert keeps inserted entities from staying
                    // cached.
                    daoSession.clear()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // Insert failures are reported silently, so a failed log never throws on the
                    // worker thread.
                    ACRA.errorReporter.handleSilentException(ex)
                }
            }
            condition.signalAll()
        }
    }

    fun saveLog(
        log: OTAUpdateLog?,
        error: Throwable? = null,
        createTime: Date = Date()
    ) {
        // The default createTime is taken at the call, so the stored time is when saveLog was
        // called, not when the thread gets the lock; the lock keeps inserts from overlapping but
        // does not fix their order.
        Thread { saveLog(log, createTime, error) }.start()
    }

    fun clearLogs() {
        try {
            dao.deleteAll()
            // Detaching and clearing drop cached entities so later reads do not return deleted
            // rows; failures are only printed.
            dao.detachAll()
            daoSession.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun findLog(mac: String, ssid: String): OTAUpdateLog? {
        var ret: OTAUpdateLog? = null
        try {
            // Dropping cached entities makes the query load fresh rows from the database.
            dao.detachAll()
            daoSession.clear()
            // Descending step with limit 1 picks the highest-step row for this mac and ssid; no
            // match or any exception yields null.
            ret = dao.queryBuilder()
                .where(
                    OTAUpdateLogDao.Properties.mac.eq(mac),
                    OTAUpdateLogDao.Properties.ssid.eq(ssid)
                )
                .orderDesc(OTAUpdateLogDao.Properties.step).limit(1)
                .unique() as OTAUpdateLog?
        } catch (ignore: Exception) {
        }
        return ret
    }

    fun exportLogs(file: File) {
        try {
            val logs = dao.queryBuilder().orderAsc(OTAUpdateLogDao.Properties.step).list()
            // Nothing is written unless more than one row exists.
            if (logs.size > 1) {
                if (!file.exists()) {
                    try {
                        file.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                // Text is appended, so an existing file keeps its earlier content.
                for (log in logs) {
                    // Writing stops at the first row whose step is -1.
                    if (log.step == -1) {
                        break
                    }
                    file.appendText("***************step:" + log.step + "***begin")
                    // Only the step-0 row writes the ssid, mac and old and target version header.
                    if (log.step == 0) {
                        file.appendText(log.ssid + "\n")
                        file.appendText(log.mac + "\n")
                        file.appendText("设备旧版本(前路)：" + log.oldVersion + "\n")
                        file.appendText("设备旧版本(后路)：" + log.rearVersion + "\n")
                        file.appendText("目标版本(前路):" + log.targetVersion + "\n")
                        file.appendText("目标版本(后路):" + log.targetRearVersion + "\n")
                    }
                    // A logType of 0 prints as normal; any other value prints as an error entry.
                    file.appendText(
                        "日志类型：" + (if (log.logType == 0) "普通" else "异常") + "\n"
                    )
                    file.appendText("日志详情：" + log.log + "\n")
                    file.appendText("操作时间：" + log.createTime + "\n\n")
                    file.appendText("***************step:" + log.step + "***end")
                }
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * The constructor is private; instances come through the companion, which receives the
     * constructor reference and a Context.
     */
    companion object : SingletonHolder<OtaUpdateLogManager, Context>(::OtaUpdateLogManager)
}
