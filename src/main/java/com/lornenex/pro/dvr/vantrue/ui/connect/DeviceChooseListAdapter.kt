/*
 * Adapts DeviceSeriesInfo rows with two layouts chosen by itemType. Type 1 becomes a series header
 * bound by DeviceSeriesParentViewHolder. Every other type becomes a device row bound by
 * DeviceSeriesChildViewHolder, which uses the fragment to load images. The click ids registered in
 * init are attached to each new holder through bindClickListeners.
 */
package com.lornenex.pro.dvr.vantrue.ui.connect

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemDeviceChooseInfoBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemDeviceSeriesBinding
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.DeviceSeriesInfo
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import me.yokeyword.fragmentation.SupportFragment

class DeviceChooseListAdapter(private val fragment: SupportFragment) :
    BaseRecyclerAdapter<DeviceSeriesInfo, BaseViewHolder<DeviceSeriesInfo>>() {

    init {
        // Registers both the header name view and the device row container, so taps on either type
        // reach the item click listener.
        addChildClickViewIds(R.id.tv_device_series_name, R.id.ll_parent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DeviceSeriesInfo> {
        val from = LayoutInflater.from(parent.context)
        // Only the exact value 1 picks the header layout. Any other value, such as 0 or 2, gets
        // the device row layout.
        return if (viewType == 1) {
            val itemViewBinding = ItemDeviceSeriesBinding.inflate(from, parent, false)
            DeviceSeriesParentViewHolder(itemViewBinding).apply {
                bindClickListeners(this, viewType)
            }
        } else {
            val itemViewBinding = ItemDeviceChooseInfoBinding.inflate(from, parent, false)
            DeviceSeriesChildViewHolder(fragment, itemViewBinding).apply {
                bindClickListeners(this, viewType)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the item's own itemType, so it must match the values checked in
        // onCreateViewHolder.
        return data[position].itemType
    }

    override fun onBindViewHolder(holder: BaseViewHolder<DeviceSeriesInfo>, position: Int) {
        holder.bind(data[position])
    }
}
