/*
 * Finds the current video resolution id in the device's settings menu. getVideoSize fetches the
 * menu list, then builds a new Observable that first scans for the item with cmd "2002", a scan
 * skipped on F1 devices. It matches that item's option index against the value stored under the
 * same cmd in mapValue. If this gives nothing, resolveOptionId uses a fallback key, "10008" or
 * "10010", whose value selects another menu cmd, and matches that cmd's option the same way. At
 * most one id is emitted, then the stream completes.
 */
package app.device.share

import io.reactivex.rxjava3.core.Emitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import app.network.NetworkManager
import app.util2.LogWriter
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.utils.BaseUtils

class WifiVideoSizeDelegate(builder: AbNetDelegate.Builder, private val deviceInfo: BaseDeviceBridge) : AbNetDelegate(builder) {

    /**
     * mapValue is keyed by cmd and holds the current option index for each.
     */
    fun getVideoSize(mapValue: Map<String, String>): Observable<String> {
        return deviceInfo.getSettingInfoList().flatMap { wiFiMenuInfo ->
            createObservableOnSubscribe(ObservableOnSubscribe<String> { emitter ->
                try {
                    var resolution: String? = null
                    if (wiFiMenuInfo.itemList != null) {
                        // On F1 devices this scan is skipped and only the fallback path can yield
                        // an id.
                        if (!NetworkManager.getInstance()!!.isF1Device()) {
                            val size = wiFiMenuInfo.itemList.size
                            for (i in 0 until size) {
                                val item = wiFiMenuInfo.itemList[i]
                                if (item.cmd == "2002") {
                                    val optionSize = item.menuList.option.size
                                    for (j in 0 until optionSize) {
                                        val option = item.menuList.option[j]
                                        if (mapValue[item.cmd] == option.index) {
                                            resolution = option.id
                                            break
                                        }
                                    }
                                    // The loop stops after the first "2002" item even when no
                                    // option matched; resolution then stays null and the fallback
                                    // runs.
                                    break
                                }
                            }
                        }

                        if (resolution == null) {
                            // "10008" is preferred over "10010"; when neither is present, nothing
                            // is emitted.
                            val keyName: String = if (mapValue.containsKey("10008")) {
                                "10008"
                            } else if (mapValue.containsKey("10010")) {
                                "10010"
                            } else {
                                ""
                            }
                            resolveOptionId(emitter, wiFiMenuInfo.itemList, mapValue, keyName)
                        } else {
                            emitter.onNext(resolution)
                        }
                    }
                    // Completes whether or not a value was emitted, including when itemList is
                    // null.
                    emitter.onComplete()
                } catch (e: Exception) {
                    // Once the subscriber has disposed, the error can no longer be delivered, so
                    // it is only logged.
                    if (emitter.isDisposed) {
                        //结束
                        val context = BaseUtils.getContext()
                        LogWriter.getOrCreate(context).logAsync("E", this, e.message, e)
                        return@ObservableOnSubscribe
                    }
                    emitter.onError(e)
                }
            })
        }
    }

    /**
     * Example: on a non-N5 device with mapValue {"10008": "1", "2301": "2"}, key "1" selects cmd
     * "2301". The menu item with that cmd is located, and the id of its option whose index is "2"
     * is emitted.
     */
    private fun resolveOptionId(emitter: Emitter<String>, itemList: List<WiFiMenuInfo.ItemBean>, mapValue: Map<String, String>, keyName: String) {
        try {
            val key = mapValue[keyName]!!
            // This fresh ItemBean carries only the target cmd and serves as the probe for indexOf,
            // so the match depends on how ItemBean defines equality.
            val item = WiFiMenuInfo.ItemBean()
            val optionCmdMap = if (keyName == "10008") {
                // N5 devices use a different index-to-cmd table for "10008".
                if (NetworkManager.getInstance()!!.isN5Device()) {
                    mapOf(
                            "0" to "2360",
                            "1" to "2361",
                            "2" to "2362",
                            "3" to "2302",
                            "4" to "2303",
                            "5" to "2363",
                            "6" to "2305")
                } else {
                    mapOf(
                            "0" to "2300",
                            "1" to "2301",
                            "2" to "2302",
                            "3" to "2303",
                            "4" to "2304",
                            "5" to "2305")
                }
            } else if (keyName == "10010") {
                mapOf("0" to "2219", "1" to "2220")
            } else {
                emptyMap()
            }

            // An index value missing from the table emits nothing.
            if (optionCmdMap.containsKey(key)) {
                item.cmd = optionCmdMap[key]
                val position = itemList.indexOf(item)
                // Both the menu item and a current value for its cmd in mapValue are required.
                if (position >= 0 && mapValue.containsKey(item.cmd)) {
                    val itemBean = itemList[position]
                    //拿到相应的  value。
                    val optionSize = itemBean.menuList.option.size
                    for (i in 0 until optionSize) {
                        val option = itemBean.menuList.option[i]
                        if (option.index == mapValue[item.cmd]) {
                            emitter.onNext(option.id)
                            break
                        }
                    }
                }
            }

        } catch (e: Exception) {
            // Exceptions are printed and swallowed, so getVideoSize still completes without a
            // value.
            e.printStackTrace()
        }
    }

}
