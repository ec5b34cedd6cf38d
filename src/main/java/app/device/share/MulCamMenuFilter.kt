/*
 * Picks the command to match by camera mode. Without multiple cameras it matches item "2002"
 * against mapValue["2002"]. With multiple cameras it matches item "2132" against mapValue["2132"].
 * The menu is returned unchanged.
 */
package app.device.share

import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.module.WiFiMenuInfo

internal class MulCamMenuFilter(
    private val mapValue: Map<String, String>,
    private val view: VideoTrimView,
) : Function1<WiFiMenuInfo, WiFiMenuInfo> {
    override fun invoke(it: WiFiMenuInfo): WiFiMenuInfo {
        it.itemList?.forEach { item ->
            if (item.cmd == "2002" && !DeviceConstants.isMulCam) {
                item.menuList.option.forEach {
                    // Every option with a matching index is shown, so duplicate indexes produce
                    // more than one message.
                    if (it.index == mapValue["2002"]) {
                        view.showMessage(it.id)
                    }
                }
            } else if (item.cmd == "2132" && DeviceConstants.isMulCam) {
                item.menuList.option.forEach {
                    if (it.index == mapValue["2132"]) {
                        view.showMessage(it.id)
                    }
                }
            }
        }
        return it
    }
}
