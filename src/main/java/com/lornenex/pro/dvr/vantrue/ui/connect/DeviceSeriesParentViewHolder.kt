/*
 * Binds a series header row. It shows the name and sets the selected state, so the layout can
 * style the chosen series. Exceptions are printed rather than thrown.
 */
package com.lornenex.pro.dvr.vantrue.ui.connect

import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemDeviceSeriesBinding
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.DeviceSeriesInfo

class DeviceSeriesParentViewHolder(
    private val itemBinding: ItemDeviceSeriesBinding
): BaseViewHolder<DeviceSeriesInfo>(itemBinding.root) {
    override fun bind(data: DeviceSeriesInfo) {
        try {
            itemBinding.seriesName.run {
                text = data.itemName
                isSelected = data.isSelected
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
