/*
 * Adapter for the device settings Wi-Fi manager list, where each MenuInfoBean's itemType picks the
 * row layout and holder. Types 2, 3 and 4 become switch, arrow-content and selector rows and are
 * passed to bindClickListeners; type 5 and every other value are not. Switch and selector rows
 * show a selected state when itemKey is "1". The type 5 row shows itemName, itemKey and itemVal as
 * a name, an SSID and a password. All other types get a plain title row.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.devicesetting.DeviceSettingValueLocalizer
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingChildSwitchBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingChildToChildContentBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingSpeedUnitSelectorBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingWifiInfoBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

class DeviceSettingWifiManagerListAdapter : BaseRecyclerAdapter<MenuInfoBean, BaseViewHolder<MenuInfoBean>>() {
    init {
        // Registers both setting_item and fl_item_content as child click targets for the rows that
        // go through bindClickListeners.
        addChildClickViewIds(R.id.setting_item, R.id.fl_item_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MenuInfoBean> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The view type is the bean's itemType. For example, itemType 4 inflates the speed unit
        // selector layout, while 0 or 7 falls to the else branch.
        val holder: BaseViewHolder<MenuInfoBean> = when (viewType) {
            2 -> {
                val binding = ItemSettingChildSwitchBinding.inflate(layoutInflater, parent, false)
                SwitchViewHolder(binding).also { bindClickListeners(it, viewType) }
            }

            3 -> {
                val binding = ItemSettingChildToChildContentBinding.inflate(layoutInflater, parent, false)
                ContentViewHolder(binding).also { bindClickListeners(it, viewType) }
            }

            4 -> {
                val binding = ItemSettingSpeedUnitSelectorBinding.inflate(layoutInflater, parent, false)
                SelectorViewHolder(binding).also { bindClickListeners(it, viewType) }
            }

            5 -> {
                val binding = ItemSettingWifiInfoBinding.inflate(layoutInflater, parent, false)
                // This row is never passed to bindClickListeners, so it gets no click handling
                // from this adapter.
                ExpandViewHolder(binding)
            }

            else -> {
                // Uses the same layout as type 3, but NormalViewHolder also hides the arrow,
                // leaving a title-only row.
                val binding = ItemSettingChildToChildContentBinding.inflate(layoutInflater, parent, false)
                NormalViewHolder(binding)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<MenuInfoBean>, position: Int) {
        // Binds from the same getData() list that getItemViewType reads, so each holder type
        // matches its bean.
        holder.bind(getData()[position])
    }

    override fun getItemViewType(position: Int): Int {
        return getData()[position].itemType
    }

    inner class SwitchViewHolder(val itemBinding: ItemSettingChildSwitchBinding) : BaseViewHolder<MenuInfoBean>(itemBinding.root) {
        override fun bind(data: MenuInfoBean) {
            // Any exception while binding is only printed, so the row may be left partly bound
            // from a previous item.
            try {
                itemBinding.let {
                    it.tvItemTitle.isSelected = true
                    it.tvItemTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
                    it.tvItemTitle.text = data.itemName
                    // Only the exact string "1" shows the switch as on; any other value, including
                    // null, shows it off.
                    it.ivSwitch.isSelected = "1" == data.itemKey
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    inner class NormalViewHolder(val itemBinding: ItemSettingChildToChildContentBinding) : BaseViewHolder<MenuInfoBean>(itemBinding.root) {
        override fun bind(data: MenuInfoBean) {
            // INVISIBLE rather than GONE keeps the value and arrow space, so the title lays out
            // the same as in arrow rows.
            itemBinding.tvItemValue.visibility = View.INVISIBLE
            itemBinding.arrowRight.visibility = View.INVISIBLE
            itemBinding.tvItemTitle.isSelected = true
            itemBinding.tvItemTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
            itemBinding.tvItemTitle.text = data.itemName
        }
    }

    inner class ContentViewHolder(val itemBinding: ItemSettingChildToChildContentBinding) : BaseViewHolder<MenuInfoBean>(itemBinding.root) {
        override fun bind(data: MenuInfoBean) {
            itemBinding.tvItemValue.visibility = View.INVISIBLE
            itemBinding.arrowRight.visibility = View.VISIBLE
            itemBinding.tvItemTitle.isSelected = true
            itemBinding.tvItemTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
            itemBinding.tvItemTitle.text = data.itemName
        }
    }

    inner class SelectorViewHolder(val itemBinding: ItemSettingSpeedUnitSelectorBinding) : BaseViewHolder<MenuInfoBean>(itemBinding.root) {
        override fun bind(data: MenuInfoBean) {
            // The name is localized with the view's own context; a null itemName leaves the text
            // empty.
            itemBinding.tvNameSmall.text = data.itemName?.let {
                DeviceSettingValueLocalizer.localizeSettingValue(
                    it,
                    itemBinding.tvNameSmall.context
                )
            }
            // Uses the same "1"-means-selected rule as the switch row.
            itemBinding.ivParkingMode.isSelected = "1" == data.itemKey

        }
    }

    inner class ExpandViewHolder(val itemBinding: ItemSettingWifiInfoBinding) : BaseViewHolder<MenuInfoBean>(itemBinding.root) {
        override fun bind(data: MenuInfoBean) {
            itemBinding.let {
                it.nameSmall.text = data.itemName
                // For this row type the SSID comes from itemKey and the password from itemVal.
                it.tvSsid.text = data.itemKey
                it.tvPwd.text = data.itemVal
            }
        }

    }
}
