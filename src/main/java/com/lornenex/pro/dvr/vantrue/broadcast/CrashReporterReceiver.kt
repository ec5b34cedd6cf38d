package com.lornenex.pro.dvr.vantrue.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util2.LogWriter

class CrashReporterReceiver : BroadcastReceiver() {
    /**
     * This method is called when the BroadcastReceiver is receiving an Intent
     * broadcast.
     *
     * @param context The Context in which the receiver is running.
     * @param intent  The Intent being received.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra counts as true, so the flush clears by default.
        val isClear = intent.getBooleanExtra("isClear", true)
        val logWriter = LogWriter.getInstance(context)
        logWriter.flushAsync(isClear)
    }
}
