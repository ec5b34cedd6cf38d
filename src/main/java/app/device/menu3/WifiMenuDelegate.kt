/*
 * Turns the secondList of a MenuInfoBean into a flat, ordered list of rows, and keeps those rows
 * and the source entries in step when a setting changes. buildMenuItems copies secondList into
 * menuList and adds one child row per option under the 2212 and 2225 entries. It also adds a row
 * built from cached device WiFi info, then assigns positions and view types and sorts the list.
 * updateMenuItem later edits rows in that same menuList and writes the chosen value back through
 * updateSecondList. Call setMenuInfo first, and call buildMenuItems before updateMenuItem.
 */
package app.device.menu3

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate
import app.util2.LogWriter
import java.util.Comparator

/**
 * deviceAction supplies the cached WiFi info used for the 3029 row.
 */
class WifiMenuDelegate(builder: AbNetDelegate.Builder,val deviceAction: BaseDeviceBridge) : AbNetDelegate(builder) {
    /**
     * Rebuilt from scratch by each buildMenuItems call and emitted as-is, so subscribers hold this
     * same list and see later edits made by updateMenuItem.
     */
    val menuList = mutableListOf<MenuInfoBean>()
    /**
     * Source whose secondList feeds menuList; while it is null, buildMenuItems and
     * updateSecondList end in an exception.
     */
    private var menuInfo : MenuInfoBean? = null

    fun setMenuInfo(menuInfo: MenuInfoBean) {
        this.menuInfo = menuInfo
    }
    /**
     * Exposes buildMenuItems as an Observable through the base class's
     * createObservableOnSubscribe.
     */
    fun observeMenuItems(): Observable<List<MenuInfoBean>> {
        return createObservableOnSubscribe { emitter ->
            buildMenuItems(emitter)
        }
    }
     fun buildMenuItems(emitter: ObservableEmitter<List<MenuInfoBean>>){
        try {
                // A missing menuInfo reaches the subscriber as onError through the catch below.
                if(menuInfo == null) throw NullPointerException("data is null ")

                menuList.clear()

                // Adds the same bean references, so itemKey edits on these rows also change the
                // matching entries in secondList.
                menuList += menuInfo!!.secondList
                val wifi22_12 = MenuInfoBean().apply {
                    cmd = "2212"
                }
                // Found through MenuInfoBean's equals, using a probe that sets only cmd.
                val indexOf = menuList.indexOf(wifi22_12)
                if (indexOf >= 0) {
                    val wifiModeInfo = menuList[indexOf]
                    val option = wifiModeInfo.menuListBean.option
                    var position = 0L
                    option.forEach { item ->
                        MenuInfoBean().apply {
                            // Post-increment: the first option gets position 0 while position
                            // becomes 1, so its cmd is 22121 and the next is 22122; the ordering
                            // loop below overwrites these positions.
                            this.position = position++
                            this.cmd = "${wifiModeInfo.cmd}$position"
                            // Marks as selected, with "1", the option whose index equals the
                            // parent's current itemKey.
                            this.itemKey = if(item.index == wifiModeInfo.itemKey) "1" else "0"
                            this.itemVal = item.index
                            this.itemName = item.id
                            itemType = 4
                        }.also { list -> menuList.add(list) }
                    }
                }

                // Same expansion as above for the 2225 entry, giving children 22251, 22252, 22253
                // and so on.
                val wifi22_25 = MenuInfoBean().apply {
                    cmd = "2225"
                }
                val indexOfWiFiAutoOff = menuList.indexOf(wifi22_25)
                if (indexOfWiFiAutoOff >= 0) {
                    val wifiAutoOffInfo = menuList[indexOfWiFiAutoOff]
                    val option = wifiAutoOffInfo.menuListBean.option
                    var position = 0L
                    option.forEach { item ->
                        MenuInfoBean().apply {
                            this.position = position++
                            this.cmd = "${wifiAutoOffInfo.cmd}$position"
                            this.itemKey = if(item.index == wifiAutoOffInfo.itemKey) "1" else "0"
                            this.itemVal = item.index
                            this.itemName = item.id
                            itemType = 4
                        }.also { list -> menuList.add(list) }
                    }
                }
                val wifi30_29 = MenuInfoBean().apply {
                    cmd = "3029"
                    itemName = mContext.resources.getString(R.string.setting_wifi_info)
                    // SSID and password are read from the cache once, at build time;
                    // updateMenuItem never refreshes them.
                    itemKey = "SSID：" + deviceAction.getDeviceWiFiInfoByCache()?.ssid
                    itemVal = mContext.resources.getString(R.string.setting_wifi_password) + deviceAction.getDeviceWiFiInfoByCache()?.password
                    itemType = 5
                }
                menuList.add(wifi30_29)

                // display order and view type of each entry, by command
                for(i in 0 until menuList.size){
                    val item = menuList[i]
                    // Commands not listed fall to else with position 8 and type 5, so a third 2212
                    // option such as 22123 sorts among the 3029 row.
                    item.position = when (item.cmd) {
                        "2222" -> {
                            item.itemType = 2
                            0
                        }
                        "2212" -> {
                            item.itemType = 1
                            1
                        }
                        "22121" -> {
                            item.itemType = 4
                            2
                        }
                        "22122" -> {
                            item.itemType = 4
                            3
                        }
                        "2225" -> {
                            item.itemType = 1
                            4
                        }
                        "22251" -> {
                            item.itemType = 4
                            5
                        }
                        "22252" -> {
                            item.itemType = 4
                            6
                        }
                        "22253" -> {
                            item.itemType = 4
                            7
                        }
                        "3029" -> {
                            item.itemType = 5
                            8   // wifi ID和password
                        }
                        else -> {
                            item.itemType = 5
                            8
                        }
                    }
                }
                if(menuList.size > 1)
                    // sortWith is stable, so rows that share position 8 keep their insertion
                    // order.
                    menuList.sortWith(PositionComparator())
                // Exactly one list is emitted before completion.
                emitter.onNext(menuList)
                emitter.onComplete()
        } catch (e: Exception) {
            // Once the emitter is disposed, nobody can receive onError, so the failure is only
            // logged.
            if (!emitter.isDisposed()) {
                emitter.onError(e)
            } else {
                LogWriter.getOrCreate(mContext).logAsync("E", this@WifiMenuDelegate, e.message,e)
            }
        }
    }



