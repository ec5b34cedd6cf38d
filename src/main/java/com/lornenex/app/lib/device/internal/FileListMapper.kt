package com.lornenex.app.lib.device.internal

import a6.i0_2
import a6.n0_2
import com.lornenex.app.lib.device.module.DeviceFileInfo

/**
 * Used as a plain function to wrap a list in i0_2.V2 and emit its items one by one.
 */
internal object FileListMapper : (List<DeviceFileInfo>) -> n0_2<out DeviceFileInfo> {
    override fun invoke(list: List<DeviceFileInfo>): n0_2<out DeviceFileInfo> =
        i0_2.V2(list)
}
