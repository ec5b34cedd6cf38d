/*
 * Binds one parent-level setting row: a scrolling title, an icon loaded through the Glide request
 * builder passed in, and, only for items of type 3, the localized current value. IconLoadListener
 * logs failed icon loads with the item's cmd and leaves successful loads to Glide. The whole bind
 * is wrapped so an exception is printed rather than thrown.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import app.base.constants.addClickScale
import app.devicesetting.DeviceSettingValueLocalizer
import com.bumptech.glide.RequestBuilder as ImageLoader
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingParentContentBinding
import com.bumptech.glide.request.RequestListener as ImageLoadListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException as LoadException

class DeviceSettingContentViewHolder(
    contentBinding: ItemSettingParentContentBinding,
    private val imageLoader: ImageLoader<Drawable>
) : BaseViewHolder<MenuInfoBean>(contentBinding.root) {

    private val binding = contentBinding

    init {
        contentBinding.rootView.addClickScale()
    }

    override fun bind(data: MenuInfoBean) {
        try {
            binding.tvItemTitle.isSelected = true
            binding.tvItemTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
            binding.tvItemTitle.text = data.itemName
            // A new listener is made on each bind so a failure log names this row's item.
            imageLoader.load(data.itemIcon)
                .listener(IconLoadListener(data))
                .into(binding.ivItemImg)
            // All other types get an empty string, which also clears text left on a recycled row.
            if (data.itemType == 3) {
                val context = binding.tvItemValue.context
                // A null itemVal also gives an empty string.
                binding.tvItemValue.text = data.itemVal?.let { DeviceSettingValueLocalizer.localizeSettingValue(it, context) } ?: ""
            } else {
                binding.tvItemValue.text = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    class IconLoadListener(val bean: MenuInfoBean) : ImageLoadListener<Drawable> {

        override fun onLoadFailed(
            e: LoadException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            Log.d("DeviceSettingContentVie", "onLoadFailed: ${bean.cmd}")
            // Returning true tells Glide the failure is handled, so the target's own failure
            // handling, such as showing an error drawable, does not run.
            return true
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide set the loaded drawable on the ImageView as usual.
            return false
        }

    }
}
