/*
 * Flattens a menu's second-level list into rows for a list view. Each second-level bean becomes a
 * header row of type 2. A header marked "1" is followed by new type-3 rows built from its options,
 * and the row whose index equals the header's itemKey is marked "1". The three methods differ only
 * in how they pick the selected header: by the root key, by the clicked item's cmd plus key, or by
 * the clicked item's cmd plus value. Header beans are the input's own objects and are changed in
 * place, so the caller's menu tree keeps the new itemType, itemVal and (for the cmd variant)
 * itemKey.
 */
package app.device.menu3

import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate
import app.network.NetworkManager
import io.reactivex.rxjava3.core.Observable

/**
 * 将菜单树转换为列表行项目的委托类。
 *
 * 二级菜单作为页头行（类型 2），选中页头的选项作为其后的选项行（类型 3）。
 */
class MenuItemListDelegate(builder: AbNetDelegate.Builder) : AbNetDelegate(builder) {
    /**
     * 根据菜单的二级列表构建行项目。
     *
     * 特殊设备与普通设备判断选中页头的规则不同。
     */
    fun observeMenuItems(data: MenuInfoBean): Observable<List<MenuInfoBean>> =
        createObservableOnSubscribe<List<MenuInfoBean>> { emitter ->
            try {
                val mutableList = mutableListOf<MenuInfoBean>()
                // itemKey must parse as an Int; a non-numeric key throws NumberFormatException
                // before any row is built, and the catch turns it into onError.
                val rootPosition = data.itemKey.toInt()
                for (i in 0 until data.secondList.size) {
                    // 二级菜单被扁平化为页头加对应的选项行。
                    val headerBean = data.secondList[i] as MenuInfoBean
                    headerBean.itemType = 2
                    // The device kind decides which root key means no header is selected: 4 for
                    // special devices, 0 for others. Example: a normal device with itemKey "2" and
                    // headers at positions 1, 2, 3 marks only position 2 as "1".
                    if (NetworkManager.getInstance().isSpecialDevice()) {
                        // 特殊设备在根键为 4 时不选中任何页头，否则选中位置与根键相同的页头。
                        if (rootPosition == 4) {
                            headerBean.itemVal = "0"
                        } else {
                            // The match compares strings, so itemKey must equal
                            // position.toString() exactly; "02" parses to rootPosition 2 but
                            // matches no header.
                            if (data.itemKey == headerBean.position.toString()) {
                                headerBean.itemVal = "1"
                            } else {
                                headerBean.itemVal = "0"
                            }
                        }
                    } else {
                        if (rootPosition == 0) {
                            headerBean.itemVal = "0"
                        } else {
                            if (data.itemKey == headerBean.position.toString()) {
                                headerBean.itemVal = "1"
                            } else {
                                headerBean.itemVal = "0"
                            }
                        }
                    }

                    mutableList.add(headerBean)
                    // Every header marked "1" is expanded, so duplicate positions would expand
                    // more than one.
                    if (headerBean.itemVal == "1") {
                        // 页头被选中时，其选项作为类型 3 的行插入其后。
                        for (option in headerBean.menuListBean.option) {
                            // Option rows are new beans that carry the header's cmd, which is the
                            // field the other two methods match a click against. Example: header
                            // itemKey "1" with options indexed "0", "1", "2" gives row values "0",
                            // "1", "0".
                            val optionItem = MenuInfoBean()
                            optionItem.cmd = headerBean.cmd
                            optionItem.itemName = option.id
                            optionItem.itemKey = option.index
                            optionItem.itemVal =
                                if (headerBean.itemKey == option.index) {
                                    "1"
                                } else {
                                    "0"
                                }
                            optionItem.itemType = 3
                            mutableList.add(optionItem)
                        }
                    }
                }
                emitter.onNext(mutableList)

                emitter.onComplete()
            } catch (e: java.lang.Exception) {
                // Once the subscriber has disposed, the error cannot be delivered, so it is only
                // printed; otherwise it goes to onError.
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        }

    /**
     * 按点击项的命令重建行项目，被点击的页头选中并采用点击项的键。
     */
    fun observeMenuItemsByCmd(
        data: MenuInfoBean,
        clickInfo: MenuInfoBean,
    ): Observable<List<MenuInfoBean>> =
        createObservableOnSubscribe<List<MenuInfoBean>> { emitter ->
            try {
                val mutableList = mutableListOf<MenuInfoBean>()
                for (i in 0 until data.secondList.size) {
                    val secondBean = data.secondList[i] as MenuInfoBean
                    secondBean.itemType = 2
                    // Every header whose cmd equals the clicked cmd is selected and takes the
                    // clicked itemKey, so the option with that index becomes the "1" row; all
                    // other headers collapse to "0".
                    if (clickInfo.cmd == secondBean.cmd) {
                        secondBean.itemVal = "1"
                        secondBean.itemKey = clickInfo.itemKey
                    } else {
                        secondBean.itemVal = "0"
                    }
                    mutableList.add(secondBean)
                    if (secondBean.itemVal == "1") {
                        for (option in secondBean.menuListBean.option) {
                            val optionItem = MenuInfoBean()
                            optionItem.cmd = secondBean.cmd
                            optionItem.itemName = option.id
                            optionItem.itemKey = option.index
                            optionItem.itemVal =
                                if (secondBean.itemKey == option.index) {
                                    "1"
                                } else {
                                    "0"
                                }
                            optionItem.itemType = 3
                            mutableList.add(optionItem)
                        }
                    }
                }
                emitter.onNext(mutableList)

                emitter.onComplete()
            } catch (e: java.lang.Exception) {
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        }

    /**
     * 按点击项的命令重建行项目，被点击的页头采用点击项的值。
     */
    fun observeMenuItemsByValue(
        data: MenuInfoBean,
        clickInfo: MenuInfoBean,
    ): Observable<List<MenuInfoBean>> =
        createObservableOnSubscribe<List<MenuInfoBean>> { emitter ->
            try {
                val mutableList = mutableListOf<MenuInfoBean>()
                for (i in 0 until data.secondList.size) {
                    val secondBean = data.secondList[i] as MenuInfoBean
                    secondBean.itemType = 2
                    if (clickInfo.cmd == secondBean.cmd) {
                        // The matching header takes the click's itemVal as is, so "1" expands it
                        // and any other value collapses it; its itemKey is kept, so the marked
                        // option is the one already stored.
                        secondBean.itemVal = clickInfo.itemVal
                    } else {
                        secondBean.itemVal = "0"
                    }
                    mutableList.add(secondBean)
                    if (secondBean.itemVal == "1") {
                        for (option in secondBean.menuListBean.option) {
                            val optionItem = MenuInfoBean()
                            optionItem.cmd = secondBean.cmd
                            optionItem.itemName = option.id
                            optionItem.itemKey = option.index
                            optionItem.itemVal =
                                if (secondBean.itemKey == option.index) {
                                    "1"
                                } else {
                                    "0"
                                }
                            optionItem.itemType = 3
                            mutableList.add(optionItem)
                        }
                    }
                }
                emitter.onNext(mutableList)
                emitter.onComplete()
            } catch (e: java.lang.Exception) {

                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        }
}
