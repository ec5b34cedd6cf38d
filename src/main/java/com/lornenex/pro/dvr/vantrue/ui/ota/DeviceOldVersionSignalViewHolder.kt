package com.lornenex.pro.dvr.vantrue.ui.ota

import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.VersionItemInfo
import com.lornenex.pro.dvr.vantrue.databinding.ItemVersionOldInfoSignalBinding

/**
 * Single old-version row; bind sets nothing, so the layout's own content is shown as it is.
 */
internal class DeviceOldVersionSignalViewHolder(
    private val binding: ItemVersionOldInfoSignalBinding
) : BaseViewHolder<VersionItemInfo>(binding.root) {
    override fun bind(data: VersionItemInfo) {

    }
}
