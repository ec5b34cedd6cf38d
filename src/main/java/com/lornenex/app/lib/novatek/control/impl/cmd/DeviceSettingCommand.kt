/*
 * Turns a device's current setting values and its menu definition into lists for a settings
 * screen. getDeviceSettingList must run first. It stores the value map, then chains the SD-card
 * query, the menu fetch and the firmware query, keeps the fetched menu and passes the firmware
 * info to buildDeviceSettings, retrying the whole chain on socket timeouts. The two lateinit
 * fields it fills are state shared with getSettingsByCmd, getSettingsRaw and buildDeviceSettings,
 * so reading them before that point throws. getCommandResId supplies display names for command
 * codes, and setDeviceCommand writes one value to shared preferences.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import com.lornenex.app.lib.device.module.DeviceSettingItemInfo
import com.lornenex.app.lib.device.module.FWVersionInfo
import com.lornenex.app.lib.device.module.ItemType
import com.lornenex.app.lib.device.module.SettingInfo
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.sanjiang.vantruecam.R
import com.lordenor.lib.net.AbNetDelegate
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * Device-setting reader built on NovatekDeviceAction; every public query returns an Observable
 * whose work runs inside createObservableOnSubscribe.
 */
internal class DeviceSettingCommand(builder: AbNetDelegate.Builder) : NovatekDeviceAction(builder), DeviceSettingCommands {
    /**
     * Command code mapped to the index of its currently selected option; replaced wholesale on
     * each getDeviceSettingList call.
     */
    private lateinit var mSettingValue: Map<String, String>
    /**
     * Menu definition with each item's command and option list; assigned only after
     * getSettingInfoList emits inside the getDeviceSettingList chain.
     */
    private lateinit var mWifiSettingOptionList: WiFiMenuInfo

    /**
     * Resolves against the context's resources, so an id that does not exist throws instead of
     * returning a default.
     */
    private fun getStringById(resStr: Int): String {
        return mContext.resources.getString(resStr)
    }

