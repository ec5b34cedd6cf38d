/*
 * Turns the device firmware info from the bridge into a sorted list of label and value rows for a
 * system info screen. getSystemInfo flatMaps each info from getFWVersion(true) into an Observable
 * built by the base class helper, which emits one list and completes. Resource IDs become text
 * through the private Int.string extension, which reads mContext.
 */
package app.device.menu3

import io.reactivex.rxjava3.core.Observable
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lordenor.lib.net.AbNetDelegate
import app.util2.LogWriter

class SystemInfoDelegate(builder: AbNetDelegate.Builder, deviceAction: BaseDeviceBridge) : AbNetDelegate(builder) {
    private val deviceBridge: BaseDeviceBridge = deviceAction

    private val Int.string
        get() = mContext.resources.getString(this)

    fun getSystemInfo(): Observable<List<DeviceSystemInfo>> {
        return deviceBridge.getFWVersion(true).flatMap{ info ->
            createObservableOnSubscribe { e ->
                var index = -1
                try {
                    val list = ArrayList<DeviceSystemInfo>()
                    if (info.model != null) {
                        list.add(DeviceSystemInfo(R.string.model.string, info.model, index++))
                    }
                    // The software row is labelled as the front version only when a rear version
                    // exists.
                    val name =
                        if (info.version_ahd == null && info.version_eth1 == null) R.string.software.string else R.string.software_front.string
                    list.add(DeviceSystemInfo(name, info.version, index++))
                    if (info.version_ahd != null || info.version_eth1 != null) {
                        // version_ahd wins when both rear versions are set.
                        val version = if (info.version_ahd != null) {
                            info.version_ahd
                        } else if (info.version_eth1 != null) {
                            info.version_eth1
                        } else {
                            ""
                        }
                        list.add(DeviceSystemInfo(R.string.software_rear.string, version, index++))
                    }
                    val web = info.web
                    if (web != null) {
                        list.add(DeviceSystemInfo(R.string.website.string, web, index++))
                    }
                    if (list.size > 1) {
                        list.sortWith(InfoItemComparator())
                    }
                    e.onNext(list)
                    e.onComplete()
                } catch (ex: Exception) {
                    if (e.isDisposed()) {
                        LogWriter.getOrCreate(mContext).logAsync("E", this@SystemInfoDelegate, ex.message, ex)
                    } else {
                        e.onError(ex)
                    }
                }
            }
        }
    }
}
