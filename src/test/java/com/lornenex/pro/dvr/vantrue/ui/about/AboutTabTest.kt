package com.lornenex.pro.dvr.vantrue.ui.about

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lornenex.pro.dvr.vantrue.MyApplication
import app.util2.LogWriter
import com.lornenex.pro.dvr.vantrue.bean.ABOUT_VIEW_TYPE_CACHE
import com.lornenex.pro.dvr.vantrue.bean.ABOUT_VIEW_TYPE_CONTACT
import com.lornenex.pro.dvr.vantrue.bean.ABOUT_VIEW_TYPE_OTA_INFO
import com.lornenex.pro.dvr.vantrue.ui.home.HomeAct
import com.lornenex.pro.dvr.vantrue.ui.ota.OTAVersionUpdateAct
import com.sanjiang.vantruecam.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class AboutTabTest {

    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    private fun <T> await(what: () -> T?): T {
        repeat(150) {
            idle()
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun openAbout(): Pair<HomeAct, RecyclerView> {
        val home = Robolectric.buildActivity(HomeAct::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_about
        val list = await { home.findViewById<RecyclerView>(R.id.recycler_about_list)?.takeIf { (it.adapter?.itemCount ?: 0) > 3 } }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return home to list
    }

    /** Clicks the child [id] of the first row of [viewType]. */
    private fun click(list: RecyclerView, viewType: Int, id: Int) {
        val adapter = list.adapter as AboutInfoListAdapter
        val position = adapter.data.indexOfFirst { it.viewType == viewType }
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun clearingTheCacheDeletesTheGpsFiles() {
        val gps = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "gps").apply { mkdirs() }
        val track = File(gps, "track.gpx").apply { writeText("<gpx/>") }
        val (_, list) = openAbout()
        click(list, ABOUT_VIEW_TYPE_CACHE, R.id.tvTitle)
        await { true.takeIf { !track.exists() } }
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(R.string.app_clear_cache) } }
    }


    @Test
    fun theFirmwareRowOpensTheFirmwareUpdate() {
        val (home, list) = openAbout()
        click(list, ABOUT_VIEW_TYPE_OTA_INFO, R.id.ll_ota_version_info_content)
        val next = shadowOf(home).nextStartedActivity
        assertEquals(OTAVersionUpdateAct::class.java.name, next.component!!.className)
        assertFalse(home.isFinishing)
    }
}
