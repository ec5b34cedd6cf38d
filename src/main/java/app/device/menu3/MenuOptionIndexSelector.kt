/*
 * Marks which options of a menu item are selected and emits the same changed item once. The
 * selection comes either from the item's stored key and value or from an option the user picked.
 * Both paths select the first matching option and every option after it. The last option's index
 * becomes "on" when it is the match and "off" otherwise, and with no match every option ends up
 * unselected. The index path first sorts the options by descending id.
 */
package app.device.menu3

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate

class MenuOptionIndexSelector(builder: AbNetDelegate.Builder) : AbNetDelegate(builder) {
    fun observeIndexSelection(menuInfo: MenuInfoBean): Observable<MenuInfoBean> =
        createObservableOnSubscribe { emitter ->
            applyIndexSelection(menuInfo, emitter)
        }

    fun observeIdSelection(
        optionBean: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean,
        menuInfo: MenuInfoBean,
    ): Observable<MenuInfoBean> =
        createObservableOnSubscribe { emitter ->
            applyIdSelection(menuInfo, optionBean, emitter)
        }

    companion object {
        /**
         * Options are sorted by descending id before the scan, so the first match means the first
         * match in that order.
         */
        private fun applyIndexSelection(
            menuInfo: MenuInfoBean,
            emitter: ObservableEmitter<MenuInfoBean>,
        ) {
            try {
                if (menuInfo.menuListBean.option.size > 1) {
                    menuInfo.menuListBean.option.sortWith(OptionIdComparator())
                }
                for (i in 0 until menuInfo.menuListBean.option.size) {
                    val option = menuInfo.menuListBean.option[i]
                    // When itemVal is "0", an option whose index is "on" or "0" is selected;
                    // otherwise its index must equal itemKey. Options before the match end up
                    // false.
                    option.isSelected = when {
                        option.index.equals("on") && menuInfo.itemVal.equals("0") -> true
                        option.index.equals("0") && menuInfo.itemVal.equals("0") -> true
                        else -> option.index == menuInfo.itemKey
                    }
                    if (option.isSelected) {
                        // With three options and a match in slot 1, slots 1 and 2 become selected
                        // and slot 2's index becomes "off"; a match in slot 2 only sets that
                        // option's index to "on".
                        if (i == menuInfo.menuListBean.option.size - 1) {
                            option.index = "on"
                        } else {
                            for (j in i + 1 until menuInfo.menuListBean.option.size) {
                                menuInfo.menuListBean.option[j].apply {
                                    isSelected = option.isSelected
                                    if (j == menuInfo.menuListBean.option.size - 1) {
                                        index = "off"
                                    }
                                }
                            }
                        }
                        break
                    }
                }
                emitter.onNext(menuInfo)
                emitter.onComplete()
            } catch (e: Exception) {
                // After the subscriber has disposed, the exception is only printed.
                if (emitter.isDisposed()) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        }

        /**
         * Matches options by id against optionBean, copies the match's index into itemKey and its
         * id into itemVal, and keeps the current option order.
         */
        private fun applyIdSelection(
            menuInfo: MenuInfoBean,
            optionBean: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean,
            emitter: ObservableEmitter<MenuInfoBean>,
        ) {
            try {
                for (i in 0 until menuInfo.menuListBean.option.size) {
                    val option = menuInfo.menuListBean.option[i]
                    option.isSelected = option.id == optionBean.id
                    if (option.isSelected) {
                        menuInfo.itemKey = option.index
                        menuInfo.itemVal = option.id
                        if (i == menuInfo.menuListBean.option.size - 1) {
                            option.index = "on"
                        } else {
                            for (j in i + 1 until menuInfo.menuListBean.option.size) {
                                menuInfo.menuListBean.option[j].apply {
                                    isSelected = option.isSelected
                                    if (j == menuInfo.menuListBean.option.size - 1) {
                                        index = "off"
                                    }
                                }
                            }
                        }
                        break
                    }
                }
                emitter.onNext(menuInfo)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed()) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * Swapping the arguments gives descending order by id, and null ids sort last.
     */
    internal class OptionIdComparator : Comparator<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean> {
        override fun compare(
            o1: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean,
            o2: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean,
        ) = compareValues(o2.id, o1.id)
    }
}
