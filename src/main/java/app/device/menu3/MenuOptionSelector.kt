/*
 * Marks menu options as selected by matching their index, either against the item's stored itemKey
 * or against a chosen option, and emits the changed item once. The first match and every option
 * after it are selected, and earlier options are cleared. The last option's id becomes "on" if it
 * is the match and "off" otherwise. Unlike MenuOptionIndexSelector, these tags go into id, and the
 * index path sorts by descending index.
 */
package app.device.menu3

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate

class MenuOptionSelector(builder: AbNetDelegate.Builder) : AbNetDelegate(builder) {
    fun observeIndexSelection(menuInfo: MenuInfoBean): Observable<MenuInfoBean> =
        createObservableOnSubscribe { emitter ->
            applyIndexSelection(menuInfo, emitter)
        }

    fun observeKeySelection(
        optionBean: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean,
        menuInfo: MenuInfoBean,
    ): Observable<MenuInfoBean> =
        createObservableOnSubscribe { emitter ->
            applyKeySelection(menuInfo, optionBean, emitter)
        }

    companion object {
        /**
         * After sorting by descending index, an option is selected only when its index equals
         * itemKey, with no special cases.
         */
        private fun applyIndexSelection(
            menuInfo: MenuInfoBean,
            emitter: ObservableEmitter<MenuInfoBean>,
        ) {
            try {
                if (menuInfo.menuListBean.option.size > 1) {
                    menuInfo.menuListBean.option.sortWith(OptionIndexComparator())
                }
                for (i in 0 until menuInfo.menuListBean.option.size) {
                    val option = menuInfo.menuListBean.option[i]
                    option.isSelected = option.index == menuInfo.itemKey
                    if (option.isSelected) {
                        // With options sorted "2", "1", "0" and itemKey "1", options "1" and "0"
                        // become selected and "0"'s id becomes "off"; with itemKey "0" only "0" is
                        // selected and its id becomes "on".
                        if (i == menuInfo.menuListBean.option.size - 1) {
                            option.id = "on"
                        } else {
                            for (j in i + 1 until menuInfo.menuListBean.option.size) {
                                menuInfo.menuListBean.option[j].apply {
                                    isSelected = option.isSelected
                                    if (j == menuInfo.menuListBean.option.size - 1) {
                                        id = "off"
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
         * Copies the match's index into itemKey and its id into itemVal. itemVal is read before
         * the tagging below can overwrite that id with "on" or "off", so it keeps the old id.
         */
        private fun applyKeySelection(
            menuInfo: MenuInfoBean,
            optionBean: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean,
            emitter: ObservableEmitter<MenuInfoBean>,
        ) {
            try {
                for (i in 0 until menuInfo.menuListBean.option.size) {
                    val option = menuInfo.menuListBean.option[i]
                    option.isSelected = option.index == optionBean.index
                    if (option.isSelected) {
                        menuInfo.itemKey = option.index
                        menuInfo.itemVal = option.id
                        if (i == menuInfo.menuListBean.option.size - 1) {
                            option.id = "on"
                        } else {
                            for (j in i + 1 until menuInfo.menuListBean.option.size) {
                                menuInfo.menuListBean.option[j].apply {
                                    isSelected = option.isSelected
                                    if (j == menuInfo.menuListBean.option.size - 1) {
                                        id = "off"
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
     * Swapping the arguments gives descending order, with null indexes last; the strings compare
     * by character, so "9", "10", "1" is the resulting order.
     */
    internal class OptionIndexComparator : Comparator<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean> {
        override fun compare(
            o1: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean,
            o2: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean,
        ) = compareValues(o2.index, o1.index)
    }
}