    // Maps a device command code to its display name resource, or -1 if unknown
    private fun getCommandResId(commandCode: String?): Int {
        // Exact string matches only; null and any unlisted code fall through to -1, which
        // buildDeviceSettings treats as "use the item's own name". Some codes share a label: 8005
        // and 8050, and 8060 and 8080.
        when (commandCode) {
            "1001" -> {
                return R.string.CAPTURE
            }
            "1002" -> {
                return R.string.setting_capturesize
            }
            "1004" -> {
                return R.string.FREE_PIC_NUM
            }
            "2002" -> {
                return R.string.setting_movie_rec_size
            }
            "2003" -> {
                return R.string.setting_cyclic_rec
            }
            "2004" -> {
                return R.string.MOVIE_HDR
            }
            "2005" -> {
                return R.string.MOVIE_EV
            }
            "2006" -> {
                return R.string.MOTION_DET
            }
            "2007" -> {
                return R.string.setting_movie_audio
            }
            "2008" -> {
                return R.string.setting_dateimprint
            }
            "2009" -> {
                return R.string.MAX_RECORD_TIME
            }
            "2011" -> {
                return R.string.setting_gsensor_sens
            }
            "2012" -> {
                return R.string.SET_AUTO_RECORDING
            }
            "2013" -> {
                return R.string.MOVIE_REC_BITRATE
            }
            "2014" -> {
                return R.string.MOVIE_LIVEVIEW_BITRATE
            }
            "2015" -> {
                return R.string.MOVIE_LIVEVIEW_START
            }
            "2016" -> {
                return R.string.MOVIE_RECORDING_TIME
            }
            "2017" -> {
                return R.string.MOVIE_REC_TRIGGER_RAWENC
            }
            "2018" -> {
                return R.string.MOVIE_GET_RAWENC_JPG
            }
            "3001" -> {
                return R.string.MODECHANGE
            }
            "3002" -> {
                return R.string.QUERY
            }
            "3003" -> {
                return R.string.alert_reset_wifi_ssid
            }
            "3004" -> {
                return R.string.setting_set_passphrase
            }
            "3005" -> {
                return R.string.SET_DATE
            }
            "3006" -> {
                return R.string.SET_TIME
            }
            "3007" -> {
                return R.string.POWEROFF
            }
            "3008" -> {
                return R.string.setting_language
            }
            "3009" -> {
                return R.string.TVFORMAT
            }
            "3010" -> {
                return R.string.setting_format_sd
            }
            "3011" -> {
                return R.string.setting_reset_dvr
            }
            "3012" -> {
                return R.string.setting_fw_version
            }
            "3013" -> {
                return R.string.FWUPDATE
            }
            "3014" -> {
                return R.string.QUERY_CUR_STATUS
            }
            "3015" -> {
                return R.string.FILELIST
            }
            "3016" -> {
                return R.string.HEARTBEAT
            }
            "3017" -> {
                return R.string.DISK_FREE_SPACE
            }
            "3018" -> {
                return R.string.RECONNECT_WIFI
            }
            "3019" -> {
                return R.string.GET_BATTERY
            }
            "3020" -> {
                return R.string.NOTIFY_STATUS
            }
            "3021" -> {
                return R.string.alert_save_setting
            }
            "3022" -> {
                return R.string.GET_HW_CAP
            }
            "3023" -> {
                return R.string.REMOVE_USER
            }
            "3024" -> {
                return R.string.GET_CARD_STATUS
            }
            "3025" -> {
                return R.string.GET_DOWNLOAD_URL
            }
            "3026" -> {
                return R.string.GET_UPDATEFW_PATH
            }
            "3027" -> {
                return R.string.UPLOAD_FILE
            }
            "3028" -> {
                return R.string.SET_PIP_STYLE
            }
            "3029" -> {
                return R.string.GET_SSID_PASSPHRASE
            }
            "3030" -> {
                return R.string.QUERY_MOVIE_SIZE
            }
            "3031" -> {
                return R.string.QUERY_MENUITEM
            }
            "3032" -> {
                return R.string.SEND_SSID_PASSPHRASE
            }
            "3033" -> {
                return R.string.SET_WIFI_CONNECT_MODE
            }
            "8005" -> {
                return R.string.setting_parking_monitor
            }
            "8009" -> {
                return R.string.setting_speed_format
            }
            "8010" -> {
                return R.string.setting_time_zone
            }
            "8014" -> {
                return R.string.setting_later_time_closeDvr
            }
            "8016" -> {
                return R.string.time_lapse_record
            }
            "8020" -> {
                return R.string.select_First_memory
            }
            "8050" -> {
                return R.string.setting_parking_monitor
            }
            "8051" -> {
                return R.string.SET_VIBRATION_TRIGGER
            }
            "8052" -> {
                return R.string.setting_beep_toggle
            }
            "8053" -> {
                return R.string.setting_beep_volume
            }
            "8060" -> {
                return R.string.SET_SCREEN_AUTO_OFF
            }
            "8064" -> {
                return R.string.setting_car_voltage_value
            }
            "8071" -> {
                return R.string.seting_stopCar_GSensor
            }
            "8072" -> {
                return R.string.EMERGENCY_REC
            }
            "8074" -> {
                return R.string.EMERGENCY_REC_STATUS
            }
            "8080" -> {
                return R.string.SET_SCREEN_AUTO_OFF
            }
            "8083" -> {
                return R.string.MovieCodec
            }
            "00000" -> {
                return R.string.setting_dvr_message
            }
            "11111" -> {
                return R.string.seting_dvr_updata
            }
            "11117" -> {
                return R.string.txt_volume_setting
            }
            "6001" -> {
                return R.string.SET_PARKED_REC
            }
            "6002" -> {
                return R.string.SET_POWEROFF_TRIGGER
            }
        }
        return -1
    }

    override fun setDeviceCommand(hardDecode: String) {
        val edit = getSharedPreferences().edit()
        // Always written under the fixed key "11001", overwriting any earlier value.
        edit.putString("11001", hardDecode)

        // apply() updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        edit.apply()

    }

    override fun getSettingsByCmd(cmd: String): Observable<ArrayList<SettingInfo>> {
        return createObservableOnSubscribe(ObservableOnSubscribe { emitter: ObservableEmitter<ArrayList<SettingInfo>> ->
            try {
                val settingList = ArrayList<SettingInfo>()
                // A command with no stored value defaults to "0", so its option with index "0" is
                // the one marked as in use.
                val curIndex = mSettingValue[cmd] ?: "0"
                // Every menu item whose cmd matches contributes its options. For example, with a
                // stored value of "1" and options indexed "0", "1", "2", three entries are added
                // and only the second has isUse true.
                for (item in mWifiSettingOptionList.itemList) {
                    if (item.cmd == cmd) {
                        for (optionValue in item.menuList.option) {
                            val isUse = curIndex == optionValue.index
                            settingList.add(SettingInfo(optionValue.id, item.cmd, optionValue.index, isUse, true))
                        }
                    }
                }

                // The take-picture setting also lists the switch state as its first entry
                if (cmd == getCommandValue("SETTING_SS_TAKE_PICTURE")) {
                    val settingSS_SWITCHCMD = getCommandValue("SETTING_SS_SWITCH")
                    val curVal = mSettingValue[settingSS_SWITCHCMD]
                    val s = curVal ?: "0"
                    // Inserted at position 0 ahead of the option entries, with an empty id and
                    // isUse false; its value is the switch command's stored index, or "0" when
                    // none is stored.
                    settingList.add(0, SettingInfo("", settingSS_SWITCHCMD, s, false, true))
                }


                emitter.onNext(settingList)
                emitter.onComplete()
            } catch (e: Exception) {
                // Errors are logged first, then signalled only if the subscriber is still
                // attached; otherwise the trace is just printed.
                reportLog(null, e)
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        })

    }

    override fun getSettingsRaw(): Observable<String> {
        return createObservableOnSubscribe(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
            val settingSS_SWITCHCMD = getCommandValue("CMD_AUDIO")
            val curVal = mSettingValue[settingSS_SWITCHCMD]
            val s = curVal ?: "0"
            emitter.onNext(s)
            emitter.onComplete()
        })
    }



