/*
 * Builds the device settings menu as a list of MenuInfoBean entries. It merges three sources: a
 * local menu layout (MenuModuleList), the device's option catalogue (WiFiMenuInfo) and the
 * device's current values (a cmd-to-value map). initSettingList drives the flow: it stops live
 * preview, stops recording when needed, fetches the values and the catalogue, then
 * buildOptionObservable fills in names, icons, selected keys and values, and second-level lists.
 * The result is kept in the menuInfoList field, which getMenuItemByCmd reads later, so that method
 * only finds items after a build has run. filterCommandList and getCommandBean work on a list
 * passed in and also post that list as JSON on the default EventBus.
 */
package app.device.menu3

import android.util.Log

import com.google.gson.Gson
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.MenuModule
import com.lornenex.app.lib.device.module.MenuModuleList
import com.lornenex.app.lib.device.module.RecordState
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate

import com.sanjiang.vantruecam.R

import io.reactivex.rxjava3.core.Observable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import app.util2.LogWriter
import app.network.NetworkManager
import org.greenrobot.eventbus.EventBus

/**
 * Every public method returns an Observable whose work runs when it is subscribed. The builder
 * passed in is also handed to the device bridge, so both share the same network setup.
 */
class DeviceSettingDelegate(builder: AbNetDelegate.Builder) : AbNetDelegate(builder) {

    /**
     * The bridge is created on first access, so building this delegate opens no device connection
     * by itself.
     */
    private val deviceManager: BaseDeviceBridge by lazy { DeviceManagerImpl(builder) }
    /**
     * Maps a numeric cmd to a drawable id. It stays empty until fillIconMap runs on the first
     * build, and every later build reuses it.
     */
    private var iconResMap = mutableMapOf<Int, Int>()
    /**
     * Holds the list from the most recent build. buildOptionObservable clears and refills this
     * same instance, and emits the instance itself. A subscriber holding an earlier result
     * therefore sees it change when a new build runs.
     */
    private val menuInfoList = mutableListOf<MenuInfoBean>()

    //初始化设置列表
    fun initSettingList(menuModuleList: MenuModuleList):
            Observable<List<MenuInfoBean>> {
        // Steps run strictly in order. Preview is stopped first, then recording, and only then are
        // settings values and the option catalogue requested. The emitted values of the first two
        // steps are ignored; only their completion order matters.
        return deviceManager.stopLivePreview()
            .flatMap {
                // recTime decides how recording is stopped. For example, 5 gives an immediate
                // STOP, 1 waits one second before STOP, and 0 skips the stop and emits an empty
                // CommonInfo so the chain still continues.
                deviceManager.getRecTime()
                    .flatMap { recTime ->
                        if (recTime > 1) deviceManager.setRecordState(RecordState.STOP) else {
                            // Any nonzero value of 1 or below takes the delayed path, which
                            // includes negative values.
                            if (recTime != 0) Observable.timer(1, TimeUnit.SECONDS)
                                .flatMap { deviceManager.setRecordState(RecordState.STOP) }
                            else {
                                // An empty CommonInfo is emitted only so the following flatMap
                                // still runs when no recording stop is needed.
                                Observable.just(CommonInfo())
                            }
                        }
                    }
            }.flatMap {
                // The current values are fetched before the catalogue. Both are handed to the
                // builder together so each item's value can be matched against its allowed
                // options.
                deviceManager.getDeviceSettingInfo()
            }.flatMap { settingValue ->
                deviceManager.getSettingInfoList().flatMap { wifiMenuInfo ->
                    buildOptionObservable(menuModuleList, wifiMenuInfo, settingValue)
                }
            }

    }

