package com.lornenex.pro.dvr.vantrue.ui.ota

import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.VersionItemInfo
import com.lornenex.pro.dvr.vantrue.databinding.ItemVersionOldInfoDoubleBinding

/**
 * Old-version row with two columns: the front values come from versionName/versionVal, the rear
 * values from the rear fields.
 */
internal class DeviceOldVersionViewHolder(
    private val binding: ItemVersionOldInfoDoubleBinding
) : BaseViewHolder<VersionItemInfo>(binding.root) {
    override fun bind(data: VersionItemInfo) {
        try {
            binding.oldFrontTitle.text = data.versionName
            binding.oldRearTitle.text = data.rearVersionName

            binding.oldFrontValue.text = data.versionVal
            binding.oldRearValue.text = data.rearVersionVal
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
