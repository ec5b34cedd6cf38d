/*
 * Runs the setup sequence once device info is known: query the supported command list with
 * "CMD_QRY", store it through owner.startCmdInsert under the Wi-Fi SSID, then, when "6002" is in
 * the list, send "6002" and set a flag from its reply. The stream emits the String produced by
 * startCmdInsert. Results live in the global CmdCode flags, so the flag set in the second stage is
 * what the third stage reads.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.config.CmdCode
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.app.lib.device.module.DeviceWiFiInfo
import com.lornenex.app.lib.device.module.DvrInfoCmdList
import exception.ResponseParseException
import app.network.NetworkManager
import org.simpleframework.xml.core.Persister
import okhttp3.ResponseBody

internal class DeviceInfoRequestChain(private val owner: SunMuDeviceActionImpl, private val wifiInfo: DeviceWiFiInfo) : (DeviceInfo) -> ObservableSource<out String> {

    override fun invoke(dInfo: DeviceInfo): ObservableSource<out String> =
        owner.cmdWithDefaults("CMD_QRY").map { t: ResponseBody ->
            val string2 = t.string()
            // Clears the stored command tables before reading the supported command list.
            try {
                // These deletes run before parsing, so a reply that fails to parse still leaves
                // both tables empty; any exception here, including one from the deletes, becomes a
                // ResponseParseException carrying the raw body.
                owner.userActionInfoDao.deleteAll()
                owner.deviceCmdDao.deleteAll()
                val cmd = Persister().read(DvrInfoCmdList::class.java, string2).cmd
                cmd
            } catch (e: Exception) {
                throw ResponseParseException(string2)
            }
        }.flatMap { cmd: List<String> ->
            CmdCode.supportSocketForSunMu = cmd.contains("6002")
            owner.startCmdInsert(cmd, wifiInfo.ssid)
        }.flatMap { info: String ->
            if (CmdCode.supportSocketForSunMu) {
                owner.cmdWithDefaults("6002", noNet = true).flatMap { t: ResponseBody ->
                    val str = (owner.parseData(CommonInfo::class.java, t.string()) as CommonInfo).string
                    CmdCode.supportJpKeywordForSunMu =
                        if (NetworkManager.getInstance().isX4sDevice) {
                            // A null reply string counts as not starting with "003".
                            str?.startsWith("003") == true
                        } else {
                            false
                        }
                    Observable.just(info)
                }
            } else Observable.just(info)
        }
}