    /**
     * Runs in three passes over menuInfoList. First, every top-level item gets its name, icon, key
     * and value. Next, items with secondOption get a freshly built secondList. Last, a few fixed
     * cmds are patched (3008 into 2104, and the name and icon of the screen-only entries). Any
     * exception, including a non-numeric cmd in toInt or a bad cast, is routed to onError unless
     * the subscriber has already disposed.
     */
    private fun buildOptionObservable(
        menuShowList: MenuModuleList,
        menuOptionInfo: WiFiMenuInfo,
        menuValueList: Map<String, String>
    ): Observable<List<MenuInfoBean>> {
        // fillIconMap must run before the loop, because every icon lookup below reads iconResMap.
        // parseMenuModules replaces the whole list, so no entry from an earlier build survives.
        return createObservableOnSubscribe { source ->
            try {
                //读取图标配置
                fillIconMap()

                // 创建总配置列表
                menuInfoList.clear()
                //解析原始配置文件
                menuInfoList.addAll(parseMenuModules(menuShowList))

                //首列表填充具体信息,其中包括图标处理
                for (i in 0 until menuInfoList.size) {
                    // The probe ItemBean carries only cmd. indexOf finds the catalogue entry
                    // through ItemBean equality, so the match depends on how that equality treats
                    // cmd.
                    val menuInfoBean = menuInfoList[i]
                    val itemBeanCache = WiFiMenuInfo.ItemBean().apply {
                        cmd = menuInfoBean.cmd
                    }
                    //获取单项配置值
                    val menuValue = menuValueList[menuInfoBean.cmd]
                    //获取单项option
                    val menuOption =
                        menuOptionInfo.itemList.indexOf(itemBeanCache)
                    // Both a current value and a catalogue entry are needed before the option can
                    // be resolved. If either is missing, the else branch at the bottom gives the
                    // item only a name and an icon.
                    if (menuOption >= 0 && menuValue != null) {
                        val itemBean = menuOptionInfo.itemList[menuOption]
                        // The value string is wrapped in an OptionBean and located by equality in
                        // the item's option list. The position found gives the full option, with
                        // its index and id.
                        val optionIndex =
                            itemBean.menuList.option.indexOf(
                                WiFiMenuInfo.ItemBean.MenuListBean.OptionBean(
                                    menuValue
                                )
                            )
                        // itemKey takes the option's index and, for most cmds, itemVal takes its
                        // id. The displayed name prefers the string resource mapped to the cmd and
                        // falls back to the catalogue name when getTextRes returns -1.
                        if (optionIndex >= 0) {
                            val optionBean =
                                itemBean.menuList.option[optionIndex]
                            val textRes = getTextRes(menuInfoBean.cmd)
                            menuInfoBean.itemName = resolveName(textRes, itemBean.name)
                            menuInfoBean.itemKey = optionBean.index
                            // 10008 and 10010 take their shown value from a sub-setting: the
                            // secondOption whose index equals the selected option's index. 10011
                            // shows the cached WiFi SSID instead of an option id.
                            when (menuInfoBean.cmd) {
                                "10008", "10010" -> {
                                    //分辨率特殊处理
                                    for (elementSecondOption in menuInfoBean.secondOption) {
                                        // The cast assumes the layout's option entries are
                                        // MenuModuleOption. Any other element type throws, and the
                                        // outer catch reports it through onError.
                                        val secondOption =
                                            elementSecondOption as MenuModule.MenuModuleOption
                                        // For example, if 10008's selected option has index "2",
                                        // the secondOption with index "2" names the sub-cmd whose
                                        // current option id becomes the resolution text.
                                        if (secondOption.index == optionBean.index) {
                                            //查找次级配置值
                                            val itemBeanCache2 =
                                                WiFiMenuInfo.ItemBean().apply {
                                                    cmd = secondOption.cmd
                                                }
                                            // Reads the sub-cmd's current value. If it is absent,
                                            // itemVal stays unset, but the loop still stops at
                                            // this matching option.
                                            val secondOptionValue =
                                                menuValueList[secondOption.cmd]

                                            if (secondOptionValue != null) {
                                                //获取次级配置option
                                                val secondOptionIndex =
                                                    menuOptionInfo.itemList
                                                        .indexOf(itemBeanCache2)

                                                if (secondOptionIndex >= 0) {
                                                    val itemBeanSecond =
                                                        menuOptionInfo.itemList[secondOptionIndex]
                                                    val optionIndex2 =
                                                        itemBeanSecond.menuList.option.indexOf(
                                                            WiFiMenuInfo.ItemBean.MenuListBean.OptionBean(
                                                                secondOptionValue
                                                            )
                                                        )
                                                    if (optionIndex2 >= 0) {
                                                        val optionBean2 =
                                                            itemBeanSecond.menuList.option[optionIndex2]
                                                        menuInfoBean.itemVal = optionBean2.id
                                                    }
                                                }
                                            }
                                            // Only one secondOption can match the selected index,
                                            // so the search stops at the first hit whether or not
                                            // a value was found.
                                            break
                                        }
                                    }
                                }
                                "10011" -> {
                                    //WIFI需要单独查询对应
                                    val wiFiInfo =
                                        deviceManager.getDeviceWiFiInfoByCache()
                                    // The SSID comes from the bridge's cache rather than the
                                    // option catalogue. itemVal becomes null when the cache
                                    // returns null.
                                    menuInfoBean.itemVal = wiFiInfo?.ssid
                                }
                                else -> menuInfoBean.itemVal = optionBean.id
                            }
                            menuInfoBean.menuListBean = itemBean.menuList
                            // A cmd with no icon mapping gets -1, which marks the item as having
                            // no icon.
                            menuInfoBean.itemIcon =
                                iconResMap[menuInfoBean.cmd.toInt()] ?: -1
                        } else {
                            //未找到option时,10003、10008、10010仍填充名称、菜单与图标
                            when (menuInfoBean.cmd) {
                                "10003", "10008", "10010" -> {
                                    // When the value matches none of the options, 10003, 10008 and
                                    // 10010 still get their name, option menu and icon, so they
                                    // stay displayable without a selected key or value. Other cmds
                                    // are left unfilled and only logged.
                                    val textRes = getTextRes(menuInfoBean.cmd)
                                    menuInfoBean.itemName = resolveName(textRes, itemBean.name)
                                    menuInfoBean.menuListBean = itemBean.menuList
                                    menuInfoBean.itemIcon =
                                        iconResMap[menuInfoBean.cmd.toInt()] ?: -1
                                }
                                else -> {
                                    Log.d(
                                        "DeviceSettingImpl",
                                        "cmd[${menuInfoBean.cmd}]: 未找到option"
                                    )
                                }
                            }
                        }
                    } else {
                        // Without a value or catalogue entry, the name comes only from the string
                        // table. An unmapped cmd yields the default empty string.
                        val name = resolveName(getTextRes(menuInfoBean.cmd))
                        menuInfoBean.itemName = name
                        //补充图标
                        menuInfoBean.itemIcon = iconResMap[menuInfoBean.cmd.toInt()] ?: -1
                    }
                }
                // 配置二级菜单值
                val secondList = menuInfoList.filter { it.secondOption != null }
                //二级菜单需要重新赋值
                secondList
                    .forEach { firstSecondItem ->
                        firstSecondItem.secondList = ArrayList()
                        // Each sub-item is added only when the device reports a value and the
                        // catalogue knows its cmd. When the value matches no option, the sub-item
                        // is still added with name, menu, icon and position, but without key and
                        // value.
                        firstSecondItem.secondOption.forEach { secondItem ->
                            val secondItemInfo = MenuInfoBean()
                            val itemBeanCache2 = WiFiMenuInfo.ItemBean().apply {
                                cmd = secondItem.cmd
                            }
                            val secondOptionValue = menuValueList[secondItem.cmd]

                            // Sub-items failing either check are dropped, so secondList can be
                            // shorter than secondOption or empty.
                            if (secondOptionValue != null) {
                                val secondOptionIndex =
                                    menuOptionInfo.itemList
                                        .indexOf(itemBeanCache2)

                                if (secondOptionIndex >= 0) {
                                    val itemBeanSecond =
                                        menuOptionInfo.itemList[secondOptionIndex]
                                    val optionIndex2 =
                                        itemBeanSecond.menuList.option.indexOf(
                                            WiFiMenuInfo.ItemBean.MenuListBean.OptionBean(
                                                secondOptionValue
                                            )
                                        )
                                    if (optionIndex2 >= 0) {
                                        val optionBean2 =
                                            itemBeanSecond.menuList.option[optionIndex2]
                                        secondItemInfo.itemKey = optionBean2.index
                                        secondItemInfo.itemVal = optionBean2.id
                                    }
                                    // cmd is copied from the probe bean. It must be set before the
                                    // name and icon lookups below, which read secondItemInfo.cmd.
                                    secondItemInfo.cmd = itemBeanCache2.cmd
                                    val name1 = resolveName(getTextRes(secondItemInfo.cmd), itemBeanSecond.name)
                                    secondItemInfo.itemName = name1
                                    secondItemInfo.menuListBean =
                                        itemBeanSecond.menuList

                                    // 为二级菜单添加图标
                                    secondItemInfo.itemIcon = iconResMap[secondItemInfo.cmd.toInt()] ?: -1
                                    //二级菜单的排序位置
                                    val po: Long = when (secondItemInfo.cmd) {
                                        "2120" -> 1L
                                        "2121" -> 2L
                                        "2122" -> 3L
                                        "2123" -> 4L
                                        else -> null
                                    } ?:
                                    when (firstSecondItem.cmd) {
                                        "10008", "10010" -> {
                                            // Under 10008 and 10010 the position is the layout
                                            // option's index parsed as a number. A non-numeric
                                            // index falls back to 0 instead of failing the whole
                                            // build.
                                            try {
                                                secondItem.index.toLong()
                                            } catch (e: Exception) {
                                                0L
                                            }
                                        }
                                        else -> 0L
                                    }
                                    // Position is chosen in two stages. The fixed cmds 2120 to
                                    // 2123 get 1 to 4 whatever their parent. Any other sub-item
                                    // under 10008 or 10010 takes its parsed index, and everything
                                    // else gets 0. For example, "2121" gives 2, while "2300" with
                                    // index "3" under "10008" gives 3.
                                    secondItemInfo.position = po
                                    secondItemInfo.parentCmd = firstSecondItem.cmd
                                    firstSecondItem.secondList.add(secondItemInfo)
                                }
                            }
                        }
                    }
                //3008的配置值同步到2104的二级列表中
                val power = menuValueList["3008"]
                // Copies 3008's current option into 2104's second level. Nothing changes if the
                // value is absent, 3008 is not in the catalogue, the value matches no option, or
                // 2104 is not in the built list.
                if (power != null) {
                    val powerItemBean = WiFiMenuInfo.ItemBean().apply {
                        cmd = "3008"
                    }
                    val optFern = menuOptionInfo.itemList.indexOf(powerItemBean)
                    if (optFern >= 0) {
                        val optionBean2 =
                            menuOptionInfo.itemList[optFern].menuList.option
                        val powerOption = optionBean2.indexOf(
                            WiFiMenuInfo.ItemBean.MenuListBean.OptionBean(power)
                        )
                        if (powerOption >= 0) {
                            val optionBean = optionBean2[powerOption]
                            // The copy carries only itemKey and itemVal. It has no cmd, name or
                            // icon.
                            val powerItem = MenuInfoBean().apply {
                                itemKey = optionBean.index
                                itemVal = optionBean.id
                            }
                            // The probe bean carries only cmd "2104". The lookup relies on
                            // MenuInfoBean equality matching on cmd.
                            val two = MenuInfoBean().also {
                                it.cmd = "2104"
                            }
                            // When 2104 is found, its secondList is replaced with a one-element
                            // list holding the 3008 copy, which discards anything the second-level
                            // pass built for it.
                            val indexOf = menuInfoList.indexOf(two)
                            if (indexOf >= 0) {
                                menuInfoList[indexOf].secondList = ArrayList()
                                menuInfoList[indexOf].secondList.add(powerItem)
                            }
                        }
                    }
                }
                //处理只有有二级界面的itemName与itemIcon
                arrayOf(3010, 3011, 3004, 3012, 3011).forEach { element ->
                    val menuInfoBean = MenuInfoBean().apply {
                        // These entries open their own screens and have no option values, so only
                        // a name from the string table and an icon are set. Their numeric cmd is
                        // used directly as the icon key.
                        this.cmd = element.toString()
                    }
                    // Entries absent from the built list are skipped silently.
                    val indexOf = menuInfoList.indexOf(menuInfoBean)
                    if (indexOf >= 0) {
                        val menuInfoBean1 = menuInfoList[indexOf]
                        menuInfoBean1.itemName = resolveName(getTextRes(menuInfoBean.cmd))
                        menuInfoBean1.itemIcon = iconResMap[element] ?: -1
                    }
                }
                // Emits the shared field, so the subscriber and getMenuItemByCmd read the same
                // mutable list.
                source.onNext(menuInfoList)
                source.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                // Once the subscriber has disposed, the error is only printed and not delivered.
                if (source.isDisposed) {
                    e.printStackTrace()
                } else {
                    source.onError(e)
                }

            }
        }
    }

