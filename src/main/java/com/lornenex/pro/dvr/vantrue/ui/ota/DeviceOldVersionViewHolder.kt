/*
 * Fills a two-version row with the front title and value from versionName and versionVal, and the
 * rear pair from rearVersionName and rearVersionVal.
 */
package com.lornenex.pro.dvr.vantrue.ui.ota

import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.VersionItemInfo
import com.lornenex.pro.dvr.vantrue.databinding.ItemVersionOldInfoDoubleBinding

internal class DeviceOldVersionViewHolder(
    private val binding: ItemVersionOldInfoDoubleBinding
) : BaseViewHolder<VersionItemInfo>(binding.root) {
    override fun bind(data: VersionItemInfo) {
        // Exceptions are printed, not thrown, so a failure leaves the fields after it unset.
        try {
            binding.tvOldFrontTitle.text = data.versionName
            binding.tvOldRearTitle.text = data.rearVersionName

            binding.tvOldFrontValue.text = data.versionVal
            binding.tvOldRearValue.text = data.rearVersionVal
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
