/*
 * Fills a one-version row from the item's versionName and versionVal.
 */
package com.lornenex.pro.dvr.vantrue.ui.ota

import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.VersionItemInfo
import com.lornenex.pro.dvr.vantrue.databinding.ItemVersionOldInfoSignalBinding

/**
 * Single old-version row: the current version's title and value.
 */
internal class DeviceOldVersionSignalViewHolder(
    private val binding: ItemVersionOldInfoSignalBinding
) : BaseViewHolder<VersionItemInfo>(binding.root) {
    /**
     * Unlike the other holders here, this bind has no try/catch, so an exception reaches the
     * caller.
     */
    override fun bind(data: VersionItemInfo) {
        binding.tvOldFrontTitle.text = data.versionName
        binding.tvOldFrontValue.text = data.versionVal
    }
}