    /**
     * 解析配置项
     */
    private fun parseMenuModules(menuModules: MenuModuleList): List<MenuInfoBean> {
        // Produces one bean per layout item, in layout order. Each bean has only cmd, itemType and
        // secondOption set; the build pass fills in everything else.
        val list = mutableListOf<MenuInfoBean>()
        menuModules.item.forEach {
            val menuInfoBean = MenuInfoBean()
            menuInfoBean.cmd = it.cmd.toString()
            // itemType groups cmds by how the item is shown. The first group gives 3, the switch
            // group gives 2, and any other cmd gives 1; for example 2003 gives 3, 2106 gives 2 and
            // 3108 gives 1.
            val itemType: Int = when (it.cmd) {
                2002, 2003, 2114, 2211, 3008, 3105, 3107,
                3109, 3114, 8203, 8204, 10008, 10010, 10011 -> 3

                //带开关type = 2
                2004, 2106, 2119, 2124, 2205, 2216,
                2218, 2310, 2320, 3115, 3116 -> 2


                else -> 1
            }
            menuInfoBean.itemType = itemType
            // The layout's option list becomes secondOption. The second-level pass only processes
            // beans where this is non-null.
            menuInfoBean.secondOption = it.option
            list.add(menuInfoBean)
        }
        return list
    }

