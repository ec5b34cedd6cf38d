/*
 * Binds a new-version row that shows the version title, value and file size, plus a download
 * button whose selected state and label both follow fileIsDownload.
 */
package com.lornenex.pro.dvr.vantrue.ui.ota

import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.VersionItemInfo
import com.lornenex.pro.dvr.vantrue.databinding.ItemVersionNewInfoBinding

internal class DeviceNewVersionViewHolder(
    private val binding: ItemVersionNewInfoBinding
) : BaseViewHolder<VersionItemInfo>(binding.root) {
    override fun bind(data: VersionItemInfo) {
        try {
            binding.tvNewFrontTitle.text = data.versionName
            binding.tvNewFrontValue.text = data.versionVal
            binding.tvNewFileSizeValue.text = data.fileSize

            // Both the state and the label come from one flag, so they stay in step. For example,
            // true selects the button and shows the downloaded string, while false clears it and
            // shows the download string.
            binding.btnFileDownloadState.isSelected = data.fileIsDownload
            binding.btnFileDownloadState.setText(
                if (data.fileIsDownload) {
                    R.string.device_ota_file_downloaded
                } else {
                    R.string.device_ota_file_download
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
