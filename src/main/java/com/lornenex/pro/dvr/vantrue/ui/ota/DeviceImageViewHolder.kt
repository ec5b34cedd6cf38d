/*
 * Binds a device-info row by sizing the device image to the item's icon dimensions, loading the
 * icon with Glide tied to the fragment, and showing the device name.
 */
package com.lornenex.pro.dvr.vantrue.ui.ota

import com.bumptech.glide.Glide
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.VersionItemInfo
import com.lornenex.pro.dvr.vantrue.databinding.ItemVersionDeviceInfoBinding
import me.yokeyword.fragmentation.SupportFragment

internal class DeviceImageViewHolder(
    private val fragment: SupportFragment,
    private val binding: ItemVersionDeviceInfoBinding
) : BaseViewHolder<VersionItemInfo>(binding.root) {
    override fun bind(data: VersionItemInfo) {
        try {
            // The params are reassigned so the view lays out again at the item's pixel size. If
            // any step throws, the error is printed, binding stops there, and later fields keep
            // their earlier values.
            val layoutParams = binding.ivDeviceImg.layoutParams
            layoutParams.width = data.iconWidth
            layoutParams.height = data.iconHeight
            binding.ivDeviceImg.layoutParams = layoutParams

            Glide.with(fragment)
                .load(data.icon)
                .into(binding.ivDeviceImg)

            binding.tvDeviceName.text = data.deviceName
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
