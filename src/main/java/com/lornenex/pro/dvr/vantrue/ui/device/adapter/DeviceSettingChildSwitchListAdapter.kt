/*
 * Lists switch-style setting rows from MenuInfoBean items, building each row with
 * DeviceSettingChildSwitchViewHolder and passing it to the base adapter's click wiring before
 * returning it.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingChildSwitchBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

internal class DeviceSettingChildSwitchListAdapter :
    BaseRecyclerAdapter<MenuInfoBean, DeviceSettingChildSwitchViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceSettingChildSwitchViewHolder {
        val binding = ItemSettingChildSwitchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = DeviceSettingChildSwitchViewHolder(binding)
        bindClickListeners(viewHolder, viewType)
        return viewHolder
    }

    init {
        // Runs at construction, so the row container id is registered before any holder is
        // created.
        addChildClickViewIds(R.id.setting_item)
    }

    override fun onBindViewHolder(holder: DeviceSettingChildSwitchViewHolder, position: Int) {
        holder.bind(data[position])
    }
}