    /**
     * The status of result decides whether menuList is touched at all.
     */
    fun observeItemUpdate(itemInfo: MenuInfoBean, result: CommonInfo): Observable<MenuInfoBean> {
        return createObservableOnSubscribe{ emitter ->
            updateMenuItem(result,itemInfo,emitter)
        }
    }
     fun updateMenuItem(result: CommonInfo, itemInfo: MenuInfoBean,emitter: ObservableEmitter<MenuInfoBean>) {
        try {

            // Any status other than "0" emits a blank MenuInfoBean instead of an error and leaves
            // menuList unchanged.
            if(result.status != "0")
            {
                emitter.onNext(MenuInfoBean())
                emitter.onComplete()
                return
            }
            // Is -1 when itemInfo is not in menuList; set then throws IndexOutOfBoundsException,
            // which reaches onError.
            val index = menuList.indexOf(itemInfo)
            // A 2222 change replaces both the row and the matching secondList entry with itemInfo.
            if(itemInfo.cmd == "2222"){
                menuList.set(index,itemInfo)
                updateSecondList(itemInfo)
                emitter.onNext(itemInfo)
                emitter.onComplete()
                return
            }
            if(itemInfo.cmd.startsWith("2212") || itemInfo.cmd.startsWith("2225")){

                // Dropping the last digit gives the parent prefix: for 22122 it is 2212, so every
                // type-4 sibling starting with 2212 is revisited.
                val cmd = itemInfo.cmd.substring(0,itemInfo.cmd.length - 1)
                for(i  in 0 until menuList.size){
                    val item = menuList[i]
                        // Only option rows carry type 4, so the parent row itself is skipped.
                        if (item.itemType != 4 || !item.cmd.startsWith(cmd)) continue

                        item.itemKey = if(item.itemVal == itemInfo.itemVal){
                            if(item.position == itemInfo.position)
                            {
                                // Sets itemKey to the option's value for a moment so that
                                // updateSecondList copies that value into the parent entry; the
                                // outer assignment then replaces it with "1".
                                item.itemKey = itemInfo.itemVal
                                updateSecondList(item)
                            }
                            "1"
                        }
                            else "0"
                        // Every sibling is emitted, so a subscriber gets one item per option, each
                        // carrying its new "1" or "0" flag.
                        emitter.onNext(item)
                    }

            }

            // Commands that match no branch above complete without emitting anything.
            emitter.onComplete()
        } catch (e: Exception) {
            if (!emitter.isDisposed()) {
                emitter.onError(e)
            } else {
                LogWriter.getOrCreate(mContext).logAsync("E", this@WifiMenuDelegate, e.message, e)
            }
        }
    }

    /**
     * Orders rows ascending by position; buildMenuItems uses it once positions are assigned.
     */
    class PositionComparator : Comparator<MenuInfoBean> {
        override fun compare(o1: MenuInfoBean, o2: MenuInfoBean): Int {
            return compareValues(o1.position, o2.position)
        }
    }
    /**
     * Finds the first secondList entry whose cmd is a prefix of itemInfo.cmd, updates it and
     * stops; with no match, secondList stays unchanged.
     */
    private fun updateSecondList(itemInfo: MenuInfoBean) {
        val secondList = menuInfo!!.secondList!!
        var i = 0
        val size = secondList.size
        while (i < size) {
            val childItem = secondList[i]
            if(!itemInfo.cmd.startsWith(childItem.cmd))
            {
                i++
                continue
            }
            // Option rows, whose cmds are longer than four characters, only copy their itemKey to
            // the parent; four-character cmds such as 2222 replace the entry outright.
            if(itemInfo.cmd.length > 4)
                secondList[i].itemKey = itemInfo.itemKey
            else secondList[i] = itemInfo
            break
        }

    }
}
