/*
 * Wraps Android SDK version checks and builds the wifi settings panel intent.
 */
package compat

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.annotation.ChecksSdkIntAtLeast
import androidx.annotation.RequiresApi

object BuildCompat {
    @JvmStatic
    val isJellyBeanMr1OrLater: Boolean
        @ChecksSdkIntAtLeast(api = 17)
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1

    @JvmStatic
    val isMarshmallowOrLater: Boolean
        @ChecksSdkIntAtLeast(api = 23)
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /**
     * Settings.Panel exists only from API 29, so callers must have checked isQOrLater first.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.Q)
    fun createWifiPanelIntent(): Intent {
        return Intent(Settings.Panel.ACTION_WIFI)
    }

    @JvmStatic
    val isQOrLater: Boolean
        /**
         * Unlike the other checks, this getter has no ChecksSdkIntAtLeast annotation, so that lint
         * check is suppressed for it.
         */
        @SuppressLint("AnnotateVersionCheck")
        get() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        }
}
