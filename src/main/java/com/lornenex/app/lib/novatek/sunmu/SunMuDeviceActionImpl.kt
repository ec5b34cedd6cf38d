/*
 * Extends the Novatek command layer with the SunMu connect handshake and the SD card and GPS file
 * queries. Each public call sends one command through sendCommand and maps the raw ResponseBody to
 * a bean; cmdWithDefaults and getSettingStatus first request the phone's Wi-Fi through
 * NetworkManager's connect(). getSettingStatus chains the Wi-Fi info, the system-info reply parsed
 * as DeviceInfo, and DeviceInfoRequestChain, which is given this instance. getSdInfo and
 * getGpsFileInfo hand the reply to SdCardInfoFetcher and GpsFileInfoParser, which also get this
 * instance; parseData and sharedPreferences2 pass base-class calls through to such helpers.
 */
package com.lornenex.app.lib.novatek.sunmu

import android.content.SharedPreferences
import app.network.NetworkManager
import com.lordenor.lib.net.AbNetDelegate
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.module.DeviceGPSFileInfo
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.app.lib.device.module.DvrInfoCmdInfo
import com.lornenex.app.lib.device.module.SdCardInfo
import com.lornenex.app.lib.novatek.control.impl.cmd.NovatekDeviceAction
import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody

/**
 * Command set of the SunMu cameras (S2, X4S, N4, N2S: NetworkManager.isSpecialDevice). They speak
 * the Novatek protocol of NovatekDeviceAction (GET custom=1&cmd=N[&par][&str], XML replies with
 * Status 0 for success); the connect handshake differs: after the device info, the supported
 * command list decides whether the camera has the push socket (6002 listed, CmdCode
 * .supportSocketForSunMu) and, on an X4S, the Japanese plate keyboard (6002's String starts with
 * "003", CmdCode.supportJpKeywordForSunMu).
 */
open class SunMuDeviceActionImpl(builder: AbNetDelegate.Builder) : NovatekDeviceAction(builder) {

    /** The "device_info" preferences, where the last SD card reply is kept. */
    val sharedPreferences2: SharedPreferences get() = getSharedPreferences()

    /** parserData for the helper mappers, which cast the result themselves. */
    fun parseData(cls: Class<*>, xml: String): Any = parserData<Any>(cls, xml)

    /**
     * One command (a name of the command table or a number); unless [noNet], the phone's Wi-Fi is
     * requested first, as for every other camera call.
     */
    fun cmdWithDefaults(cmd: String, par: String? = null, str: String? = null, noNet: Boolean = false): Observable<ResponseBody> =
        if (noNet) sendCommand(cmd, par, str)
        else NetworkManager.getInstance().connect().flatMap { sendCommand(cmd, par, str) }

    /** Stores the supported command list for [ssid] and emits it comma-separated. */
    fun startCmdInsert(cmdList: List<String>, ssid: String?): Observable<String> =
        createObservableOnSubscribe { emitter ->
            deviceCmdDao.insertInTx(cmdList.map { DvrInfoCmdInfo(null, it, ssid) })
            // The rows are inserted in one transaction before anything is emitted, so a subscriber
            // sees the list only after it is stored. For example, ["3001","6002"] emits
            // "3001,6002".
            emitter.onNext(cmdList.joinToString(","))
            emitter.onComplete()
        }

    /**
     * Connect handshake: Wi-Fi info, device info, then the supported command list (DeviceInfoRequestChain).
     * The device info is read, not stored: the stored camera keeps its MAC until the device list's
     * handshake has compared it and stores the camera (fetchDeviceInfo).
     */
    override fun getSettingStatus(): Observable<String> =
        NetworkManager.getInstance().connect()
            .flatMap { getDeviceWiFiInfo(true) }
            .flatMap { wifiInfo ->
                sendCommand(DeviceConstants.CMD_SYSTEM_INFO).map { parserData(DeviceInfo::class.java, it.string()) }
                    .flatMap { DeviceInfoRequestChain(this, wifiInfo)(it) }
            }

    /**
     * Unlike getSettingStatus, this sends at once with no Wi-Fi request first. The whole reply
     * goes to SdCardInfoFetcher.
     */
    override fun getSdInfo(): Observable<SdCardInfo> =
        sendCommand(DeviceConstants.CMD_SD_SIZE).map { SdCardInfoFetcher(this)(it) }

    /**
     * The command is given by its table name as a plain string, which sendCommand resolves the
     * same way as the DeviceConstants names. No Wi-Fi request is made first.
     */
    override fun getGpsFileInfo(): Observable<DeviceGPSFileInfo> =
        sendCommand("CMD_GPS_FILE_LIST").map { GpsFileInfoParser(this)(it) }
}
