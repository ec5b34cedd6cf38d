package com.lornenex.pro.dvr.vantrue.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The pager of the photo preview (frag_image_list_preview): one photo per page. */
class PreviewViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs)
