/*
 * Splash screen that waits one second and then opens either the home screen or the guide, closing
 * itself afterwards. On API 31 and later the system splash API is used. On older versions the
 * theme is chosen from the saved "appearance" flag.
 */
package com.lornenex.pro.dvr.vantrue.ui.welcome

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.pro.dvr.vantrue.ui.home.HomeAct
import app.preference.PreferenceHelper
import com.gyf.immersionbar.ImmersionBar

class SplashAct : AppCompatActivity() {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Lazy because the activity cannot back a PreferenceHelper until it has been attached, so the
     * helper is first built inside onCreate.
     */
    private val aboutInfoLazy = lazy {
        PreferenceHelper(this, "about_info")
    }

    private val aboutInfo: PreferenceHelper get() = aboutInfoLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        // Handle the splash screen transition
        if (Build.VERSION.SDK_INT >= 31) {
            installSplashScreen()
        } else {
            // setTheme must come before super.onCreate and setContentView for the theme to take
            // effect; true selects the light splash theme.
            var appearance: Boolean = aboutInfo.get("appearance", false) as Boolean
            if (appearance) {
                setTheme(R.style.Theme_SplashLight)
            } else {
                setTheme(R.style.Theme_SplashCode)
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        ImmersionBar.with(this).transparentStatusBar().statusBarView(R.id.status_bar).statusBarDarkFont(true).init()
        scheduleNavigation()
    }

    private fun scheduleNavigation() {
        // The delay runs on the main looper; openNextScreen fires 1000 ms after onCreate.
        handler.postDelayed({
            openNextScreen()
        }, 1_000)
    }

    private fun openNextScreen() {
        // Only the exact string "1" under key "guide" routes to HomeAct; the default "" or any
        // other value opens GuideAct.
        var cla: Class<*> = if (PreferenceHelper(
                this, "guide"
            ).get(
                "guide", ""
            ) == "1"
        ) HomeAct::class.java else GuideAct::class.java
        val intent = Intent(
            this, cla
        )
        // Marks this guide launch as coming from app start rather than from adding a device.
        DeviceConstants.isStartGuideByAddDevice = false
        startActivity(intent)
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish()
    }
}
