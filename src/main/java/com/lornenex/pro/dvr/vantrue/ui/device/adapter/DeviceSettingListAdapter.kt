/*
 * Builds the parent device-settings list, choosing a switch row for itemType 2 and a content row
 * for every other type. One Glide request builder is created per adapter and handed to every
 * holder for loading row icons. Each holder's bind is fed the item at the bound index.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingParentContentBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingParentSwitchBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import me.yokeyword.fragmentation.SupportFragment

/**
 * 设备设置-父页面-适配器
 *
 */
class DeviceSettingListAdapter(frag: SupportFragment) :
    BaseRecyclerAdapter<MenuInfoBean, BaseViewHolder<MenuInfoBean>>() {
    /**
     * Created with the fragment, so Glide ties these icon loads to that fragment's lifecycle.
     */
    val imageLoader = Glide.with(frag).asDrawable().fitCenter()

    init {
        addChildClickViewIds(
            R.id.setting_item
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<MenuInfoBean> {
        val inflater = LayoutInflater.from(parent.context)
        val baseViewHolder: BaseViewHolder<MenuInfoBean> = if (viewType == 2) {
            DeviceSettingSwitchViewHolder(
                ItemSettingParentSwitchBinding.inflate(inflater, parent, false),
                imageLoader
            )
        } else {
            DeviceSettingContentViewHolder(
                ItemSettingParentContentBinding.inflate(inflater, parent, false),
                imageLoader
            )
        }
        // Both row kinds go through bindClickListeners, with setting_item registered above as
        // their child-click id.
        bindClickListeners(baseViewHolder, viewType)
        return baseViewHolder
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].itemType
    }

    override fun onBindViewHolder(holder: BaseViewHolder<MenuInfoBean>, i: Int) {
        holder.bind(data[i])
    }
}
