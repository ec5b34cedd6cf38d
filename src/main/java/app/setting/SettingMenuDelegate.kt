/*
 * Builds the rows of the device settings menu. It switches the device into settings mode, stops
 * preview and recording, then fetches the current values and the option definitions through the
 * device bridge. It merges these with the list of shown modules into MenuInfoBean rows that carry
 * a name, an icon, the selected option and sub-item lists. initSettingList drives this chain and
 * hands its last two results to buildMenuObservable. That method relies on buildMenuInfoList for
 * row types, getNameResId and getItemName for labels, and iconByCmd (filled once by initIconMap)
 * for icons. queryCmdList and queryCmdItem then look up rows, or their sub-lists, by command code
 * in a list that is already built.
 */
package app.setting

import io.reactivex.rxjava3.core.Observable
import android.util.Log
import com.google.gson.Gson
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.module.AppState
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.MenuModuleList
import com.lornenex.app.lib.device.module.RecordState
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import app.network.NetworkManager

/**
 * The delegate takes its context, used through mContext for string lookups, and its device access
 * from the same builder passed to the base class.
 */
class SettingMenuDelegate(builder: AbNetDelegate.Builder) : AbNetDelegate(builder) {

    /**
     * Created from the same builder on first use through getBridge, so no device manager exists
     * until initSettingList starts its chain.
     */
    private val deviceManager by lazy { DeviceManagerImpl(builder) }

    /**
     * Maps a numeric command code to a drawable resource id. It stays empty until initIconMap
     * runs. Lookups elsewhere fall back to -1 when a code has no entry.
     */
    val iconByCmd: MutableMap<Int, Int> = mutableMapOf()

    /**
     * 二级菜单内容.
     *
     * @param cmd 2级数据.
     */
    fun queryCmdList(
        dataList: List<MenuInfoBean>,
        cmd: String?
    ): Observable<List<MenuInfoBean>> {
        // The whole lookup runs inside the emitter block, which emits exactly one list and then
        // completes, or reports one error.
        return createObservableOnSubscribe<List<MenuInfoBean>> { emitter ->
            try {

                // A null cmd means no filter: the full list is emitted unchanged. A given cmd
                // selects one entry's sub-list instead.
                if (cmd != null) {
                    val str = Gson().toJson(dataList)
                    // The serialized list is posted on the event bus before any lookup is made.
                    EventBus.getDefault().post(str)

                    // This is a probe bean with only cmd set, so the indexOf match depends on how
                    // MenuInfoBean defines equality.
                    val menuInfoBean = MenuInfoBean()
                    menuInfoBean.cmd = cmd
                    val indexOf = dataList.indexOf(menuInfoBean)
                    if (indexOf >= 0) {
                        emitter.onNext(dataList[indexOf].secondList)
                    } else {
                        // An unknown cmd yields a fresh empty list rather than an error, so
                        // subscribers always receive one list.
                        emitter.onNext(mutableListOf())
                    }
                } else {
                    emitter.onNext(dataList)
                }

                emitter.onComplete()
            } catch (e: Exception) {
                // If the emitter is already disposed, takeIf keeps the exception and its stack
                // trace is printed. Otherwise takeIf yields null and the elvis branch forwards the
                // exception through onError.
                e.takeIf { emitter.isDisposed() }?.printStackTrace() ?: emitter.onError(e)
            }
        }
    }

    /**
     * 二级菜单内容item.
     *
     * @param cmd 2级数据.
     */
    fun queryCmdItem(
        dataList: List<MenuInfoBean>,
        cmd: String
    ): Observable<MenuInfoBean> {
        // Works like queryCmdList but emits the matching row itself rather than its sub-list.
        return createObservableOnSubscribe<MenuInfoBean> { emitter ->
            try {
                val str = Gson().toJson(dataList)
                EventBus.getDefault().post(str)

                val menuInfoBean = MenuInfoBean()
                menuInfoBean.cmd = cmd
                val indexOf = dataList.indexOf(menuInfoBean)
                if (indexOf >= 0) {
                    emitter.onNext(dataList[indexOf])
                } else {
                    // When nothing matches, the probe bean holding only the requested cmd is
                    // emitted. Subscribers therefore always get a non-null item, but it may carry
                    // no name, value or options.
                    emitter.onNext(menuInfoBean)
                }

                emitter.onComplete()
            } catch (e: Exception) {
                e.takeIf { emitter.isDisposed() }?.printStackTrace() ?: emitter.onError(e)
            }
        }
    }

