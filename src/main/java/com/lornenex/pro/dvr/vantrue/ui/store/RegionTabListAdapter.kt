/*
 * Backs a ViewPager2 with one RegionListFrag per tab entry, passing each tab's nested dict list
 * and the shared translation map.
 */
package com.lornenex.pro.dvr.vantrue.ui.store

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lornenex.pro.dvr.vantrue.bean.DictInfoBean

class RegionTabListAdapter(fragment: Fragment, val translateTab: Map<String, String>) : FragmentStateAdapter(fragment) {
    val data: MutableList<DictInfoBean.Array01Bean.DictBean> = ArrayList()

    /**
     * Always empties the list and re-inserts every tab. When the new list equals the old one
     * element by element, the old rows are reported as removed; otherwise they are reported as
     * changed.
     */
    fun updateTabs(tabList: List<DictInfoBean.Array01Bean.DictBean>) {
        val oldSize = data.size
        if (data != tabList) {
            data.clear()
            notifyItemRangeChanged(0, oldSize)
            if (tabList.isNotEmpty()) {
                data.addAll(tabList)
            }
        } else {
            data.clear()
            notifyItemRangeRemoved(0, oldSize)
            if (tabList.isNotEmpty()) {
                data.addAll(tabList)
            }
        }
        notifyItemRangeInserted(0, data.size)
    }

    override fun createFragment(position: Int): Fragment {
        return RegionListFrag.newInstance(data[position].array.array.dict, translateTab)
    }

    override fun getItemCount(): Int = data.size
}
