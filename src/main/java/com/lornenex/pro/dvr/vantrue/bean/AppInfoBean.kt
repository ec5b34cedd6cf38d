package com.lornenex.pro.dvr.vantrue.bean

import android.graphics.drawable.Drawable

/**
 * One share target: its label and icon, and the activity it is (none for saving to the album).
 */
data class AppInfoBean(
    val name: String,
    val icon: Drawable,
    val packageName: String? = null,
    val className: String? = null
)
