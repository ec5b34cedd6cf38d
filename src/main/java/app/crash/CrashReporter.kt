/*
 * A process-wide singleton that sends errors and context to two sinks: silent ACRA reports and the
 * app's local log. Values set through log or setUserId stay in ACRA's custom data until they are
 * removed, so they go with every later report.
 */
package app.crash

import app.util2.LogWriter
import com.lordenor.lib.utils.BaseUtils
import org.acra.ACRA

/**
 * The app's one crash facade. report/reportError send a silent ACRA report (MySender writes it
 * with the exported log); logError writes the error to the local log (LogWriter); log and
 * setUserId attach values to the reports that follow.
 */
class CrashReporter private constructor() {

    /** Sends a silent report; a null throwable sends one with no stack trace. */
    fun report(e: Throwable?) {
        ACRA.errorReporter.handleSilentException(e)
    }

    fun reportError(e: Throwable?) {
        report(e)
    }

    fun logError(e: Throwable?) {
        // Only the local log is written here; no ACRA report is sent from this method.
        LogWriter.getOrCreate(BaseUtils.getContext()).logAsync("E", this, e?.message, e)
    }

    /** Attaches msg under tag to the reports that follow. */
    fun log(tag: String, msg: String?) {
        if (msg == null) {
            ACRA.errorReporter.removeCustomData(tag)
        } else {
            ACRA.errorReporter.putCustomData(tag, msg)
        }
    }

    /** Attaches the user id to the reports that follow; null removes it. */
    fun setUserId(userId: String?) {
        log(KEY_USER_ID, userId)
    }

    companion object {
        private const val KEY_USER_ID = "USER_ID"

        @Volatile
        private var instance: CrashReporter? = null

        @JvmStatic
        fun getInstance(): CrashReporter =
            instance ?: synchronized(this) { instance ?: CrashReporter().also { instance = it } }
    }
}
