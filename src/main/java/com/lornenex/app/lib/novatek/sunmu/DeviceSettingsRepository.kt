/*
 * Builds the device settings screen as a flat list of rows, and answers option lookups for single
 * settings. getDeviceSettingList stores the current-value map, then chains the SD info, Wi-Fi menu
 * and firmware version requests, keeping the menu in a field before assembling rows with dividers
 * between groups. getSettingsByCmd and getSettingsRaw read those two lateinit fields, so they
 * depend on getDeviceSettingList having assigned them first. Timeouts anywhere in the chain
 * resubscribe it from the SD info request, bounded by a per-call retry counter.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.DeviceSettingItemInfo
import com.lornenex.app.lib.device.module.FWVersionInfo
import com.lornenex.app.lib.device.module.ItemType
import com.lornenex.app.lib.device.module.SettingInfo
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.app.lib.novatek.control.impl.cmd.DeviceSettingCommands
import com.lordenor.lib.net.AbNetDelegate
import com.sanjiang.vantruecam.R
import java.io.Serializable
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class DeviceSettingsRepository(builder: AbNetDelegate.Builder) : SunMuDeviceActionImpl(builder), DeviceSettingCommands {
    /**
     * Maps a command code to its current option index; assigned only in getDeviceSettingList, so
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mSettingValue: Map<String, String>
    /**
     * Device-supplied menu of settings and their options, assigned in the middle of the
     * getDeviceSettingList chain once the menu request succeeds.
     */
    private lateinit var mWifiSettingOptionList: WiFiMenuInfo

    override fun setDeviceCommand(hardDecode: String) {
        // apply() writes the preference asynchronously, so a read made right after this call may
        // not see the value on disk yet.
        getSharedPreferences().edit().putString("11001", hardDecode).apply()
    }

    /**
     * Emits on subscription, so the cached map and menu are read at that time, not when this
     * method is called.
     */
    override fun getSettingsByCmd(cmd: String): Observable<ArrayList<SettingInfo>> = createObservableOnSubscribe { emitSettingInfos(cmd, it) }

    override fun getDeviceSettingList(info: Map<String, String>): Observable<List<DeviceSettingItemInfo>> {
        mSettingValue = info
        // A fresh counter for each call gives every settings load its own budget of three retries;
        // the counter is shared across resubscriptions of this one chain and never reset.
        val retryCount = Ref.IntRef()
        val retryTransformer = RetryTransformer(retryCount)
        
        // The SD info result is not used by the later steps; retryWhen resubscribes the whole
        // chain, so a retry repeats all three requests in order.
        return getSdInfo()
            .flatMap { getSettingInfoList() }
            .flatMap { wifiInfo ->
                mWifiSettingOptionList = wifiInfo
                // The menu must be stored before building, because emitDeviceSettingItems reads
                // mWifiSettingOptionList rather than taking it as a parameter.
                getFWVersion(false)
            }
            .flatMap { fwInfo ->
                buildDeviceSettingItems(fwInfo)
            }
            .retryWhen { errors -> retryTransformer(errors) }
    }

    override fun getSettingsRaw(): Observable<String> = createObservableOnSubscribe { emitAudioValue(it) }

    private fun buildDeviceSettingItems(fwInfo: FWVersionInfo): Observable<List<DeviceSettingItemInfo>> = createObservableOnSubscribe { emitDeviceSettingItems(fwInfo, it) }

    private fun emitDeviceSettingItems(fwInfo: FWVersionInfo, emitter: ObservableEmitter<List<DeviceSettingItemInfo>>) {
        try {
            val itemList = ArrayList<DeviceSettingItemInfo>()
            // A missing cached Wi-Fi record throws here, and the catch block below turns it into
            // an error on the stream.
            val deviceWiFiInfo = getDeviceWiFiInfoByCache()
                ?: throw NullPointerException("device wifi is null")
            
            itemList.add(DeviceSettingItemInfo(getCommandValue("CMD_SET_SSID"), 
                getResString(R.string.alert_reset_wifi_ssid), 
                "", false, 0, deviceWiFiInfo.getSsid() ?: "", "", null, ItemType.TXT))
            
            itemList.add(DeviceSettingItemInfo(getCommandValue("CMD_SET_SSID_PWD"), 
                getResString(R.string.setting_set_passphrase), 
                "", false, 0, "********", "", null, ItemType.TXT))
            
            itemList.add(DeviceSettingItemInfo("2", "", "", false, 0, "", "", null, ItemType.DIVIDER))
            
            // Adds one row per menu item only for options whose index equals the stored current
            // value, so an item with no stored value or no matching option adds nothing. The
            // motion detection item "2006" is left out when the app runs under one particular
            // package name.
            mWifiSettingOptionList.itemList.forEach { item ->
                item.menuList.option
                    .filter { it.index == mSettingValue[item.cmd] && !(item.cmd == "2006" && mContext.getPackageName() == "com.lornenex.dvr.carnected") }
                    .forEach { option ->
                        val stringRes = getCommandStringRes(item.cmd)
                        // getCommandStringRes returns -1 for codes it does not map, and those rows
                        // fall back to the name sent by the device.
                        val itemName = if (stringRes == -1) item.name else getResString(stringRes)
                        // Under one package name, the audio ("2007") and date imprint ("2008")
                        // items appear as switches instead of arrow rows.
                        val itemType = if (mContext.getPackageName() == "com.lornenex.app.dvr.third.audi" && 
                                          (item.cmd == "2007" || item.cmd == "2008")) ItemType.SWITCH else ItemType.TXT_ARROW
                        
                        itemList.add(DeviceSettingItemInfo(item.cmd, itemName, "", false, 0, option.id ?: "", "", item.menuList, itemType))
                    }
            }
            
            val sdCardInfo = getSdCardInfo()
            if (sdCardInfo != null) {
                // With more than one storage option, a divider and a memory selection row "8018"
                // are appended. With one or none, the default-disk row is removed instead. A null
                // SD card record leaves the list as it is.
                if (sdCardInfo.list.option.size > 1) {
                    DeviceSettingItemInfo(getCommandValue("CMD_SET_SSID_PWD"), 
                        getResString(R.string.setting_set_passphrase), 
                        "", false, 0, "********", "", null, ItemType.TXT)
                    
                    itemList.add(DeviceSettingItemInfo("7", "", "", false, 0, "", "", null, ItemType.DIVIDER))
                    
                    itemList.add(DeviceSettingItemInfo("8018", 
                        getResString(R.string.setting_dvr_memory), 
                        "", false, 0, "", "", null, ItemType.TXT_ARROW))
                } else {
                    // Only the first row whose id matches is removed; the break ends the loop
                    // before the shifted indices are visited.
                    for (i in itemList.indices) {
                        if (itemList[i].getItemId() == getCommandValue("CMD_DEF_DISK")) {
                            itemList.removeAt(i)
                            break
                        }
                    }
                }
            }
            
            itemList.add(DeviceSettingItemInfo("4", "", "", false, 0, "", "", null, ItemType.DIVIDER))
            
            itemList.add(DeviceSettingItemInfo(getCommandValue("CMD_FORMAT_SD"), 
                getResString(R.string.setting_format_sd), 
                "", false, 0, "", "", null, ItemType.TXT))
            
            itemList.add(DeviceSettingItemInfo(getCommandValue("CMD_RESET_DVR"), 
                getResString(R.string.setting_reset_dvr), 
                "", false, 0, "", "", null, ItemType.TXT))
            
            itemList.add(DeviceSettingItemInfo(getCommandValue("CMD_FW_VERSION"), 
                getResString(R.string.setting_fw_version), 
                "", false, 0, fwInfo.fwVersion, "", null, ItemType.TXT))
            
            itemList.add(DeviceSettingItemInfo("6", "", "", false, 0, "", "", null, ItemType.DIVIDER))
            
            // For that package name, every divider added above is stripped, leaving only the
            // setting rows.
            if (mContext.getPackageName() == "com.lornenex.app.dvr.third.audi") {
                itemList.removeAll { it.getType() == ItemType.DIVIDER }
            }
            
            // The list is emitted once. The finally block then calls onComplete on both the
            // success path and the error path.
            emitter.onNext(itemList)
        } catch (e: Exception) {
            reportLog(null, e)
            // A disposed emitter has no subscriber, so the error is only printed instead of being
            // delivered.
            if (emitter.isDisposed) {
                e.printStackTrace()
            } else {
                emitter.onError(e)
            }
        } finally {
            emitter.onComplete()
        }
    }

    private fun emitAudioValue(emitter: ObservableEmitter<String>) {
        // The audio setting is looked up by the code for CMD_AUDIO; "0" is emitted when the map
        // has no entry.
        val value = mSettingValue[getCommandValue("CMD_AUDIO")]
        emitter.onNext(value ?: "0")
        emitter.onComplete()
    }

    private fun emitSettingInfos(cmd: String, emitter: ObservableEmitter<ArrayList<SettingInfo>>) {
        try {
            val settingInfos = ArrayList<SettingInfo>()
            // With no stored value, "0" is used, so an option whose index is "0" is then marked as
            // selected.
            val currentValue = mSettingValue[cmd] ?: "0"
            
            mWifiSettingOptionList.itemList
                .filter { it.cmd == cmd }
                .forEach { item ->
                    item.menuList.option.forEach { option ->
                        settingInfos.add(SettingInfo(
                            option.id,
                            item.cmd,
                            option.index,
                            currentValue == option.index,
                            true
                        ))
                    }
                }
            
            // For the take-picture command, a row for the switch command is put at position 0. It
            // carries the switch's own stored value (default "0"), an empty id, and is never
            // marked selected.
            if (cmd == getCommandValue("SETTING_SS_TAKE_PICTURE")) {
                val switchCmd = getCommandValue("SETTING_SS_SWITCH")
                settingInfos.add(0, SettingInfo("", 
                    switchCmd, 
                    mSettingValue[switchCmd] ?: "0", 
                    false, 
                    true))
            }
            
            emitter.onNext(settingInfos)
            emitter.onComplete()
        } catch (e: Exception) {
            reportLog(null, e)
            if (emitter.isDisposed) {
                e.printStackTrace()
            } else {
                emitter.onError(e)
            }
        }
    }

    /**
     * Maps device command codes to localized label resources. Null and unknown codes give -1,
     * which callers treat as "use the device name".
     */
    private fun getCommandStringRes(commandCode: String?): Int {
        if (commandCode == null) return -1
        
        return when (commandCode) {
            "1001" -> R.string.CAPTURE
            "1002" -> R.string.setting_capturesize
            "1004" -> R.string.FREE_PIC_NUM
            "2002", "200201", "200202" -> R.string.setting_movie_rec_size
            "2003" -> R.string.setting_cyclic_rec
            "2004" -> R.string.MOVIE_HDR
            "2005" -> R.string.MOVIE_EV
            "2006" -> R.string.MOTION_DET
            "2007" -> R.string.setting_movie_audio
            "2008" -> R.string.setting_dateimprint
            "2009" -> R.string.MAX_RECORD_TIME
            "2011" -> R.string.setting_gsensor_sens
            "2012" -> R.string.SET_AUTO_RECORDING
            "2013" -> R.string.MOVIE_REC_BITRATE
            "2014" -> R.string.MOVIE_LIVEVIEW_BITRATE
            "2015" -> R.string.MOVIE_LIVEVIEW_START
            "2016" -> R.string.MOVIE_RECORDING_TIME
            "2017" -> R.string.MOVIE_REC_TRIGGER_RAWENC
            "2018" -> R.string.MOVIE_GET_RAWENC_JPG
            "3001" -> R.string.MODECHANGE
            "3002" -> R.string.QUERY
            "3003" -> R.string.alert_reset_wifi_ssid
            "3004" -> R.string.setting_set_passphrase
            "3005" -> R.string.SET_DATE
            "3006" -> R.string.SET_TIME
            "3007" -> R.string.POWEROFF
            "3008" -> R.string.setting_language
            "3009" -> R.string.TVFORMAT
            "3010" -> R.string.setting_format_sd
            "3011" -> R.string.setting_reset_dvr
            "3012" -> R.string.setting_fw_version
            "3013" -> R.string.FWUPDATE
            "3014" -> R.string.QUERY_CUR_STATUS
            "3015" -> R.string.FILELIST
            "3016" -> R.string.HEARTBEAT
            "3017" -> R.string.DISK_FREE_SPACE
            "3018" -> R.string.RECONNECT_WIFI
            "3019" -> R.string.GET_BATTERY
            "3020" -> R.string.NOTIFY_STATUS
            "3021" -> R.string.alert_save_setting
            "3022" -> R.string.GET_HW_CAP
            "3023" -> R.string.REMOVE_USER
            "3024" -> R.string.GET_CARD_STATUS
            "3025" -> R.string.GET_DOWNLOAD_URL
            "3026" -> R.string.GET_UPDATEFW_PATH
            "3027" -> R.string.UPLOAD_FILE
            "3028" -> R.string.SET_PIP_STYLE
            "3029" -> R.string.GET_SSID_PASSPHRASE
            "3030" -> R.string.QUERY_MOVIE_SIZE
            "3031" -> R.string.QUERY_MENUITEM
            "3032" -> R.string.SEND_SSID_PASSPHRASE
            "3033" -> R.string.SET_WIFI_CONNECT_MODE
            "6001" -> R.string.SET_PARKED_REC
            "6002" -> R.string.SET_POWEROFF_TRIGGER
            "8005", "8050" -> R.string.setting_parking_monitor
            "8009" -> R.string.setting_speed_format
            "8010" -> R.string.setting_time_zone
            "8014" -> R.string.setting_later_time_closeDvr
            "8016" -> R.string.time_lapse_record
            "8020" -> R.string.select_First_memory
            "8051" -> R.string.SET_VIBRATION_TRIGGER
            "8052" -> R.string.setting_beep_toggle
            "8053" -> R.string.setting_beep_volume
            "8060", "8080" -> R.string.SET_SCREEN_AUTO_OFF
            "8064" -> R.string.setting_car_voltage_value
            "8071" -> R.string.seting_stopCar_GSensor
            "8072" -> R.string.EMERGENCY_REC
            "8074" -> R.string.EMERGENCY_REC_STATUS
            "8083" -> R.string.MovieCodec
            "00000" -> R.string.setting_dvr_message
            "11111" -> R.string.seting_dvr_updata
            "11117" -> R.string.txt_volume_setting
            else -> -1
        }
    }

    // Retries up to three times, waiting briefly only after a socket timeout; other errors are passed on.
    private class RetryTransformer(private val retryCount: Ref.IntRef) {
        private val handler = TimeoutRetryHandler(retryCount)
        
        operator fun invoke(errors: Observable<Throwable>): ObservableSource<*> {
            // Each upstream error goes through the handler. An emitted item makes retryWhen
            // resubscribe, and an error ends the stream with that error.
            return errors.flatMap { handler.invoke(it) }
        }
        
        private class TimeoutRetryHandler(private val retryCount: Ref.IntRef) {
            operator fun invoke(e: Throwable): ObservableSource<out Serializable> {
                // The post-increment compares the old count, so counts 0, 1 and 2 allow a retry
                // and the fourth failure is final. Non-timeout errors also increase the count.
                return if (retryCount.element++ < 3) {
                    if (e is SocketTimeoutException) {
                        // The timer emits a single 0L after 2 ms, and that item triggers the
                        // resubscription.
                        Observable.timer(2L, TimeUnit.MILLISECONDS)
                    } else {
                        Observable.error(e)
                    }
                } else {
                    Observable.error(e)
                }
            }
        }
    }

    private fun getResString(resStr: Int): String {
        // Resolves the label through the context's resources, in the device's current locale.
        return mContext.getResources().getString(resStr)
    }
}
