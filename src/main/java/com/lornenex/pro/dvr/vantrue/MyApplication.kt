package com.lornenex.pro.dvr.vantrue

import android.content.Context

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication

import prefs.OtaBroadcastConstants

import startup.AppInitializer

import com.lordenor.lib.utils.BaseUtils

import h2.d_2
import h2.e_2

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

import za.a_2

class MyApplication : MultiDexApplication() {

    /**
     * Created on first access, so the preference store is only opened once something reads it.
     */
    val aboutInfoLazy = lazy {
        OtaBroadcastConstants(this, "about_info")
    }

    fun getAboutInfo(): OtaBroadcastConstants {
        return aboutInfoLazy.value
    }

    /**
     * Crash reporting is set up here, before onCreate, so failures during the rest of startup can
     * still be reported.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        a_2.a(this, AcraConfigurer)
    }

    override fun onCreate() {
        super.onCreate()
        BaseUtils.init(this)
        AppInitializer.instance.init(this, true)
        // A stored true for "appearance" forces light mode; false or an unset key gives dark mode.
        if (getAboutInfo().get("appearance", false) as Boolean) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        // A stored true for "decode_mode" selects d_2 as the player; otherwise Exo2PlayerManager
        // is used.
        if (getAboutInfo().get("decode_mode", false) as Boolean) {
            e_2.b(d_2::class.java)
        } else {
            e_2.b(Exo2PlayerManager::class.java)
        }
        d_2.j(6)
        BaseUtils.setPrivacyMode(true)
    }


}