    /**
     * A resStr of -1, the value getNameResId returns for unknown codes, selects the fallback name.
     * Any other value is resolved as a string resource through mContext.
     */
    fun getItemName(resStr: Int, name: String = ""): String {
        return if (resStr != -1) {
            mContext.resources.getString(resStr)
        } else {
            name
        }
    }

    // 根据命令获取菜单名称的字符串资源, 无对应时返回-1
    fun getNameResId(cmd: String): Int {
        // Codes 2119, 3011 and 2132 pick their string from device checks on the NetworkManager
        // singleton, so the same code can be labelled differently per device. Several codes share
        // one string, for example 2005, 2105, 2113, 2117 and 3122 all map to R.string.front.
        return when (cmd) {
            "1001" -> R.string.CAPTURE
            "1002" -> R.string.setting_capturesize
            "1004" -> R.string.FREE_PIC_NUM
            "2002" -> R.string.resolution
            "2003" -> R.string.loop_recording
            "2004" -> R.string.setting_wdr
            "2005" -> R.string.front
            "2006" -> R.string.MOTION_DET
            "2007" -> R.string.setting_movie_audio
            "2008" -> R.string.setting_dateimprint
            "2009" -> R.string.MAX_RECORD_TIME
            "2117" -> R.string.front
            "2119" -> if (NetworkManager.getInstance().isIndicatorLightDevice) R.string.indicator_status_light else R.string.rec_status_light
            "2205" -> R.string.setting_rear_mirror
            "2211" -> R.string.setting_display
            "3001" -> R.string.MODECHANGE
            "3002" -> R.string.QUERY
            "3003" -> R.string.alert_reset_wifi_ssid
            "3004" -> R.string.wi_fi_password
            "3005" -> R.string.SET_DATE
            "3006" -> R.string.SET_TIME
            "3007" -> R.string.POWEROFF
            "3008" -> R.string.setting_language
            "3009" -> R.string.TVFORMAT
            "3010" -> R.string.format_sd_card
            "3011" -> if (NetworkManager.getInstance().isS2Device) R.string.restore_default_setting_dialog else R.string.default_setting
            "3012" -> R.string.system_info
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
            "3105" -> R.string.speed_unit
            "3107" -> R.string.auto_lcd_off
            "3108" -> R.string.volume
            "3109" -> R.string.frequency
            "3114" -> R.string.format_reminder
            "3115" -> R.string.gps
            "3116" -> R.string.synchronize_phone_time
            "3120" -> R.string.front_cabin
            "3122" -> R.string.front
            "3123" -> R.string.cabin
            "3125" -> R.string.low_frame_rate_mode
            "3126" -> R.string.ir_led
            "3130" -> R.string.setting_warning_tone_power_on_sound
            "3131" -> R.string.setting_warning_tone_power_key_sound
            "3132" -> R.string.setting_warning_tone_power_file_locked_sound
            "3133" -> R.string.setting_warning_tone_power_format_sound
            "3134" -> R.string.setting_warning_tone_power_abnormal_stop_recording_reminder
            "6001" -> R.string.SET_PARKED_REC
            "6002" -> R.string.SET_POWEROFF_TRIGGER
            "8005" -> R.string.SET_VIBRATION_TRIGGER
            "8009" -> R.string.setting_speed_format
            "8010" -> R.string.setting_time_zone
            "8014" -> R.string.setting_later_time_closeDvr
            "8016" -> R.string.time_lapse_record
            "8020" -> R.string.select_First_memory
            "8051" -> R.string.SET_VIBRATION_TRIGGER
            "8052" -> R.string.setting_beep_toggle
            "8053" -> R.string.setting_beep_volume
            "8060" -> R.string.SET_SCREEN_AUTO_OFF
            "8064" -> R.string.setting_car_voltage_value
            "8071" -> R.string.seting_stopCar_GSensor
            "8072" -> R.string.EMERGENCY_REC
            "8074" -> R.string.EMERGENCY_REC_STATUS
            "8080" -> R.string.SET_SCREEN_AUTO_OFF
            "8083" -> R.string.MovieCodec
            "8203" -> R.string.setting_voice_control
            "00000" -> R.string.setting_dvr_message
            "10001" -> R.string.g_sensor
            "10002" -> R.string.image_color
            "10003" -> R.string.rotate_display
            "10004" -> R.string.exposure
            "10005" -> R.string.setting_stamp
            "10006" -> R.string.setting_warning_tone
            "11111" -> R.string.seting_dvr_updata
            "11117" -> R.string.txt_volume_setting
            "40001" -> R.string.screen_color
            "200201" -> R.string.resolution
            "200202" -> R.string.resolution
            "2011" -> R.string.g_sensor
            "2012" -> R.string.SET_AUTO_RECORDING
            "2013" -> R.string.MOVIE_REC_BITRATE
            "2014" -> R.string.MOVIE_LIVEVIEW_BITRATE
            "2015" -> R.string.MOVIE_LIVEVIEW_START
            "2016" -> R.string.MOVIE_RECORDING_TIME
            "2017" -> R.string.MOVIE_REC_TRIGGER_RAWENC
            "2018" -> R.string.MOVIE_GET_RAWENC_JPG
            "2101" -> R.string.parking_mode
            "2102" -> R.string.setting_stamp_number
            "2104" -> R.string.number_plate
            "2105" -> R.string.front
            "2106" -> R.string.rotate_display
            "2108" -> R.string.setting_stamp_time
            "2109" -> R.string.setting_stamp_brand
            "2110" -> R.string.setting_stamp_gps
            "2111" -> R.string.setting_stamp_speed
            "2112" -> R.string.rear
            "2113" -> R.string.front
            "2114" -> R.string.time_lapse
            "2120" -> R.string.collision_detection
            "2121" -> R.string.motion_detection
            "2122" -> R.string.low_bitrates_recording
            "2123" -> R.string.low_frame_rate_mode
            "2124" -> R.string.setting_parking_mode_low_light_night_vision
            "2125" -> R.string.rear
            "2128" -> R.string.rear
            "2129" -> R.string.forward_backward
            "2130" -> R.string.upward_downward
            "2131" -> R.string.leftward_rightward
            "2132" -> if (NetworkManager.getInstance().isS2Device) R.string.front_cabin_rear else R.string.front_rearresolution
            else -> -1
        }
    }

