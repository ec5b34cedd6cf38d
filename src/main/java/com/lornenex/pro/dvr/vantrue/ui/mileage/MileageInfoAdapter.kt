/*
 * Fills rows inflated from ItemMileageContentBinding with MileageContentInfo entries, each row
 * held by a MileageInfoViewHolder that binds itself from one entry.
 */
package com.lornenex.pro.dvr.vantrue.ui.mileage

import android.view.LayoutInflater
import android.view.ViewGroup
import app.mileage.MileageContentInfo
import com.lornenex.pro.dvr.vantrue.databinding.ItemMileageContentBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

/**
 * 里程信息列表适配器
 */
class MileageInfoAdapter : BaseRecyclerAdapter<MileageContentInfo, MileageInfoViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MileageInfoViewHolder {
        val binding = ItemMileageContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = MileageInfoViewHolder(binding)
        // Click listeners are attached when the holder is created, not on every rebind.
        bindClickListeners(holder, viewType)
        return holder
    }

    override fun onBindViewHolder(holder: MileageInfoViewHolder, position: Int) {
        holder.bind(data[position])
    }
}