    override fun getDeviceSettingList(info: Map<String, String>): Observable<List<DeviceSettingItemInfo>> {
        // Assigned when the method is called, not on subscription, so every retry of the chain
        // below reuses this same map.
        mSettingValue = info
        // IntRef is a mutable box captured by the retry lambda, so the count persists across
        // resubscriptions instead of restarting at zero.
        val retryCount = Ref.IntRef()

        return getSdInfo()
            .flatMap { getSettingInfoList() }
            .flatMap {
                // Each successful pass, including one after a retry, reassigns the menu before the
                // firmware query runs.
                mWifiSettingOptionList = it
                getFWVersion(false)
            }
            .flatMap { buildDeviceSettings(it) }
            // retry up to three times, only after socket timeouts
            .retryWhen { errors: Observable<Throwable> ->
                errors.flatMap { throwable ->
                    if (retryCount.element++ < 3) {
                        // The post-increment compares the old value, so errors one to three see 0,
                        // 1 and 2 and may retry, while a fourth error fails. A non-timeout error
                        // also uses up a count but is passed straight to the subscriber.
                        if (throwable is SocketTimeoutException) {
                            // The timer's single emission after 2 ms makes retryWhen resubscribe
                            // the whole chain, starting again from getSdInfo.
                            return@flatMap Observable.timer(2, TimeUnit.MILLISECONDS)
                        }
                    }
                    // Any error not chosen for retry ends the stream with that error.
                    Observable.error(throwable)
                }
            }
    }

