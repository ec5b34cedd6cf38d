/*
 * Supplies the four guide pages to a ViewPager2. A new fragment is built whenever the adapter asks
 * for a position.
 */
package com.lornenex.pro.dvr.vantrue.ui.welcome

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The guide pages in order: welcome, turn on Wi-Fi, connect to the camera's Wi-Fi, then the
 * connect tips whose button opens HomeAct.
 */
class GuidePagerAdapter(act: FragmentActivity) : FragmentStateAdapter(act) {

    override fun getItemCount(): Int = PAGE_COUNT

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> WelcomeFrag()
        1 -> GuideWiFiOpenFrag()
        2 -> GuideWiFiConnectFrag()
        else -> ConnectPromptFrag()
    }

    companion object {
        private const val PAGE_COUNT = 4
    }
}
