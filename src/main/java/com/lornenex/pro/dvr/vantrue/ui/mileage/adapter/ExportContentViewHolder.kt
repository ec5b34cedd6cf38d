/*
 * Binds one file cell: its name, a thumbnail through the shared imageLoader, and two state icons.
 * Files stored in the app's own package directory skip the sync tag drawable.
 */
package com.lornenex.pro.dvr.vantrue.ui.mileage.adapter

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemMileageExportContentBinding

class ExportContentViewHolder(
    private val binding: ItemMileageExportContentBinding,
    private val imageLoader: RequestBuilder<Drawable>,
) :
    BaseViewHolder<DeviceFileInfo>(binding.root) {

    override fun bind(data: DeviceFileInfo) {
        try {
            val showDownload =
                !data.isSelected && data.enableSelector
            binding.ivFileDownloadState.let {
                if (showDownload) {
                    // Files already stored inside the app's own directory need no sync tag
                    val target = data.localPath.contains(it.context.packageName, true)
                    if (!target) {
                        Glide.with(it).asDrawable().centerCrop().load(R.drawable.ic_sync_tag).into(it)
                    }
                }
                it.visibility = if (showDownload) View.VISIBLE else View.INVISIBLE
            }
            binding.ivSelectState.visibility =
                if (data.enableSelector && data.isSelected) View.VISIBLE else View.INVISIBLE
            // The RequestBuilder comes from the adapter, so every cell reuses one configured Glide
            // request and only swaps the path.
            imageLoader.load(data.thumbnailPath).into(binding.ivAlbumThumbnail)
            binding.tvFileName.text = data.name
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