    /**
     * Produces one row per module, in module order, with only cmd, itemType and secondOption
     * filled. Names, values and icons are added later by buildMenuObservable.
     */
    private fun buildMenuInfoList(menuShowList: MenuModuleList): MutableList<MenuInfoBean> {
        val menuInfoList: MutableList<MenuInfoBean> = mutableListOf()
        menuShowList.getItem().forEach { menuModule ->
            val menuInfoBean = MenuInfoBean()
            menuInfoBean.cmd = menuModule.getCmd().toString()

            // itemType takes the value 3, 2 or 1. For example, cmd 2003 gives 3, cmd 2205 gives 2,
            // and cmd 2002 gives 3 only on an X4s device and 1 elsewhere.
            val itemType = when (menuModule.getCmd()) {
                2003, 2114, 2211,
                3105, 3107, 3109,
                3114, 3126, 8203 -> 3
                2004, 2007, 2119, 2124,
                2205, 3115, 3116 -> 2
                else -> if (NetworkManager.getInstance().isX4sDevice && (2002 == menuModule.getCmd() || 2132 == menuModule.getCmd())) {
                    3
                } else if (NetworkManager.getInstance().isS2Device && (200201 == menuModule.getCmd() || 200202 == menuModule.getCmd())) {
                    3
                } else {
                    1
                }
            }
            menuInfoBean.itemType = itemType

            // The module's option list is copied unchanged. Later, buildMenuObservable expands
            // each non-null secondOption into sub-rows.
            menuInfoBean.secondOption = menuModule.getOption()
            menuInfoList.add(menuInfoBean)
        }
        return menuInfoList
    }

