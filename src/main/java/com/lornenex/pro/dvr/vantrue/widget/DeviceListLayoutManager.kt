/*
 * Linear layout manager for the device list that declares the PageTransformer callback its items
 * are restyled through.
 */
package com.lornenex.pro.dvr.vantrue.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The device list's layout manager; a PageTransformer restyles an item by its offset f from the
 * center (0 centered, ±1 one item away).
 */
class DeviceListLayoutManager(context: Context) : LinearLayoutManager(context) {
    interface PageTransformer {
        fun transformPage(layoutManager: DeviceListLayoutManager, item: View, f: Float)
    }
}
