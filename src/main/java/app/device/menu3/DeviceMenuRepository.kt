/*
 * Builds a flat, position-sorted settings list from the current menu's children plus two GPS rows,
 * and keeps that list in step with GPS readings and device results. setCurrentMenu must run first.
 * initList2 then fills menuList, which refreshData2 and observeItemResult read and change
 * afterwards. Each worker method emits and completes, or passes a caught exception to the
 * subscriber, or only logs it once the subscriber has disposed. The beans in menuList are the same
 * objects as those in the current menu's secondList, so a change made through either one shows in
 * both.
 */
package app.device.menu3

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import app.util2.LogWriter
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate
import java.util.concurrent.TimeUnit

/**
 * 设备菜单数据仓库。
 * 负责组装、刷新菜单数据。
 */
class DeviceMenuRepository(builder: AbNetDelegate.Builder, private val deviceBridge: BaseDeviceBridge) :
    AbNetDelegate(builder) {
    /**
     * Rebuilt by each fillMenuList call; refreshData2 and handleItemResult look entries up here,
     * so they depend on an earlier fill.
     */
    private val menuList = ArrayList<MenuInfoBean>()
    private var menuInfo: MenuInfoBean? = null

    /**
     * Strips the brackets from the list's toString, so [12, 34] becomes "12, 34" and an empty list
     * becomes "".
     */
    private fun formatList(data: List<Int>): String =
        data.toString().replace("[", "").replace("]", "")

    fun setCurrentMenu(menuInfo: MenuInfoBean) {
        this.menuInfo = menuInfo
    }

    /**
     * Needs setCurrentMenu beforehand; each GPS reading list is handed to fillMenuList, which
     * emits the whole rebuilt list once.
     */
    fun initList2(): Observable<List<MenuInfoBean>> = deviceBridge.getGPSInfo().flatMap{ list ->
        createObservableOnSubscribe { emitter ->
            fillMenuList(list, emitter)
        }
    }

    /**
     * Ticks at once and then every second, fetches GPS data on each tick, writes it into the
     * "2217" row that fillMenuList appended, and emits that row itself; initList2 must have filled
     * menuList first.
     */
    fun refreshData2(): Observable<MenuInfoBean> = start(Observable.interval(0L, 1L, TimeUnit.SECONDS)).flatMap{
        deviceBridge.getGPSInfo()
    }.map{ list ->
        val gpsMenuInfo = MenuInfoBean()
        gpsMenuInfo.cmd = "2217"
        // The lookup key is a fresh bean with only cmd set, so it finds the row only where
        // MenuInfoBean equality matches on cmd.
        val gpsMenuIndex = menuList.indexOf(gpsMenuInfo)
        menuList[gpsMenuIndex].also { item ->
            item.itemVal = formatList(list)
        }
    }

    fun observeItemResult(itemInfo: MenuInfoBean, result: CommonInfo): Observable<MenuInfoBean> =
        createObservableOnSubscribe { emitter ->
            handleItemResult(result, itemInfo, emitter)
        }

    /**
     * A status other than "0" emits an empty bean and completes. Otherwise "3115" replaces its row
     * and updates the parent's child. Any cmd containing "3105", whether the parent or an option
     * row such as "31052", re-marks and emits every type-4 row. Any other cmd just completes.
     */
    private fun handleItemResult(
        result: CommonInfo,
        itemInfo: MenuInfoBean,
        emitter: ObservableEmitter<MenuInfoBean>,
    ) {
        try {
            if (result.status != "0") {
                emitter.onNext(MenuInfoBean())
                emitter.onComplete()
                return
            }
            val itemPos = menuList.indexOf(itemInfo)
            if (itemInfo.cmd == "3115") {
                menuList[itemPos] = itemInfo
                updateSecondItem(itemInfo)
                emitter.onNext(itemInfo)
            } else if (itemInfo.cmd.contains("3105")) {
                for (i in menuList.indices) {
                    val menuItem = menuList[i]
                    if (menuItem.itemType == 4) {
                        // The row whose value equals the chosen value gets "1" and every other
                        // type-4 row gets "0". For the row at the chosen position, itemKey briefly
                        // holds the chosen value, so updateSecondItem copies that value onto the
                        // parent "3105" child before the outer assignment overwrites the row's key
                        // with "1".
                        menuItem.itemKey = if (menuItem.itemVal == itemInfo.itemVal) {
                            if (menuItem.position == itemInfo.position) {
                                menuItem.itemKey = itemInfo.itemVal
                                updateSecondItem(menuItem)
                            }
                            "1"
                        } else {
                            "0"
                        }
                        emitter.onNext(menuItem)
                    }
                }
            }
            emitter.onComplete()
        } catch (e: Exception) {
            // After the subscriber has disposed, the error is only logged and not signalled.
            if (emitter.isDisposed()) {
                LogWriter.getOrCreate(mContext).logAsync("E", this, e.message, e)
            } else {
                emitter.onError(e)
            }
        }
    }

    /**
     * Needs setCurrentMenu. Finds the first child whose cmd is contained in bean.cmd. A cmd longer
     * than four characters, such as the option row "31052", copies only itemKey onto that child,
     * while a four-character cmd replaces the child with bean. It stops after one match.
     */
    private fun updateSecondItem(bean: MenuInfoBean) {
        val children = menuInfo!!.secondList!!
        for (i in children.indices) {
            if (bean.cmd.contains(children[i].cmd)) {
                if (bean.cmd.length > 4) {
                    children[i].itemKey = bean.itemKey
                } else {
                    children[i] = bean
                }
                break
            }
        }
    }

    private fun fillMenuList(list: List<Int>, emitter: ObservableEmitter<List<MenuInfoBean>>) {
        try {
            // Without setCurrentMenu, the thrown exception is caught below and reaches the
            // subscriber as an error.
            if (menuInfo == null) {
                throw NullPointerException("data is null ")
            }
            menuList.clear()
            // addAll copies references, so setting itemType and position below also changes the
            // beans held in secondList.
            menuList.addAll(menuInfo!!.secondList)
            for (i in menuList.indices) {
                // "3115" gets position 0 and type 2, and "3105" gets position 1 and type 3; other
                // children get type 1 and keep their own position.
                menuList[i].itemType = when (menuList[i].cmd) {
                    "3115" -> {
                        menuList[i].position = 0
                        2
                    }

                    "3105" -> {
                        menuList[i].position = 1
                        3
                    }

                    else -> {
                        1
                    }
                }
            }
            // Running position shared by the option rows and the two GPS rows appended after them.
            var count = 1L
            val fileTypeMenuItem = MenuInfoBean()
            fileTypeMenuItem.cmd = "3105"
            val fileTypeIndex = menuList.indexOf(fileTypeMenuItem)
            // With no "3105" child, no option rows are added and count stays 1, so the GPS title
            // takes position 1 and the GPS row takes 2.
            if (fileTypeIndex >= 0) {
                val item = menuList[fileTypeIndex]
                val optionList = item.menuListBean.option
                for (option in optionList) {
                    val fileTypeItem = MenuInfoBean()
                    // Position takes count before the increment and cmd takes it after, so two
                    // options get positions 1 and 2 and cmds "31052" and "31053".
                    fileTypeItem.position = count++
                    fileTypeItem.cmd = item.cmd + count
                    // The option whose index equals the parent's current itemKey is marked "1";
                    // itemVal keeps the option index, which handleItemResult later compares.
                    fileTypeItem.itemKey = if (option.index == item.itemKey) "1" else "0"
                    fileTypeItem.itemVal = option.index
                    fileTypeItem.itemName = option.id
                    fileTypeItem.itemType = 4
                    menuList.add(fileTypeItem)
                }
            }
            val gpsTitleItem = MenuInfoBean()
            gpsTitleItem.itemName = mContext.resources.getString(R.string.setting_gps_info)
            // count already sits one past the last option row, e.g. 3 after two options, so the
            // title follows them and the GPS row takes 4.
            gpsTitleItem.position = count
            gpsTitleItem.itemType = 3
            menuList.add(gpsTitleItem)

            val gpsItem = MenuInfoBean()
            gpsItem.cmd = "2217"
            gpsItem.position = ++count
            gpsItem.itemType = 1
            gpsItem.itemVal = formatList(list)
            menuList.add(gpsItem)
            if (menuList.size > 1) {
                // The sort is stable, so rows with equal positions keep their insertion order;
                // option row 1 therefore stays after the "3105" row, which also has position 1.
                menuList.sortWith(PositionComparator())
            }
            // Emits menuList itself, so later changes by the other methods show through the list
            // the subscriber holds.
            emitter.onNext(menuList)
            emitter.onComplete()
        } catch (e: Exception) {
            if (emitter.isDisposed()) {
                LogWriter.getOrCreate(mContext).logAsync("E", this, e.message, e)
            } else {
                emitter.onError(e)
            }
        }
    }

    /**
     * Orders rows by ascending position; compareValues places a null before any value.
     */
    internal class PositionComparator : Comparator<MenuInfoBean> {
        override fun compare(
            o1: MenuInfoBean,
            o2: MenuInfoBean,
        ) = compareValues(o1.position, o2.position)
    }
}
