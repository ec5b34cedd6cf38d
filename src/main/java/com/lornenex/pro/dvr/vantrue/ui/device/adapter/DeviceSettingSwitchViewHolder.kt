/*
 * Binds a parent-settings row holding a scrolling title, an icon and a switch. The icon is loaded
 * through the adapter's shared Glide builder with ImageLoadListener attached, and the switch is on
 * only when itemKey is "1". Any exception is printed and swallowed, so steps after the failing
 * call are skipped for that bind.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.bumptech.glide.RequestBuilder
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingParentSwitchBinding

class DeviceSettingSwitchViewHolder(
    val binding: ItemSettingParentSwitchBinding,
    val imageLoader: RequestBuilder<Drawable>
) : BaseViewHolder<MenuInfoBean>(binding.root) {
    override fun bind(data: MenuInfoBean) {
        try {
            binding.tvItemTitle.isSelected = true
            binding.tvItemTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
            binding.tvItemTitle.text = data.itemName

            imageLoader
                .load(data.itemIcon)
                .listener(ImageLoadListener(data))
                .into(binding.ivItemImg)
            binding.ivSwitch.isSelected = data.itemKey == "1"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
