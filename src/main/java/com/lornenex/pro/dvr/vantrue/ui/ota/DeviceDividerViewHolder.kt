/*
 * Holds a divider row in the version list; bind ignores its item, so the row always shows only its
 * inflated layout.
 */
package com.lornenex.pro.dvr.vantrue.ui.ota

import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.VersionItemInfo
import com.lornenex.pro.dvr.vantrue.databinding.ItemVersionDividerBinding

internal class DeviceDividerViewHolder(
    itemBinding: ItemVersionDividerBinding
) : BaseViewHolder<VersionItemInfo>(itemBinding.root) {
    override fun bind(data: VersionItemInfo) {

    }
}
