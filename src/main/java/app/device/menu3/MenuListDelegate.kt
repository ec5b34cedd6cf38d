/*
 * Builds and updates the rows of a date and time settings menu from a MenuInfoBean. setMenuInfo
 * must be called before observeMenuItems, whose loader puts into menuItems the bean's secondList,
 * an added "3005" row and one row per option of the "2214" row, all sorted by position.
 * observeMenuItemUpdate then edits those same rows, and the matching secondList entries, once a
 * device command result arrives. menuItems is shared state, so updates only find rows that
 * loadMenuItems put there.
 */
package app.device.menu3

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate
import app.util2.LogWriter
import java.util.Comparator

class MenuListDelegate(builder: AbNetDelegate.Builder) : AbNetDelegate(builder) {

    private var menuInfo: MenuInfoBean? = null
    /**
     * Rebuilt by loadMenuItems and edited in place by updateMenuItem; each emission hands out this
     * same list object.
     */
    private val menuItems = mutableListOf<MenuInfoBean>()

    private fun loadMenuItems(e: ObservableEmitter<List<MenuInfoBean>>) {
        try {
            if (menuInfo == null) {
                throw NullPointerException("data is null ")
            }
            // Clearing first keeps a repeated load from duplicating the added "3005" row and the
            // option rows.
            menuItems.clear()
            menuItems.addAll(menuInfo!!.secondList)
            val item = MenuInfoBean()
            item.position = 1L
            item.cmd = "3005"
            item.itemName = mContext.resources.getString(R.string.manually_set_date_time)
            menuItems.add(item)
            // These positions drive the sort: "2213" rows go first (0), the "3005" row second (1),
            // and every other row, including the "2214" row, shares 2.
            menuItems.forEach {
                when (it.cmd) {
                    "2213" -> {
                        it.position = 0L
                        it.itemType = 2
                    }
                    "3005" -> {
                        it.position = 1L
                        it.itemType = 3
                    }
                    else -> {
                        it.position = 2L
                        it.itemType = 1
                    }
                }
            }
            val itemType = MenuInfoBean()
            itemType.cmd = "2214"
            // Looks up the row equal to a probe that carries only cmd "2214". If no row is equal,
            // indexOf gives -1, the next line throws, and the error reaches onError.
            val dateFormatIndex = menuItems.indexOf(itemType)
            val dateFormatInfo = menuItems[dateFormatIndex]
            // 选项排在其他菜单项之后
            var position = 2L
            dateFormatInfo.menuListBean.option.forEach {
                val option = MenuInfoBean()
                // Options take positions 2, 3, 4 and so on, so the first option ties with the
                // other rows at 2 and the later ones sort after them.
                option.position = position++
                option.cmd = dateFormatInfo.cmd
                // An option is marked "1" when its index equals the current itemKey of the "2214"
                // row.
                option.itemKey = if (it.index == dateFormatInfo.itemKey) "1" else "0"
                option.itemVal = it.index
                option.itemName = it.id
                option.itemType = 4
                menuItems.add(option)
            }
            if (menuItems.size > 1) {
                // sortWith is stable, so ties keep insertion order. Example: secondList [2213,
                // 2214, X] with options a, b, c gets positions 0, 2, 2, 1(3005), 2, 3, 4 and sorts
                // to 2213, 3005, 2214, X, a, b, c.
                menuItems.sortWith(PositionComparator())
            }
            e.onNext(menuItems)
            e.onComplete()
        } catch (ex: Exception) {
            if (e.isDisposed()) {
                LogWriter.getOrCreate(mContext).logAsync("E", this@MenuListDelegate, ex.message, ex)
            } else {
                e.onError(ex)
            }
        }
    }

    fun observeMenuItems(): Observable<List<MenuInfoBean>> {
        return createObservableOnSubscribe { loadMenuItems(it) }
    }

    /**
     * Puts item into secondList in place of the first entry with the same cmd, so the bean given
     * to setMenuInfo shows the change; with no match the list stays as it is. menuInfo and its
     * secondList must be non-null, or the !! throws.
     */
    private fun replaceSecondListItem(item: MenuInfoBean) {
        val secondList = menuInfo!!.secondList!!
        val size = secondList.size
        for (i in 0 until size) {
            if (secondList[i].cmd == item.cmd) {
                secondList[i] = item
                break
            }
        }
    }

    fun setMenuInfo(menuInfo: MenuInfoBean) {
        this.menuInfo = menuInfo
    }

    private fun updateMenuItem(e: ObservableEmitter<List<MenuInfoBean>>, isSuccess: Boolean?, item: MenuInfoBean) {
        try {
            // A false or null result emits an empty list and completes, leaving menuItems and
            // secondList untouched.
            if (isSuccess == null || !isSuccess) {
                e.onNext(arrayListOf())
                e.onComplete()
                return
            }
            if (menuInfo == null) {
                throw NullPointerException("data is null")
            }
            // Only the "2213" branch uses this index. When item is not in the list, -1 makes the
            // assignment throw into the catch.
            val position = menuItems.indexOf(item)
            if (item.cmd == "2213") {
                menuItems[position] = item
                replaceSecondListItem(item)
            } else if (item.cmd == "2214") {
                    val length = menuItems.size
                    for (index in 0 until length) {
                        val current = menuItems[index]
                        // Each type-4 option row is marked again: "1" when its itemVal equals the
                        // chosen item.itemVal, else "0". On a match, the "2214" row's itemKey
                        // takes the new value and is copied back into secondList.
                        if (current.itemType == 4) {
                            val itemKey = if (current.itemVal == item.itemVal) {
                                val key = MenuInfoBean()
                                key.cmd = "2214"
                                val keyIndex = menuItems.indexOf(key)
                                val dateFormatInfo = menuItems[keyIndex]
                                dateFormatInfo.itemKey = item.itemVal
                                replaceSecondListItem(dateFormatInfo)
                                "1"
                            } else {
                                "0"
                            }
                            current.itemKey = itemKey
                            menuItems[index] = current
                        }
                }
            }
            // For any other cmd the list is emitted again unchanged.
            e.onNext(menuItems)
            e.onComplete()
        } catch (ex: Exception) {
            if (e.isDisposed()) {
                LogWriter.getOrCreate(mContext).logAsync("E", this@MenuListDelegate, ex.message, ex)
            } else {
                e.onError(ex)
            }
        }
    }

    fun observeMenuItemUpdate(item: MenuInfoBean, result: CommonInfo): Observable<List<MenuInfoBean>> {
        // A status of "0" counts as success; any other status leads to the empty-list result.
        return createObservableOnSubscribe { updateMenuItem(it, result.status == "0", item) }
    }

    /**
     * Ascending by position; elements must be MenuInfoBean, or the cast and the !! throw.
     */
    private class PositionComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as MenuInfoBean?)!!.position, (o2 as MenuInfoBean?)!!.position)
        }
    }
}
