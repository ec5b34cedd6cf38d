/*
 * Builds the version screen's list from VersionItemInfo items, picking a layout and view holder by
 * each item's itemType and letting that holder fill itself in bind. Only new-version rows get
 * child click wiring, for the download-state button registered at construction.
 */
package com.lornenex.pro.dvr.vantrue.ui.ota

import android.view.LayoutInflater
import android.view.ViewGroup

import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.VersionItemInfo
import com.lornenex.pro.dvr.vantrue.databinding.ItemVersionDeviceInfoBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemVersionDividerBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemVersionNewInfoBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemVersionOldInfoDoubleBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemVersionOldInfoSignalBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

import me.yokeyword.fragmentation.SupportFragment

class OTAVersionInfoAdapter(private val fragment: SupportFragment) :
    BaseRecyclerAdapter<VersionItemInfo, BaseViewHolder<VersionItemInfo>>() {

    init {
        // Registers the button id whose clicks are forwarded; only holders passed to
        // bindClickListeners receive them.
        addChildClickViewIds(R.id.btn_file_download_state)
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the item's own itemType, so its values must match the cases in
        // onCreateViewHolder.
        return data[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<VersionItemInfo> {
        val sInflater = LayoutInflater.from(parent.context)
        when (viewType) {
            0 -> {
                val binding = ItemVersionDeviceInfoBinding.inflate(sInflater, parent, false)
                // The device-image holder is the only one that receives the fragment.
                return DeviceImageViewHolder(fragment,binding)
            }
            1 -> {
                val binding = ItemVersionOldInfoDoubleBinding.inflate(sInflater, parent, false)
                return DeviceOldVersionViewHolder(binding)
            }
            2 -> {
                val binding = ItemVersionOldInfoSignalBinding.inflate(sInflater, parent, false)
                return DeviceOldVersionSignalViewHolder(binding)
            }
            3 -> {
                val binding = ItemVersionDividerBinding.inflate(sInflater, parent, false)
                return DeviceDividerViewHolder(binding)
            }
            else -> {
                val binding = ItemVersionNewInfoBinding.inflate(sInflater, parent, false)
                val viewHolder = DeviceNewVersionViewHolder(binding)
                bindClickListeners(viewHolder, viewType)
                return viewHolder
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<VersionItemInfo>, position: Int) {
        // Binding is left entirely to the holder chosen for this position's type.
        holder.bind(data[position])
    }
}
