package com.lornenex.pro.dvr.vantrue.ui.mileage.adapter

import android.graphics.drawable.Drawable
import android.view.View
import b3.b_2
import b3.d_2
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemMileageExportContentBinding

class ExportContentViewHolder(
    private val binding: ItemMileageExportContentBinding,
    private val imageLoader: d_2<Drawable>,
) :
    BaseViewHolder<DeviceFileInfo>(binding.root) {

    override fun bind(data: DeviceFileInfo) {
        try {
            // The download marker shows only on selectable rows that are not yet selected; the
            // select mark covers the selected case, so at most one of the two is visible.
            val showDownload =
                !data.isSelected && data.enableSelector
            binding.downloadStateImage.let {
                if (showDownload) {
                    // Files already stored inside the app's own directory need no sync tag
                    val target = data.localPath.contains(it.context.packageName, true)
                    if (!target) {
                        b_2.j(it).v().j().p(R.drawable.ic_sync_tag).j1(it)
                    }
                }
                it.visibility = if (showDownload) View.VISIBLE else View.INVISIBLE
            }
            binding.selectStateImage.visibility =
                if (data.enableSelector && data.isSelected) View.VISIBLE else View.INVISIBLE
            // The thumbnail loads from thumbnailPath through the shared loader passed in by the
            // adapter.
            imageLoader.q(data.thumbnailPath).j1(binding.thumbnailImage)
            binding.fileNameText.text = data.name
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
