/*
 * Prepares the app process. Crash reporting is installed when the base context is attached.
 * onCreate then initialises shared utilities, applies the stored day/night choice and the stored
 * video player choice from the about_info preferences, and turns on privacy mode.
 */
package com.lornenex.pro.dvr.vantrue

import android.content.Context

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication

import app.preference.PreferenceHelper

import startup.AppInitializer

import com.lordenor.lib.utils.BaseUtils

import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

import org.acra.ktx.initAcra

class MyApplication : MultiDexApplication() {

    /**
     * The preference file is opened only on first access, and both reads in onCreate share this
     * one instance.
     */
    val aboutInfoLazy = lazy {
        PreferenceHelper(this, "about_info")
    }

    fun getAboutInfo(): PreferenceHelper {
        return aboutInfoLazy.value
    }

    /**
     * ACRA is set up here, before onCreate runs, so failures in the rest of startup can still be
     * reported.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        initAcra(AcraConfigurer)
    }

    override fun onCreate() {
        super.onCreate()
        BaseUtils.init(this)
        AppInitializer.instance.init(this, true)
        // A stored true for "appearance" forces light mode, while false or a missing key forces
        // dark mode, so dark is the default.
        if (getAboutInfo().get("appearance", false) as Boolean) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        // A stored true for "decode_mode" selects IjkPlayerManager as the player; otherwise
        // Exo2PlayerManager is used.
        if (getAboutInfo().get("decode_mode", false) as Boolean) {
            PlayerFactory.setPlayManager(IjkPlayerManager::class.java)
        } else {
            PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
        }
        IjkPlayerManager.setLogLevel(6)
        BaseUtils.setPrivacyMode(true)
    }


}
