/*
 * Shows setting rows of mixed kinds, choosing a holder by each item's itemType. Types 1 and 3 use
 * a title row with its value hidden, type 2 a switch row, and any other value a selector row. The
 * base adapter's click wiring is applied to every type except 1, so type 1 rows only display. Both
 * row container ids are registered so clicks from either layout are handled.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.constants.addClickScale
import app.devicesetting.DeviceSettingValueLocalizer
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingChildSwitchBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingChildSwitchSelectorBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingChildToChildContentBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

class DeviceSettingDateTimeListAdapter :
    BaseRecyclerAdapter<MenuInfoBean, BaseViewHolder<MenuInfoBean>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MenuInfoBean> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // For example, itemType 2 gives a DeviceSettingChildSwitchViewHolder whose switch is on
        // when itemKey is "1", and itemType 5 falls to the else branch and gets a
        // ChildSelectedViewHolder.
        val viewhol = when (viewType) {
            1 -> {
                val binding = ItemSettingChildToChildContentBinding.inflate(layoutInflater, parent, false)
                // Unlike every other branch, this one never calls bindClickListeners.
                ChildViewHolder(binding)
            }
            2 -> {
                val binding = ItemSettingChildSwitchBinding.inflate(layoutInflater, parent, false)
                DeviceSettingChildSwitchViewHolder(binding).apply { bindClickListeners(this, viewType) }
            }

            3 -> {
                val binding = ItemSettingChildToChildContentBinding.inflate(layoutInflater, parent, false)
                ChildViewHolder(binding).apply { bindClickListeners(this, viewType) }
            }
            else -> {
                val binding = ItemSettingChildSwitchSelectorBinding.inflate(layoutInflater, parent, false)
                ChildSelectedViewHolder(binding).apply { bindClickListeners(this, viewType) }
            }
        }
        return viewhol
    }

    init {
        addChildClickViewIds(R.id.setting_item, R.id.fl_item_content)
    }

    /**
     * The raw itemType is the view type, so the numbers in onCreateViewHolder and in the holders'
     * checks are the same values.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].itemType
    }

    override fun onBindViewHolder(holder: BaseViewHolder<MenuInfoBean>, position: Int) {
        holder.bind(data[position])
    }

    inner class ChildViewHolder(item: ItemSettingChildToChildContentBinding) :
        BaseViewHolder<MenuInfoBean>(item.root) {

        val binding = item


        override fun bind(data: MenuInfoBean) {
            // This holder is created only for types 1 and 3, so the arrow shows only on type 3
            // rows, and the value is always hidden.
            binding.tvItemValue.visibility = View.INVISIBLE
            binding.arrowRight.visibility = if (data.itemType == 1) View.INVISIBLE else View.VISIBLE
            binding.tvItemTitle.isSelected = true
            binding.tvItemTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
            binding.tvItemTitle.text = data.itemName
            if (data.itemType == 3) {
                // Added while binding, and only for type 3 rows.
                binding.rootView.addClickScale()
            }
        }
    }

    inner class ChildSelectedViewHolder(child: ItemSettingChildSwitchSelectorBinding) :
        BaseViewHolder<MenuInfoBean>(child.root) {

        val binding = child
        override fun bind(data: MenuInfoBean) {
            // The item name, not a value, goes through the localizer; a null name leaves null
            // text.
            binding.tvNameSmall.text = data.itemName?.let {
                DeviceSettingValueLocalizer.localizeSettingValue(
                    it,
                    binding.tvNameSmall.context
                )
            }
            // The parking-mode icon is selected only when itemKey is "1".
            binding.ivParkingMode.isSelected = data.itemKey == "1"
        }
    }
}
