package view

import android.view.View
import android.widget.ImageView
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.widget.DeviceListLayoutManager
import kotlin.math.abs

/**
 * Shrinks items by their distance from the center; the cover is hidden on the unscaled item.
 */
class CoverScaleTransformer : DeviceListLayoutManager.PageTransformer {
    override fun transformPage(layoutManager: DeviceListLayoutManager, item: View, f: Float) {
        item.pivotX = item.width / 2f
        item.pivotY = item.height / 2f
        // Scale drops by 0.3 per unit of offset: f = 0 gives 1.0, f = ±0.5 gives 0.85, f = ±1
        // gives 0.7.
        val scale:Float =  1-abs(f)* 0.3f
        item.scaleX = scale
        item.scaleY = scale
        // The cover may be absent from an item layout, hence the safe calls.
        val imageView = item.findViewById<ImageView>(R.id.iv_device_img_cover)
        // Only an exactly centered item reaches 1f, so the cover shows on every item that is off
        // center.
        if (scale == 1f) {
            imageView?.alpha = 0f
        } else {
            imageView?.alpha = 1f
        }
    }
}