    /**
     * With a null cmd, the whole list is emitted unchanged and nothing is posted. Otherwise, the
     * list is posted as JSON and the matching entry's secondList is emitted, or an empty list when
     * no entry has that cmd.
     */
    fun filterCommandList(
        dataList: List<MenuInfoBean>,
        cmd: String?
    ): Observable<List<MenuInfoBean>> {

        return createObservableOnSubscribe { emitter ->
            try {
                if (cmd != null) {
                    // The entire list is serialized with Gson on every call before any lookup, so
                    // the post happens even when the cmd is not found.
                    val json = Gson().toJson(dataList)
                    EventBus.getDefault().post(json)

                    val menuInfoBean = MenuInfoBean().apply {
                        this.cmd = cmd
                    }
                    // The lookup relies on MenuInfoBean equality matching a probe that has only
                    // cmd set.
                    val indexOf = dataList.indexOf(menuInfoBean)
                    if (indexOf >= 0) {
                        emitter.onNext(dataList[indexOf].secondList)
                    } else {
                        emitter.onNext(arrayListOf())
                    }
                    emitter.onComplete()
                } else {
                    // The caller gets back the same list it passed in, not a copy.
                    emitter.onNext(dataList)
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }

        }
    }

    /**
     * Always emits exactly one bean. It is the matching entry from dataList, or, when none
     * matches, the probe bean with only cmd set, so callers cannot tell a miss from an empty entry
     * without checking its fields. The list is posted as JSON to EventBus first.
     */
    fun getCommandBean(dataList: List<MenuInfoBean>, cmd: String): Observable<MenuInfoBean> {
        return createObservableOnSubscribe { emitter ->
            try {
                val json = Gson().toJson(dataList)
                EventBus.getDefault().post(json)

                val menuInfoBean = MenuInfoBean().apply {
                    this.cmd = cmd
                }
                // Equality with a cmd-only probe finds the first entry whose cmd matches.
                val indexOf = dataList.indexOf(menuInfoBean)
                if (indexOf >= 0) {
                    emitter.onNext(dataList[indexOf])
                } else {
                    // The fallback bean has no name, key, value or icon.
                    emitter.onNext(menuInfoBean)
                }
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    LogWriter.getOrCreate(mContext).logAsync("E", this, e.message, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * 根据文本资源id获取名称，资源id为-1时返回传入的名称
     */
    private fun resolveName(resStr: Int, name: String = ""): String {
        // -1 is the no-mapping result of getTextRes. For example, an unknown cmd with name
        // "Volume" returns "Volume", while a mapped cmd ignores name and reads the resource.
        val name = if (resStr != -1) mContext.resources.getString(resStr) else name
        return name
    }

    /**
     * 通过映射获取指令对应的文本id，未找到时返回-1
     * @param cmd 操作指令
     */
    private fun getTextRes(cmd: String): Int {
        // Several cmds share a string, for example front, rear and resolution. 2119 picks its text
        // at call time from the NetworkManager device flag, so the same cmd can get different
        // names on different devices.
        val id: Int = when (cmd) {
            "1001" -> R.string.CAPTURE
            "1002" -> R.string.setting_capturesize
            "1004" -> R.string.FREE_PIC_NUM
            "2002" -> R.string.resolution
            "2003" -> R.string.loop_recording
            "2004" -> R.string.setting_wdr
            "2005" -> R.string.exposure
            "2006" -> R.string.MOTION_DET
            "2007" -> R.string.setting_movie_audio
            "2008" -> R.string.setting_dateimprint
            "2009" -> R.string.MAX_RECORD_TIME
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
            "2115" -> R.string.cabin
            "2119" -> if (NetworkManager.getInstance().isIndicatorLightDevice) R.string.indicator_status_light
            else R.string.rec_status_light
            "2120" -> R.string.collision_detection
            "2121" -> R.string.motion_detection
            "2122" -> R.string.low_bitrates_recording
            "2123" -> R.string.low_frame_rate_mode
            "2124" -> R.string.setting_parking_mode_low_light_night_vision
            "2127" -> R.string.front_cabin
            "2128" -> R.string.rear
            "2129" -> R.string.forward_backward
            "2130" -> R.string.upward_downward
            "2131" -> R.string.leftward_rightward
            "2205" -> R.string.setting_rear_mirror
            "2206" -> R.string.setting_warning_tone_power_on_sound
            "2207" -> R.string.setting_warning_tone_power_key_sound
            "2208" -> R.string.setting_warning_tone_power_file_locked_sound
            "2209" -> R.string.setting_warning_tone_power_format_sound
            "2210" -> R.string.setting_warning_tone_power_abnormal_stop_recording_reminder
            "2211" -> R.string.setting_display
            "2212" -> R.string.setting_wifi_mode
            "2213" -> R.string.gps_automatic_update
            "2214" -> R.string.date_style
            "2216" -> R.string.setting_voice_alert
            "2218" -> R.string.setting_video_2_1
            "2219" -> R.string.front_rear_
            "2220" -> R.string.front
            "2221" -> R.string.setting_certification
            "2222" -> R.string.setting_wifi_with_power_on
            "2225" -> R.string.setting_wifi_auto_off
            "2226" -> R.string.setting_battery_manager
            "2300" -> R.string.front_cabin_rear
            "2301" -> R.string.front_cabin
            "2302" -> R.string.front_rear_
            "2303" -> R.string.front
            "2304" -> R.string.front_cabin
            "2305" -> R.string.front
            "2310" -> R.string.cabin_mirror
            "2311" -> R.string.setting_mirror_f_cabin_mirror
            "2312" -> R.string.setting_mirror_r_cabin_mirror
            "2320" -> R.string.setting_rear_hdr
            "2330" -> R.string.setting_exposure_f_cabin
            "2331" -> R.string.setting_exposure_r_cabin
            "2340" -> R.string.setting_front_f_cabin
            "2341" -> R.string.setting_r_cabin_rear
            "2360" -> R.string.setting_front_fr_cabin_rear
            "2361" -> R.string.setting_front_f_cabin_rear
            "2362" -> R.string.setting_front_f_cabin
            "2363" -> R.string.setting_front_f_cabin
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
            "3011" -> R.string.default_setting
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
            "3029" -> R.string.setting_wifi_info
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
            "8204" -> R.string.ir_led
            "00000" -> R.string.setting_dvr_message
            "10001" -> R.string.g_sensor
            "10002" -> R.string.image_color
            "10003" -> R.string.rotate_display
            "10004" -> R.string.exposure
            "10005" -> R.string.setting_stamp
            "10006" -> R.string.setting_warning_tone
            "10007" -> R.string.setting_time_date
            "10008" -> R.string.resolution
            "10009" -> R.string.setting_gps_settings
            "10010" -> R.string.resolution
            "10011" -> R.string.setting_wifi
            "10012" -> R.string.setting_mirror
            "11111" -> R.string.seting_dvr_updata
            "11117" -> R.string.txt_volume_setting
            "40001" -> R.string.screen_color
            else -> {
                -1
            }
        }
        // Misses are only logged. The caller then falls back to a supplied name, or to an empty
        // string.
        if (id == -1) {
            Log.d("DeviceSettingImpl", "getTextRes: $cmd")
        }
        return id

    }

    // 绑定 drawable 资源
    private fun fillIconMap() {
        // The fill runs only while the map is empty, so it happens once per delegate instance.
        // Entries are never updated afterwards.
        if (iconResMap.isEmpty()) {
            iconResMap.apply {
                put(3109, R.drawable.ic_setting_frequency)
                put(3105, R.drawable.ic_setting_speed_unit)
                put(3115, R.drawable.ic_setting_gps)
                put(3116, R.drawable.ic_setting_sync_time_phone)
                put(2119, R.drawable.ic_setting_res_status_light)
                put(3114, R.drawable.ic_setting_format_reminder)
                put(3010, R.drawable.ic_setting_format_sd)
                put(2002, R.drawable.ic_setting_resolution)
                // 10010 reuses the 2002 drawable. This line must stay after the put for 2002, or
                // the non-null assertion throws.
                put(10010, get(2002)!!)
                put(2003, R.drawable.ic_setting_loop_recording)
                put(10001, R.drawable.ic_setting_g_sensor)
                put(2101, R.drawable.ic_setting_parking_mode)
                put(2114, R.drawable.ic_setting_time_lapse)
                put(10002, R.drawable.ic_setting_image_color)
                put(10003, R.drawable.ic_setting_rotate_display)
                // 2106 shares the rotate-display icon of 10003, so it must also follow that put.
                put(2106, get(10003)!!)
                put(3107, R.drawable.ic_setting_lcd_auto_off)
                put(3108, R.drawable.ic_setting_volume)
                put(10004, R.drawable.ic_setting_exposure)
                put(2104, R.drawable.ic_setting_number_plate)
                put(3004, R.drawable.ic_setting_wifi_password)
                put(3012, R.drawable.ic_setting_system_info)
                put(3011, R.drawable.ic_setting_default_setting)
                put(2205, R.drawable.ic_setting_rear_mirror)
                put(10005, R.drawable.ic_setting_stamp)
                put(2004, R.drawable.ic_setting_wdr)
                put(10006, R.drawable.ic_setting_warning_tone)
                put(8203, R.drawable.ic_setting_voice_control)
                put(2124, R.drawable.ic_setting_parking_mode_low_light_night_vision)
                put(2211, R.drawable.ic_setting_display)
                put(40001, R.drawable.ic_setting_colors)
                put(3008, R.drawable.ic_setting_language)
                put(10011, R.drawable.ic_setting_wifi_password)
                put(10007, R.drawable.ic_setting_time_date)
                get(2002)?.let { put(10008, it) }
                put(8204, R.drawable.ic_setting_ir_light)
                put(2310, R.drawable.ic_setting_inner_cam_mirror)
                put(2216, R.drawable.ic_setting_voice_alert)
                put(2218, R.drawable.ic_setting_video_2_1)
                put(10009, R.drawable.ic_setting_gps_settings)
                put(2221, R.drawable.ic_setting_certification)
                put(2226, R.drawable.ic_setting_battery)
                put(10012, R.drawable.ic_setting_rear_mirror)
                put(2320, R.drawable.ic_setting_hdr)
            }
        }
    }

    /**
     * 获取单个菜单项信息
     * @param cmd 菜单命令标识
     * @return Observable<MenuInfoBean>
     */
    fun getMenuItemByCmd(cmd: String): Observable<MenuInfoBean> {
        // Reads menuInfoList from the last build, not the device. Before any build, or for an
        // unknown cmd, the observable completes without emitting.
        return createObservableOnSubscribe { emitter ->
            try {
                val menuInfoBean = MenuInfoBean().apply {
                    this.cmd = cmd
                }
                // 从当前保存的menuInfoList中查找指定cmd的项目
                val indexOf = menuInfoList.indexOf(menuInfoBean)
                // The found item is mutated in place before it is emitted, so the changes persist
                // in menuInfoList for later readers.
                if (indexOf >= 0) {
                    val menuItem = menuInfoList[indexOf]
                    // 同步手机时间项重置为0
                    if (cmd == "3116") {
                        // The key of 3116 is reset to "0" on every read, whatever the build or
                        // earlier edits set.
                        menuItem.itemKey = "0"
                    }
                    // 2104项同步3008的配置值
                    else if (cmd == "2104") {
                        // 2104's first second-level entry is refreshed from the current 3008
                        // item's key and value. Edits made to 3008 in menuInfoList since the build
                        // are therefore reflected here.
                        val powerCmd = MenuInfoBean().apply {
                            this.cmd = "3008"
                        }
                        val powerIndex = menuInfoList.indexOf(powerCmd)
                        if (powerIndex >= 0) {
                            val powerItem = menuInfoList[powerIndex]
                            val powerInfo = MenuInfoBean().apply {
                                this.itemKey = powerItem.itemKey
                                this.itemVal = powerItem.itemVal
                            }
                            // The replacement happens only if 2104 already has a second-level
                            // entry. An empty secondList stays empty.
                            val secondListCount = menuItem.secondList.size
                            if (secondListCount > 0) {
                                menuItem.secondList[0] = powerInfo
                            }
                        }
                    }
                    // Exactly one item is emitted per successful lookup.
                    emitter.onNext(menuItem)
                }
                // onComplete follows whether or not an item was emitted, so a miss ends the stream
                // with no value and no error.
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    LogWriter.getOrCreate(mContext).logAsync("E", this, e.message, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

}
