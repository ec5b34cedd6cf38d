/*
 * Records whether the app went to the background while a timer-enabled activity was paused, and
 * calls onAppResumed when it returns. onPause records the state only when isTimerEnabled is true.
 * onResume calls the hook only if the recorded state is true and the timer is still enabled.
 */
package com.lornenex.pro.dvr.vantrue.base

import android.app.ActivityManager

import app.network.NetworkManager

abstract class BaseTimerActivity : BaseSupportAct() {
    var inBackground = false

    abstract fun isTimerEnabled(): Boolean

    /**
     * Returns false as soon as a process with this package name is in the foreground, and also
     * returns false if the process list is null. Otherwise it closes and resets the NetworkManager
     * before returning true, so a mere check already drops the network connection.
     */
    fun isAppInBackground(): Boolean {
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = activityManager.runningAppProcesses ?: return false
        val packageName = applicationInfo.packageName
        for (appProcess in appProcesses) {
            if (packageName.equals(appProcess.processName, ignoreCase = true)
                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            ) {
                return false
            }
        }
        NetworkManager.getInstance().close()
        NetworkManager.reset()
        return true
    }

    fun updateBackgroundState() {
        inBackground = isAppInBackground()
    }

    open fun onAppResumed() {

    }

    override fun onDestroy() {
        super.onDestroy()
        inBackground = false
    }

    override fun onPause() {
        super.onPause()
        if (isTimerEnabled()) updateBackgroundState()
    }

    override fun onResume() {
        super.onResume()
        if (inBackground && isTimerEnabled()) {
            onAppResumed()
        }
    }

}
