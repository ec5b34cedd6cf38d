/*
 * Binds one switch row: a scrolling title and a switch icon shown as on only when the item key is
 * "1".
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.text.TextUtils
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingChildSwitchBinding

class DeviceSettingChildSwitchViewHolder(
    private val switchBinding: ItemSettingChildSwitchBinding
) : BaseViewHolder<MenuInfoBean>(switchBinding.root) {

    override fun bind(data: MenuInfoBean) {
        try {
            // Marquee scrolling on a TextView runs only while the view is selected, so the title
            // is marked selected.
            switchBinding.tvItemTitle.isSelected = true
            switchBinding.tvItemTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
            switchBinding.tvItemTitle.text = data.itemName
            switchBinding.ivSwitch.isSelected = data.itemKey == "1"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
