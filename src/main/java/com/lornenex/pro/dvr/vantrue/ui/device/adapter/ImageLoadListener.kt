/*
 * A Glide listener attached to each settings icon load that logs the item's cmd when a load fails.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean

class ImageLoadListener(private val bean: MenuInfoBean) : RequestListener<Drawable> {
    override fun onLoadFailed(
        exception: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        Log.d("DeviceSettingSwitchView", "onLoadFailed: ${bean.cmd}")
        // Returning true marks the failure as handled, so Glide does not pass it on to the target.
        return true
    }

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?,
        dataSource: DataSource, isFirstResource: Boolean,
    ): Boolean {
        // Returning false lets Glide put the loaded drawable into the image view as usual.
        return false
    }
}