    /**
     * Every device call goes through this accessor, which also triggers the lazy creation of
     * deviceManager.
     */
    private fun getBridge(): BaseDeviceBridge = deviceManager

    fun initIconMap() {
        // The early return makes the method idempotent: the map is filled only on the first call,
        // and later calls leave any entries added by others untouched.
        if (iconByCmd.isNotEmpty()) return
        iconByCmd[2007] = R.drawable.ic_setting_voice_control
        iconByCmd[3109] = R.drawable.ic_setting_frequency
        iconByCmd[3105] = R.drawable.ic_setting_speed_unit
        iconByCmd[3115] = R.drawable.ic_setting_gps
        iconByCmd[3116] = R.drawable.ic_setting_sync_time_phone
        iconByCmd[2119] = R.drawable.ic_setting_res_status_light
        iconByCmd[3114] = R.drawable.ic_setting_format_reminder
        iconByCmd[3010] = R.drawable.ic_setting_format_sd
        iconByCmd[2002] = R.drawable.ic_setting_resolution
        iconByCmd[200201] = R.drawable.ic_setting_resolution
        iconByCmd[200202] = R.drawable.ic_setting_resolution
        iconByCmd[2132] = R.drawable.ic_setting_resolution
        iconByCmd[2003] = R.drawable.ic_setting_loop_recording
        iconByCmd[10001] = R.drawable.ic_setting_g_sensor
        iconByCmd[2101] = R.drawable.ic_setting_parking_mode
        iconByCmd[2114] = R.drawable.ic_setting_time_lapse
        iconByCmd[10002] = R.drawable.ic_setting_image_color
        iconByCmd[10003] = R.drawable.ic_setting_rotate_display
        // This line reuses the drawable already stored for 10003, so it must come after that
        // entry. If it moved earlier, the !! would throw.
        iconByCmd[2106] = iconByCmd[10003]!!
        iconByCmd[3107] = R.drawable.ic_setting_lcd_auto_off
        iconByCmd[3108] = R.drawable.ic_setting_volume
        iconByCmd[10004] = R.drawable.ic_setting_exposure
        iconByCmd[2104] = R.drawable.ic_setting_number_plate
        iconByCmd[3004] = R.drawable.ic_setting_wifi_password
        iconByCmd[3012] = R.drawable.ic_setting_system_info
        iconByCmd[3011] = R.drawable.ic_setting_default_setting
        iconByCmd[2205] = R.drawable.ic_setting_rear_mirror
        iconByCmd[10005] = R.drawable.ic_setting_stamp
        iconByCmd[2004] = R.drawable.ic_setting_wdr
        iconByCmd[10006] = R.drawable.ic_setting_warning_tone
        iconByCmd[8203] = R.drawable.ic_setting_voice_control
        iconByCmd[2124] = R.drawable.ic_setting_parking_mode_low_light_night_vision
        iconByCmd[2211] = R.drawable.ic_setting_display
        iconByCmd[40001] = R.drawable.ic_setting_colors
        iconByCmd[3126] = R.drawable.ic_setting_ir_light
    }

