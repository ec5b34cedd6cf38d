/*
 * Checks the Store tab's region picker in HomeAct under Robolectric. openPicker switches the
 * bottom navigation to the store, taps the region row until the picker dialog appears and its area
 * tabs fill, and hands back both the activity and the dialog. Because the region data loads off
 * the main thread, every read of the dialog goes through await, which alternates idling the main
 * looper with short real sleeps. The tests check that a chosen region is shown, saved in
 * preferences and changes the offered shops. They also check the letter index, English fallback
 * for a language without its own file, and translation for one that has it.
 */
package com.lornenex.pro.dvr.vantrue.ui.store

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.lornenex.pro.dvr.vantrue.ui.home.HomeAct
import com.sanjiang.vantruecam.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StoreTabTest {

    /**
     * Advances the main looper's clock by 200 ms and runs what falls due; work on other threads is
     * not waited for.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /** Runs the main looper until [done] holds (assets load on an IO thread). */
    private fun <T> await(what: () -> T?): T {
        // Up to 100 rounds of 200 ms looper time plus 20 ms real sleep, about 2 s of wall clock;
        // the first non-null result is returned, otherwise the test fails with "timed out".
        repeat(100) {
            idle()
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Opens the Store tab from HomeAct, then the region picker from its region row. */
    private fun openPicker(): Pair<HomeAct, RegionTabSelectorDialog> {
        val home = Robolectric.buildActivity(HomeAct::class.java).setup().get()
        // Setting selectedItemId goes through the same listener as a tap on that item, so the
        // store fragment is shown.
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_store
        idle()
        val store = home.supportFragmentManager.fragments.filterIsInstance<StoreFrag>().single()
        // The click is repeated inside await because the row may not open the dialog until the
        // store has its data; the dialog is looked up by tag in the store fragment's child
        // manager.
        val dialog = await {
            store.requireView().findViewById<View>(R.id.fl_region).performClick()
            idle()
            store.childFragmentManager.findFragmentByTag("RegionSelectorDialog") as RegionTabSelectorDialog?
        }
        // Tabs appear only once the region data has arrived, so this wait makes the lists below
        // safe to read.
        await { dialog.view?.findViewById<TabLayout>(R.id.tab_layout_area)?.takeIf { it.tabCount > 0 } }
        return home to dialog
    }

    /**
     * childCount > 0 means rows have been laid out, so a view holder for a visible position can be
     * found.
     */
    private fun regionList(dialog: RegionTabSelectorDialog): RecyclerView = await {
        dialog.requireView().findViewById<RecyclerView>(R.id.recycler_region_list)?.takeIf { it.childCount > 0 }
    }

    /**
     * Names are read from the adapter, not from views, so rows off screen are included; letter
     * headers are rows too.
     */
    private fun rowTexts(list: RecyclerView) =
        (0 until list.adapter!!.itemCount).map { (list.adapter as RegionListAdapter).getItem(it).name }

    private fun tabTitles(dialog: RegionTabSelectorDialog): List<String> {
        val tabs = dialog.requireView().findViewById<TabLayout>(R.id.tab_layout_area)
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    @Test
    fun choosingARegionStoresItAndOffersItsShops() {
        val (home, dialog) = openPicker()
        val list = regionList(dialog)
        val germany = rowTexts(list).indexOf("Germany")
        // The index comes from the adapter's own rows, headers included, so it is the row's
        // adapter position.
        list.findViewHolderForAdapterPosition(germany)!!.itemView.performClick()
        dialog.requireView().findViewById<View>(R.id.btn_ok).performClick()
        // One idle after OK lets the store fragment apply the choice before its views are read.
        idle()

        val store = home.supportFragmentManager.fragments.filterIsInstance<StoreFrag>().single().requireView()
        assertEquals("Germany", store.findViewById<android.widget.TextView>(R.id.tv_region).text.toString())
        // The card_shop_jd card is hidden for this region.
        assertEquals(View.GONE, store.findViewById<View>(R.id.card_shop_jd).visibility)
        store.findViewById<View>(R.id.card_shop_amazon).performClick()
        val browse = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browse.action)
        // The shop card opens a VIEW intent whose address depends on the chosen region.
        assertEquals("https://www.amazon.de/", browse.dataString)
        // The choice is stored under region_info in the StoreFrag preferences, so it outlasts the
        // fragment.
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("StoreFrag", Context.MODE_PRIVATE)
        assertEquals("Germany", prefs.getString("region_info", null))
    }

    @Test
    fun theLetterIndexHasOneLetterPerGroupAndJumpsToItsHeader() {
        val (_, dialog) = openPicker()
        val list = regionList(dialog)
        // Sorted by name, each first letter heads its group.
        assertEquals(listOf("F", "France", "G", "Germany", "I", "Italy", "S", "Spain", "U", "United Kingdom"), rowTexts(list))
        val index = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_sort)
        val letters = (index.adapter as RegionLetterSortListAdapter).data
        // One letter per group, in the order the groups appear in the list.
        assertEquals(listOf("F", "G", "I", "S", "U"), letters)
        // Worked: in the ten rows F, France, G, Germany, I, Italy, S, Spain, U, United Kingdom,
        // header U sits at index 8; a letter with no group gives -1.
        assertEquals(8, (list.adapter as RegionListAdapter).findLetterPosition("U"))
        assertEquals(-1, (list.adapter as RegionListAdapter).findLetterPosition("X"))
    }

    @Test
    @Config(qualifiers = "fr")
    fun aLanguageWithoutItsFileFallsBackToEnglish() {
        val (_, dialog) = openPicker()
        assertEquals(listOf("Europe", "North America", "Asia"), tabTitles(dialog))
    }

    @Test
    @Config(qualifiers = "de")
    fun aLanguageWithItsFileTranslatesTabsAndRegions() {
        val (_, dialog) = openPicker()
        assertEquals(listOf("Europa", "Nordamerika", "Asien"), tabTitles(dialog))
        // Row 3 must show the region name in the translated form.
        assertEquals("Deutschland", rowTexts(regionList(dialog))[3])
    }
}
