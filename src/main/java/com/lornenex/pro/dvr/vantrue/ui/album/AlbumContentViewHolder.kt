/*
 * Fills one file row: shows a camera icon when mediaType is 2, a download-state icon, the time and
 * size text, and a selection check. It then loads the thumbnail through the Glide request builder
 * that the adapter shares. When isRemote is true the thumbnail comes from thumbnailPath, or the
 * placeholder shape if that is null or empty; otherwise it comes from localPath. Any exception
 * while binding is printed and swallowed, which can leave the row partly updated.
 */
package com.lornenex.pro.dvr.vantrue.ui.album

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemAlbumContentBinding

class AlbumContentViewHolder(
    val itemAlbumBinding: ItemAlbumContentBinding,
    val imageLoader: RequestBuilder<Drawable>,
    val isRemote: Boolean
) : BaseViewHolder<DeviceFileInfo>(itemAlbumBinding.root) {

    override fun bind(data: DeviceFileInfo) {
        try {
            itemAlbumBinding.ivDeviceCamera.visibility =
                if (data.mediaType == 2) View.VISIBLE else View.INVISIBLE
            // The icon can only appear when downloadState is 2, the entry is unselected and
            // selection is enabled. Its drawable depends on whether localPath contains the app's
            // package name, ignoring case.
            itemAlbumBinding.ivFileDownloadState.visibility =
                if (data.downloadState == 2 && !data.isSelected && data.enableSelector) {
                    Glide.with(itemAlbumBinding.ivFileDownloadState)
                        .asDrawable()
                        .centerCrop()
                        .load(
                            if (data.localPath.contains(
                                    itemAlbumBinding.ivFileDownloadState.context.packageName,
                                    true
                                )
                            ) {
                                R.drawable.ic_album_file_downloaded
                            } else {
                                R.drawable.ic_sync_tag
                            }
                        )
                        .into(itemAlbumBinding.ivFileDownloadState)

                    // The icon is visible when the path lacks the package name or the row is
                    // remote. For example, with isRemote false and a localPath under the package
                    // name, the drawable is still loaded but the view stays INVISIBLE.
                    if (!data.localPath.contains(
                            itemAlbumBinding.ivFileDownloadState.context.packageName,
                            true
                        ) || isRemote
                    ) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                } else {
                    View.INVISIBLE
                }
            itemAlbumBinding.tvAlbumTime.text = data.createTime
            itemAlbumBinding.tvAlbumFileSize.text = data.strLength
            // The check shows only when both flags are true, so turning selection off hides it
            // even for entries still marked selected.
            itemAlbumBinding.ivSelectState.visibility =
                if (data.enableSelector && data.isSelected) View.VISIBLE else View.INVISIBLE
            if (isRemote) {
                imageLoader.load(
                    if (data.thumbnailPath.isNullOrEmpty()) R.drawable.shape_place_holder else data.thumbnailPath
                ).into(itemAlbumBinding.ivAlbumThumbnail)
            } else {
                // Local rows always load localPath directly. Failures and loading fall back to the
                // builder's placeholder.
                imageLoader.load(data.localPath).into(itemAlbumBinding.ivAlbumThumbnail)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