    /**
     * 构建菜单.
     *
     * @param menuShowList 菜单可显示列表.
     * @param menuOptionInfo 有点菜单option列表.
     * @param menuValueList 接口返回的菜单结果列表.
     * @return 合并后的MenuInfoBean.
     */
    private fun buildMenuObservable(menuShowList: MenuModuleList,
                            menuOptionInfo: WiFiMenuInfo,
                            menuValueList: Map<String, String>): Observable<MutableList<MenuInfoBean>> {
        // The steps run in a fixed order: fill icons, create the base rows, resolve each row's
        // selected option, expand sub-rows, set the 2104 sub-row from the 3008 value, and finally
        // relabel a fixed set of codes.
        return createObservableOnSubscribe<MutableList<MenuInfoBean>> { emitter ->
            try {
                // Icons must be present before any row reads iconByCmd below. Otherwise every icon
                // would resolve to -1.
                initIconMap()
                //初始化菜单
                var menuInfoList = mutableListOf<MenuInfoBean>()
                menuInfoList.addAll(buildMenuInfoList(menuShowList))
                //设置option
                menuInfoList.forEach { menuInfoBean ->
                    val itemBeanKey: WiFiMenuInfo.ItemBean = WiFiMenuInfo.ItemBean()
                    itemBeanKey.cmd = menuInfoBean.cmd
                    // A row with no current value from the device is matched as if its value were
                    // "0".
                    val itemVal = menuValueList[menuInfoBean.cmd] ?: "0"
                    //检查param
                    val indexOfItemByCmd: Int = menuOptionInfo.itemList.indexOf(itemBeanKey)
                    // Rows whose cmd has no definition in menuOptionInfo keep only the fields set
                    // by buildMenuInfoList: no name, value, option list or icon.
                    if (indexOfItemByCmd >= 0) {
                        val itemBean: WiFiMenuInfo.ItemBean = menuOptionInfo.itemList[indexOfItemByCmd]
                        // A probe option built from the current value. Matching it against the
                        // definition's options decides which option is shown as selected.
                        val itemInfoBean: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean = WiFiMenuInfo.ItemBean.MenuListBean.OptionBean(itemVal)
                        val options: MutableList<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean> = itemBean.menuList.option
                        //检查option
                        val indexOf: Int = options.indexOf(itemInfoBean)
                        if (indexOf >= 0) {
                            val option = options[indexOf]

                            // The label comes from a string resource when getNameResId knows the
                            // cmd. Otherwise the name supplied by the option definition is used.
                            menuInfoBean.itemName = getItemName(getNameResId(menuInfoBean.cmd), itemBean.name)
                            menuInfoBean.itemKey = option.index
                            menuInfoBean.itemVal = option.id
                            menuInfoBean.menuListBean = itemBean.menuList
                            // toInt assumes every cmd is numeric. A non-numeric cmd throws, and
                            // the catch block turns that into an error for the whole menu.
                            menuInfoBean.itemIcon = iconByCmd[menuInfoBean.cmd.toInt()] ?: -1

                        } else { //未找到对应option
                            // For 10003 and 10005, an unmatched value still yields a named row
                            // with its options and icon, but itemKey and itemVal are left unset.
                            if (menuInfoBean.cmd == "10003" || menuInfoBean.cmd == "10005") {
                                menuInfoBean.itemName = getItemName(getNameResId(menuInfoBean.cmd), itemBean.name)
                                menuInfoBean.menuListBean = itemBean.menuList
                                menuInfoBean.itemIcon = iconByCmd[menuInfoBean.cmd.toInt()] ?: -1
                            } else {
                                if (menuInfoBean.cmd == "200201" || menuInfoBean.cmd == "200202") {

                                    // Example: itemVal "2132+5" splits into ["2132", "5"], and "5"
                                    // selects index "1". "3" or "6" selects index "3", and any
                                    // other suffix keeps index "0". The option at that list
                                    // position becomes the selection.
                                    if (itemVal.contains("+")) {//值格式为"2132+序号"
                                        val split = itemVal.split("+")
                                        if ("2132" == split[0]) {
                                            var index = "0"
                                            val frameResolution: String = split[1]
                                            when (frameResolution) {
                                                "1", "2", "5" -> index = "1"
                                                "3", "6" -> index = "3"
                                            }
                                            val option = options[index.toInt()]
                                            menuInfoBean.itemKey = option.index
                                            menuInfoBean.itemVal = option.id
                                        }
                                    }

                                    menuInfoBean.itemName = getItemName(getNameResId(menuInfoBean.cmd), itemBean.name)
                                    menuInfoBean.menuListBean = itemBean.menuList
                                    menuInfoBean.itemIcon = iconByCmd[menuInfoBean.cmd.toInt()] ?: -1

                                } else {
                                    menuInfoBean.itemName = getItemName(getNameResId(menuInfoBean.cmd), itemBean.name)
                                    // Any other unmatched cmd is marked with itemKey "-1" and the
                                    // debug log records the cmd.
                                    menuInfoBean.itemKey = "-1"
                                    menuInfoBean.itemVal = "" + ""
                                    menuInfoBean.menuListBean = itemBean.menuList
                                    menuInfoBean.itemIcon = iconByCmd[menuInfoBean.cmd.toInt()] ?: -1
                                    Log.d("SunMuDeviceSettingImpl", "cmd[${menuInfoBean.cmd}]: 未找到option")
                                }
                            }

                        }
                    }
                }

                // Collects the rows that carry a secondOption list. Only these rows get sub-rows
                // below.
                val map = mutableListOf<MenuInfoBean>()
                menuInfoList.forEach { item ->
                    if (item.secondOption != null) {
                        map.add(item)
                    }
                }
                for (item in map) {
                    // The sub-list is replaced, not appended to, so each build starts these rows
                    // from an empty secondList.
                    item.secondList = mutableListOf()
                    for (option in item.secondOption!!) {
                        val bean = MenuInfoBean()
                        val keepSettingBeanMethod = WiFiMenuInfo.ItemBean()
                        keepSettingBeanMethod.cmd = option.cmd
                        // Unlike the top-level rows, there is no "0" fallback here: a missing
                        // value is passed on as it is to the probe option.
                        val itemVal = menuValueList[option.cmd]

                        //当前正在循环的设置
                        val indexItemOfData = menuOptionInfo.itemList.indexOf(keepSettingBeanMethod)
                        // A sub-option whose cmd has no definition is skipped entirely and adds no
                        // sub-row.
                        if (indexItemOfData >= 0) {
                            val data = menuOptionInfo.itemList[indexItemOfData]

                            val methodOption = WiFiMenuInfo.ItemBean.MenuListBean.OptionBean(itemVal)
                            val indexMethodOfData = data.menuList.option.indexOf(methodOption)
                            // When no option matches the current value, the sub-row still gets a
                            // name, options and icon, but itemKey and itemVal stay unset.
                            if (indexMethodOfData >= 0) {
                                val methodBean = data.menuList.option[indexMethodOfData]

                                bean.itemKey = methodBean.index
                                bean.itemVal = methodBean.id
                            }

                            bean.cmd = keepSettingBeanMethod.cmd
                            bean.itemName = getItemName(getNameResId(keepSettingBeanMethod.cmd), data.name)
                            bean.menuListBean = data.menuList
                            bean.itemIcon = iconByCmd[keepSettingBeanMethod.cmd.toInt()] ?: -1

                            // position gives 2121 the value 1 and 2122 the value 2 on every
                            // device. 3125 gets 3 only on S2 devices, and all other codes get 0.
                            if (NetworkManager.getInstance().isS2Device) {
                                bean.position = when (keepSettingBeanMethod.cmd) {
                                    "2121" -> 1
                                    "2122" -> 2
                                    "3125" -> 3
                                    else -> 0
                                }
                            } else {
                                bean.position = when (keepSettingBeanMethod.cmd) {
                                    "2121" -> 1
                                    "2122" -> 2
                                    else -> 0
                                }
                            }
                            item.secondList.add(bean)
                        }
                    }
                }

                //车牌特殊处理
                val numberPlateItemString = menuValueList["3008"]
                val beanMethod = WiFiMenuInfo.ItemBean()
                beanMethod.cmd = "3008"
                val indexCarNumberPlateOfData = menuOptionInfo.itemList.indexOf(beanMethod)
                if (indexCarNumberPlateOfData >= 0) {
                    val carNumberPlateBean = menuOptionInfo.itemList[indexCarNumberPlateOfData]
                    //开关信息set
                    val optionPlate = WiFiMenuInfo.ItemBean.MenuListBean.OptionBean(numberPlateItemString)
                    val indexOfOption: Int = carNumberPlateBean.menuList.option.indexOf(optionPlate)
                    if (indexOfOption >= 0) {
                        val option = carNumberPlateBean.menuList.option[indexOfOption]
                        // This sub-row carries only itemKey and itemVal, with no cmd, name or
                        // icon.
                        val bean = MenuInfoBean()
                        bean.itemKey = option.index
                        bean.itemVal = option.id

                        val menuItem = MenuInfoBean()
                        menuItem.cmd = "2104"
                        val indexOfMenuItem = menuInfoList.indexOf(menuItem)
                        if (indexOfMenuItem >= 0) {
                            val item = menuInfoList[indexOfMenuItem]
                            // This replaces whatever sub-rows row 2104 received in the expansion
                            // loop above.
                            item.secondList = mutableListOf()
                            item.secondList.add(bean)
                        }
                    }
                }

                // Rows with these codes are relabelled from their string resource only, ignoring
                // the definition's name. For example, 3010 gets R.string.format_sd_card and its
                // ic_setting_format_sd icon.
                val cmdMap: Array<Int> = arrayOf(
                    3010,
                    3011,
                    3004,
                    3012,
                    3011,
                )
                cmdMap.forEach { cmd ->
                    MenuInfoBean().let {
                        it.cmd = cmd.toString()
                        val indexOf = menuInfoList.indexOf(it)
                        if (indexOf >= 0) {
                            menuInfoList[indexOf].let { menuInfoBean ->
                                menuInfoBean.itemName = getItemName(getNameResId(it.cmd))
                                menuInfoBean.itemIcon = iconByCmd[cmd] ?: -1
                            }
                        }
                    }
                }

                // The same list that was mutated above is emitted once, followed by completion.
                emitter.onNext(menuInfoList)
                emitter.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception's stack trace is always printed. When the emitter is already
                // disposed it is printed a second time; otherwise it is sent through onError.
                e.takeIf { emitter.isDisposed() }?.printStackTrace() ?: emitter.onError(e)
            }
        }
    }


