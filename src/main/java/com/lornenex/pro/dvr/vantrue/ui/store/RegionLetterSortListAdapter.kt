/*
 * Recycler adapter that shows each string of its data as one letter row of the index. Taps on a
 * row are wired through the base adapter's bindClickListeners.
 */
package com.lornenex.pro.dvr.vantrue.ui.store

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemRegionLetterSortContentBinding

/**
 * The letter index beside the region list: one row per first letter present in the list.
 */
class RegionLetterSortListAdapter : BaseRecyclerAdapter<String, BaseViewHolder<String>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
        val binding = ItemRegionLetterSortContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = LetterSortViewHolder(binding)
        // Unlike the region list's headers, every letter row reports clicks, whatever its view
        // type.
        bindClickListeners(holder, viewType)
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<String>, position: Int) {
        // The item is fetched by position from the base adapter's data on each bind.
        holder.bind(getItem(position))
    }

    private class LetterSortViewHolder(private val binding: ItemRegionLetterSortContentBinding) :
        BaseViewHolder<String>(binding.root) {
        override fun bind(data: String) {
            binding.sortLetterText.text = data
        }
    }
}
