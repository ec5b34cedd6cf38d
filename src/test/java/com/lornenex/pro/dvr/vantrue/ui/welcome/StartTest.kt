/*
 * Walks the first-run path under Robolectric. SplashAct forwards to GuideAct and finishes, the
 * guide's four pages are turned through, the last page's button opens HomeAct, and a second
 * SplashAct then goes straight home. Robolectric only records started activities, so next() takes
 * each recorded intent and the test builds the following activity from it. The final launch
 * depends on what the first run left behind in the same test.
 */
package com.lornenex.pro.dvr.vantrue.ui.welcome

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lornenex.pro.dvr.vantrue.ui.home.HomeAct
import com.sanjiang.vantruecam.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Each idle advances the looper by 1.1 s, so posts delayed by up to that long run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))

    /**
     * Idles, takes the intent the activity started and fails unless it names the expected class;
     * the intent is returned so the next activity can be built from it.
     */
    private fun next(from: Activity, expected: Class<*>): Intent {
        idle()
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(expected.name, intent.component!!.className)
        return intent
    }

    @Test
    fun firstRunShowsTheGuideWhoseLastButtonOpensHomeThenLaterRunsGoHome() {
        val splash = Robolectric.buildActivity(SplashAct::class.java).setup().get()
        val guideIntent = next(splash, GuideAct::class.java)
        assertTrue(splash.isFinishing)

        val guideController = Robolectric.buildActivity(GuideAct::class.java, guideIntent).setup()
        val guide = guideController.get()
        val pager = guide.findViewById<ViewPager2>(R.id.guide_viewpager)
        assertEquals(4, pager.adapter!!.itemCount)
        // Pages 1 to 3 are shown in turn without animation, ending on the last page that holds the
        // start button.
        for (page in 1..3) {
            pager.setCurrentItem(page, false)
            idle()
        }
        guide.findViewById<View>(R.id.btn_get_start).performClick()
        val homeIntent = next(guide, HomeAct::class.java)
        assertTrue(guide.isFinishing)
        // The finished guide is destroyed as the system does, its fragments with it.
        guideController.pause().stop().destroy()

        val home = Robolectric.buildActivity(HomeAct::class.java, homeIntent).setup().get()
        idle()
        // Home opens on the connect tab.
        assertEquals(R.id.action_connect, home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)

        // The guide is shown once: the next start goes straight home.
        next(Robolectric.buildActivity(SplashAct::class.java).setup().get(), HomeAct::class.java)
    }
}