    /**
     * Each step waits for the one before it through flatMap. Only the last two results, the
     * current values and the option definitions, reach buildMenuObservable.
     */
    fun initSettingList(menuModuleList: MenuModuleList): Observable<MutableList<MenuInfoBean>> {
        // S2 devices are first put into the SETTING app state. Other devices start the chain with
        // a CommonInfo so that the flatMap steps that follow still run.
        return (if (NetworkManager.getInstance().isS2Device) {
            getBridge().setAppState(AppState.SETTING)
        } else Observable.just(CommonInfo())) //状态
            .flatMap{ getBridge().stopLivePreview() } //关闭预览
            .flatMap{
                // The recording time read from the device decides whether stopping the recording
                // is delayed.
                getBridge().getRecTime().flatMap{ recTime ->
                    if (recTime <= 1) {
                        // With a recording time of 1 or less (for example 0 or 1), the stop
                        // command is sent only after a one-second timer. With 2 or more it is sent
                        // at once.
                        Observable.timer(1, TimeUnit.SECONDS).flatMap{
                            getBridge().setRecordState(RecordState.STOP)
                        }
                    } else {
                        getBridge().setRecordState(RecordState.STOP)
                    }
                }
            }
            .flatMap{ getBridge().getDeviceSettingInfo() }
            .flatMap{ itemValueList ->
                getBridge().getSettingInfoList().flatMap{ menuOptionAllList ->
                    buildMenuObservable(menuModuleList, menuOptionAllList, itemValueList)
                }
            }
    }
}
