/*
 * Binds one device row. It sizes the image view to the item's icon dimensions, loads the icon,
 * then sets the name. Any exception is printed and the rest of the bind is skipped.
 */
package com.lornenex.pro.dvr.vantrue.ui.connect

import com.bumptech.glide.Glide
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemDeviceChooseInfoBinding
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.DeviceSeriesInfo
import me.yokeyword.fragmentation.SupportFragment

class DeviceSeriesChildViewHolder(
    private val fragment: SupportFragment
    , private val itemBinding: ItemDeviceChooseInfoBinding
) : BaseViewHolder<DeviceSeriesInfo>(itemBinding.root) {

    override fun bind(data: DeviceSeriesInfo) {
        try {
            //set image
            itemBinding.ivDeviceImg.run {
                val layoutParams = layoutParams
                layoutParams.width = data.iconWidth
                layoutParams.height = data.iconHeight
                // Reassigning layoutParams, rather than only changing its fields, makes the view
                // request a new layout, so a recycled view takes the new size.
                this.layoutParams = layoutParams
                // Glide.with(fragment) ties the image load to the fragment's lifecycle.
                Glide.with(fragment).load(data.icon).into(this)
            }

            //set name
            itemBinding.tvDeviceName.text = data.itemName
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
