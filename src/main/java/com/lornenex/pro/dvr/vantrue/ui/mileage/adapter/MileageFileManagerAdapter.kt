/*
 * Supplies a ViewPager2 with one MileageExportListFrag per folder tab, created from that tab's
 * FolderInfo and its position. updateTabs replaces the tab list and reports every new tab as
 * inserted at the front.
 */
package com.lornenex.pro.dvr.vantrue.ui.mileage.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.pro.dvr.vantrue.ui.mileage.MileageExportListFrag
import me.yokeyword.fragmentation.SupportFragment

class MileageFileManagerAdapter(frag: SupportFragment): FragmentStateAdapter(frag) {

	var tabs = mutableListOf<FolderInfo>()

	fun updateTabs(tabList: List<FolderInfo>) {
		tabs.clear()
		tabs.addAll(tabList)
		notifyItemRangeInserted(0, tabs.size)
	}

	override fun createFragment(position: Int): Fragment {
		return MileageExportListFrag.newInstance(tabs[position], position)
	}

	override fun getItemCount(): Int {
		return tabs.size
	}
}
