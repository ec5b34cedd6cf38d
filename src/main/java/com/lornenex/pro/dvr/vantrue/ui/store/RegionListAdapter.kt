/*
 * Recycler adapter for one region tab, mixing two row kinds chosen by each item's type. The
 * selection lives only in selectedItem. selectItem redraws the rows that gain or lose it, and
 * RegionViewHolder compares each bound item against it. findLetterPosition maps an index letter to
 * a header row so the list can jump there.
 */
package com.lornenex.pro.dvr.vantrue.ui.store

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.RegionInfoItemInfo
import com.lornenex.pro.dvr.vantrue.databinding.ItemRegionContentBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemRegionLetterContentBinding

/**
 * The region list of one tab: letter header rows (type 1) and region rows (type 0); the picked
 * region shows its tick.
 */
class RegionListAdapter : BaseRecyclerAdapter<RegionInfoItemInfo, BaseViewHolder<RegionInfoItemInfo>>() {

    /**
     * Null until the first selectItem; compared by equality, so an equal copy of the item also
     * shows the tick.
     */
    private var selectedItem: RegionInfoItemInfo? = null

    /** Position of the header row of [letter], or -1 when no region starts with it. */
    fun findLetterPosition(letter: String): Int =
        data.indexOfFirst { it.type == 1 && it.name == letter }

    fun selectItem(item: RegionInfoItemInfo) {
        val old = selectedItem
        selectedItem = item
        // The old row is redrawn to hide its tick; rows no longer in data are skipped.
        if (old != null) {
            val oldPosition = data.indexOf(old)
            if (oldPosition >= 0) notifyItemChanged(oldPosition)
        }
        val position = data.indexOf(item)
        // Only the two affected rows are redrawn, not the whole list.
        if (position >= 0) notifyItemChanged(position)
    }

    /**
     * Type 1 gives a header row; any other value gives a region row.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RegionInfoItemInfo> {
        val inflater = LayoutInflater.from(parent.context)
        val holder = if (viewType == 1) {
            LetterViewHolder(ItemRegionLetterContentBinding.inflate(inflater, parent, false))
        } else {
            RegionViewHolder(ItemRegionContentBinding.inflate(inflater, parent, false))
        }
        // Header rows are not choices, so only region rows report clicks.
        if (viewType != 1) bindClickListeners(holder, viewType)
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<RegionInfoItemInfo>, position: Int) {
        holder.bind(getItem(position))
    }

    private class LetterViewHolder(private val binding: ItemRegionLetterContentBinding) :
        BaseViewHolder<RegionInfoItemInfo>(binding.root) {
        override fun bind(data: RegionInfoItemInfo) {
            binding.letterText.text = data.name
        }
    }

    /**
     * Inner so that bind can read the adapter's selectedItem.
     */
    private inner class RegionViewHolder(private val binding: ItemRegionContentBinding) :
        BaseViewHolder<RegionInfoItemInfo>(binding.root) {
        override fun bind(data: RegionInfoItemInfo) {
            binding.tvRegionContent.text = data.name
            binding.ivIsSelected.visibility = if (data == selectedItem) View.VISIBLE else View.INVISIBLE
        }
    }
}
