/*
 * Lists the monitoring settings with two row kinds: itemType 2 becomes a titled switch row, and
 * any other type becomes a row with a localized name and a selectable indicator. Both kinds read
 * their on state from itemVal being "1". Both also go through bindClickListeners, with the row and
 * content ids registered in init as child-click targets.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.devicesetting.localizeSettingValue
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingChildSwitchBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingChildSwitchSelectorBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

/**
 * 设备设置-监控-适配器
 *
 */
class DeviceSettingParkingModeListAdapter :
    BaseRecyclerAdapter<MenuInfoBean, BaseViewHolder<MenuInfoBean>>() {
    init {
        addChildClickViewIds(
            R.id.setting_item,
            R.id.fl_item_content
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<MenuInfoBean> {
        val inflater = LayoutInflater.from(parent.context)
        val baseViewHolder: BaseViewHolder<MenuInfoBean> = if (viewType == 2) {
            ParentViewHolder(
                ItemSettingChildSwitchBinding.inflate(inflater, parent, false)
            )
        } else {
            ChildViewHolder(
                ItemSettingChildSwitchSelectorBinding.inflate(inflater, parent, false)
            )
        }
        bindClickListeners(baseViewHolder, viewType)
        return baseViewHolder
    }

    override fun getItemViewType(position: Int): Int {
        // Must agree with the viewType check in onCreateViewHolder: 2 selects ParentViewHolder,
        // and everything else selects ChildViewHolder.
        return data[position].itemType
    }

    override fun onBindViewHolder(holder: BaseViewHolder<MenuInfoBean>, i: Int) {
        holder.bind(data[i])
    }

    inner class ParentViewHolder(
        val binding: ItemSettingChildSwitchBinding
    ) : BaseViewHolder<MenuInfoBean>(binding.root) {
        override fun bind(data: MenuInfoBean) {
            // Only the exact string "1" turns the switch on; "0", null or any other value shows it
            // off.
            binding.ivSwitch.isSelected = data.itemVal == "1"
            binding.tvItemTitle.text = data.itemName
        }
    }

    inner class ChildViewHolder(
        val binding: ItemSettingChildSwitchSelectorBinding
    ) : BaseViewHolder<MenuInfoBean>(binding.root) {
        override fun bind(data: MenuInfoBean) {
            // The name is run through localizeSettingValue with the view's context, while
            // ParentViewHolder shows itemName as given.
            binding.tvNameSmall.text = data.itemName.localizeSettingValue(
                binding.tvNameSmall.context
            )
            binding.ivParkingMode.isSelected = data.itemVal == "1"
        }
    }
}