    private fun buildDeviceSettings(fwInfo: FWVersionInfo): Observable<List<DeviceSettingItemInfo>> {
        return createObservableOnSubscribe(ObservableOnSubscribe { emitter: ObservableEmitter<List<DeviceSettingItemInfo>> ->
            try {
                val deviceSettings: MutableList<DeviceSettingItemInfo> = ArrayList()
                // Without cached WiFi info nothing is built; the thrown exception reaches onError
                // through the catch below.
                val deviceWiFiInfo = getDeviceWiFiInfoByCache() ?: throw NullPointerException("device wifi is null")
                //WIFI名称
                val cmdp = getCommandValue("CMD_SET_SSID")
                val stringById = getStringById(R.string.alert_reset_wifi_ssid)
                val ssid = deviceWiFiInfo.ssid
                // A missing SSID is shown as empty text rather than failing.
                val s = ssid ?: ""
                var type = ItemType.TXT
                var deviceSettingItemInfo = DeviceSettingItemInfo(cmdp, stringById, "", false, 0, s, "", null, type)
                deviceSettings.add(deviceSettingItemInfo)
                //密码
                val cmdp1 = getCommandValue("CMD_SET_SSID_PWD")
                val stringById1 = getStringById(R.string.setting_set_passphrase)
                // The password is never read; the row always shows a fixed mask.
                deviceSettingItemInfo = DeviceSettingItemInfo(cmdp1, stringById1, "", false, 0, "********", "", null, type)
                deviceSettings.add(deviceSettingItemInfo)
                type = ItemType.DIVIDER
                // Divider rows carry the literal ids "2", "7", "4" and "6" with empty labels and
                // values.
                deviceSettingItemInfo = DeviceSettingItemInfo("2", "", "", false, 0, "", "", null, type)
                deviceSettings.add(deviceSettingItemInfo)

                // A row is added only for the option whose index equals the stored value. For
                // example, with item "2007" holding options indexed "0" and "1" and a stored value
                // of "1", one row is added showing option "1"'s id. Items with no stored value, or
                // a value matching no option, produce no row, and options sharing an index produce
                // one row each.
                for (item in mWifiSettingOptionList.itemList) {
                    for (optionValue in item.menuList.option) {
                        val index = optionValue.index
                        if (index == mSettingValue[item.cmd]) {
                            val filterCmd = item.cmd
                            // In this one package, command "2006" gets no row; continue skips just
                            // the current option in the inner loop.
                            if (filterCmd == "2006" && mContext.packageName == "com.lornenex.dvr.carnected") {
                                continue
                            }
                            val cmdView = item.cmd
                            val commandResId = getCommandResId(cmdView)
                            // Falls back to the name from the menu definition when getCommandResId
                            // returns -1.
                            val settingName = if (commandResId == -1) item.name else getStringById(commandResId)
                            val ss = cmdView
                            // A null option id is shown as empty text.
                            val i = optionValue.id ?: ""
                            // Only in this package, commands "2007" and "2008" become switch rows;
                            // every other matched item gets an arrow row.
                            val types = if (mContext.packageName == "com.lornenex.app.dvr.third.audi"
                                && (cmdView == "2007" || cmdView == "2008")
                            ) {
                                ItemType.SWITCH
                            } else {
                                ItemType.TXT_ARROW
                            }
                            // The item's full menuList is attached so the row carries its choices
                            // along with the current one.
                            val settingItemInfo = DeviceSettingItemInfo(
                                ss,
                                settingName,
                                "",
                                false,
                                0,
                                i,
                                "",
                                item.menuList,
                                types
                            )
                            deviceSettings.add(settingItemInfo)
                        }
                    }
                }

                // The SD-card section is skipped entirely when no card info is cached.
                if (getSdCardInfo() != null) {
                    val sdCardInfo = getSdCardInfo()!!
                    // With one or no card options, the CMD_DEF_DISK row is dropped. The break
                    // stops after the first match, which also avoids index shifting after
                    // removeAt.
                    if (sdCardInfo.list.option.size <= 1) {
                        for (i in 0 until deviceSettings.size) {
                            if (deviceSettings[i].itemId == getCommandValue("CMD_DEF_DISK")) {
                                deviceSettings.removeAt(i)
                                break
                            }

                        }
                    } else {
                        DeviceSettingItemInfo(
                            getCommandValue("CMD_SET_SSID_PWD"),
                            getStringById(R.string.setting_set_passphrase),
                            "",
                            false,
                            0,
                            "********",
                            "",
                            null,
                            ItemType.TXT
                        )

                        // With more than one card option, a divider and a fixed "8018" memory row
                        // with no value are appended after the menu rows.
                        deviceSettings.add(
                            DeviceSettingItemInfo(
                                "7",
                                "",
                                "",
                                false,
                                0,
                                "",
                                "",
                                null,
                                ItemType.DIVIDER
                            )
                        )
                        deviceSettings.add(
                            DeviceSettingItemInfo(
                                "8018",
                                getStringById(R.string.setting_dvr_memory),
                                "",
                                false,
                                0,
                                "",
                                "",
                                null,
                                ItemType.TXT_ARROW

                            )
                        )
                    }
                }

                type = ItemType.DIVIDER
                // The fixed tail follows in order: divider, format SD, reset, firmware version,
                // then a closing divider.
                deviceSettingItemInfo = DeviceSettingItemInfo("4", "", "", false, 0, "", "", null, type)
                deviceSettings.add(deviceSettingItemInfo)
                //格式化SD卡
                val cfs = getCommandValue("CMD_FORMAT_SD")
                val stringByIds = getStringById(R.string.setting_format_sd)

                type = ItemType.TXT
                // Format and reset rows have no value text; only their command code and label.
                deviceSettingItemInfo = DeviceSettingItemInfo(cfs, stringByIds, "", false, 0, "", "", null, type)
                deviceSettings.add(deviceSettingItemInfo)
                //重置设备设置
                val stringById2 = getCommandValue("CMD_RESET_DVR")
                val stringById3 = getStringById(R.string.setting_reset_dvr)
                deviceSettingItemInfo = DeviceSettingItemInfo(stringById2, stringById3, "", false, 0, "", "", null, type)
                deviceSettings.add(deviceSettingItemInfo)
                //固件版本
                val stringById4 = getCommandValue("CMD_FW_VERSION")
                val stringById5 = getStringById(R.string.setting_fw_version)
                // Shows the version string received from getFWVersion in the chain above.
                deviceSettingItemInfo =
                    DeviceSettingItemInfo(stringById4, stringById5, "", false, 0, fwInfo.fwVersion, "", null, type)
                deviceSettings.add(deviceSettingItemInfo)

                type = ItemType.DIVIDER
                deviceSettingItemInfo = DeviceSettingItemInfo("6", "", "", false, 0, "", "", null, type)
                deviceSettings.add(deviceSettingItemInfo)


                // In this package every divider row is removed after the list is complete.
                if (mContext.packageName == "com.lornenex.app.dvr.third.audi"
                ) {
                    // An explicit iterator allows removal while looping without
                    // ConcurrentModificationException.
                    val iterator = deviceSettings.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (next.type == ItemType.DIVIDER)
                            iterator.remove()
                    }
                }
                // The whole list is emitted once, as a single item.
                emitter.onNext(deviceSettings)
            } catch (e: Exception) {
                reportLog(null, e)
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            } finally {
                // Completion comes from finally so it follows both the success path and the error
                // path.
                emitter.onComplete()
            }
        })
    }

}
