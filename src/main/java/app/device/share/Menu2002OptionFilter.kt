/*
 * A pass-through map step. For the menu item with cmd "2002", it shows the id of each option whose
 * index equals mapValue["2002"].
 */
package app.device.share

import com.lornenex.app.lib.device.module.WiFiMenuInfo

internal class Menu2002OptionFilter(
    private val mapValue: Map<String, String>,
    private val view: VideoTrimView,
) : Function1<WiFiMenuInfo, WiFiMenuInfo> {
    override fun invoke(it: WiFiMenuInfo): WiFiMenuInfo {
        // A null item list skips the scan, and the same instance is still returned.
        it.itemList?.forEach { item ->
            if (item.cmd == "2002") {
                item.menuList.option.forEach {
                    if (it.index == mapValue["2002"]) {
                        view.showMessage(it.id)
                    }
                }
            }
        }
        return it
    }
}
