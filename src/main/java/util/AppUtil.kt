/*
 * A single static check that forwards to ActivityManager.isUserAMonkey.
 */
package util

import android.app.ActivityManager

object AppUtil {

    /** True while the app is driven by the monkey test tool. */
    @JvmStatic
    fun isMonkeyRun(): Boolean = ActivityManager.isUserAMonkey()
}
