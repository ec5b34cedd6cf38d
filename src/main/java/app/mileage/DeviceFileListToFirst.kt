package app.mileage

import com.lornenex.app.lib.device.module.DeviceFileInfo

/**
 * Passes the whole list to a6.i0_2.V2 unchanged; no filtering happens here.
 */
object DeviceFileListToFirst : (List<DeviceFileInfo>) -> a6.n0_2<out DeviceFileInfo> {
    override fun invoke(p1: List<DeviceFileInfo>): a6.n0_2<out DeviceFileInfo> {
        return a6.i0_2.V2(p1)
    }

}
