/*
 * Derives a menu command from the stored "2002" selection and looks up that command's stored
 * value. It then shows the text of the matching option. The menu is returned as the same instance,
 * with only option ids possibly rewritten.
 */
package app.device.share

import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.module.WiFiMenuInfo

/** 把 mapValue 里当前选中索引映射回菜单选项的显示文本。非多摄模式下 cmd=2132 按 3120 处理。 */
internal class WifiMenuOptionMapper(
    private val mapValue: Map<String, String>,
    private val view: VideoTrimView,
) : Function1<WiFiMenuInfo, WiFiMenuInfo> {
    override fun invoke(menuInfo: WiFiMenuInfo): WiFiMenuInfo {
        // Mapping: "1" gives "3120" and "2" gives "3122". "0", null, or anything else gives
        // "2132".
        var cmd =
            when (mapValue["2002"]) {
                "0" -> "2132"
                "1" -> "3120"
                "2" -> "3122"
                else -> "2132"
            }
        var value = mapValue[cmd]
        if (!DeviceConstants.isMulCam && cmd == "2132") {
            val v = mapValue[cmd]
            // Example: with no multi-camera, a stored "2132" value of "5" becomes "1" under cmd
            // "3120". A missing value becomes "0".
            value =
                when (v) { // 换算为 3120 菜单的选项值
                    "0", "4" -> "0"
                    "1", "2", "5" -> "1"
                    "3", "6" -> "3"
                    else -> "0"
                }
            cmd = "3120"
        }
        menuInfo.itemList?.forEach { item ->
            if (item.cmd == cmd) {
                item.menuList.option.forEach {
                    // Options are matched on the text after the first "+" in index. An index
                    // without "+" makes [1] throw IndexOutOfBoundsException.
                    if (it.index.split("+")[1] == value) {
                        if (item.cmd == "3120") {
                            // The id is rewritten in place, so the new text persists on the
                            // returned menu and is also the text shown.
                            it.id =
                                when (it.index) { // 部分选项使用固定的显示文本
                                    "2" -> "1080P+720P 30FPS"
                                    "3" -> "720P+1080P 30FPS"
                                    "4" -> "720P+720P 30FPS"
                                    else -> it.id
                                }
                        }
                        view.showMessage(it.id)
                    }
                }
            }
        }
        return menuInfo
    }
}
