/*
 * Holds one menu bean and a working list of its options, and turns a device reply to an option
 * choice into the selected option. setMenuInfo must run first. observeMenuInfo then refills
 * optionList from that bean. selectOption marks and emits matching entries from optionList,
 * writing each back into the bean's first option slot when the indices agree.
 */
package app.device.menu3

import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate
import io.reactivex.rxjava3.core.Observable
import app.util2.LogWriter

class MenuOptionDelegate(builder: AbNetDelegate.Builder, private val deviceAction: BaseDeviceBridge) :
    AbNetDelegate(builder) {
    private var menuInfo: MenuInfoBean? = null
    /**
     * Filled only by observeMenuInfo with the same option objects the bean holds, so isSelected
     * changes made by selectOption show through the bean; it stays empty until observeMenuInfo
     * runs.
     */
    val optionList = mutableListOf<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean>()

    /**
     * 构建并返回菜单选项列表的可观察流。
     * @return Observable<MenuInfoBean> 包含菜单选项的可观察流
     */
    fun observeMenuInfo(): Observable<MenuInfoBean> =
        createObservableOnSubscribe<MenuInfoBean> { emitter ->
            try {
                // Without a prior setMenuInfo the stream fails with a NullPointerException through
                // onError.
                if (menuInfo != null) {
                    optionList.clear()

                    val optionList =
                        menuInfo!!.menuListBean!!.option

                    this.optionList.addAll(optionList)
                    emitter.onNext(menuInfo!!)

                    emitter.onComplete()
                } else {
                    throw java.lang.NullPointerException("data is null ")
                }
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    LogWriter.getInstance(mContext).log("E", this@MenuOptionDelegate, e.message.toString(), e)
                } else {
                    emitter.onError(e)
                }
            }
        }

    fun replaceFirstOption(bean: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean) {
        // Slot 0 is replaced only when the bean's index equals that slot's index; an empty list or
        // any other index leaves the list as is. Throws if setMenuInfo has not run.
        menuInfo!!.menuListBean!!.option.let {
            if (it.size > 0) {
                if (bean.index == it[0].index) {
                    it[0] = bean
                }
            }
        }
    }

    fun setMenuInfo(menuInfo: MenuInfoBean) {
        this.menuInfo = menuInfo
    }

    fun selectOption(
        option: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean,
        result: CommonInfo,
    ): Observable<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean> =
        createObservableOnSubscribe<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean> { emitter ->
            try {
                // A status other than "0" emits a blank OptionBean instead of a selection, then
                // completes.
                if (result.status != "0") {
                    emitter.onNext(WiFiMenuInfo.ItemBean.MenuListBean.OptionBean())
                } else {
                    // Every entry is reset, so only entries whose index matches end up selected;
                    // each of them is emitted, and no match means only completion.
                    for (i in 0 until optionList.size) {
                        val optionValue = optionList[i]
                        if (optionValue.index == option.index) {
                            optionValue.isSelected = true
                        } else {
                            optionValue.isSelected = false
                        }

                        if (optionValue.isSelected) {
                            replaceFirstOption(optionValue)
                            emitter.onNext(optionValue)
                        }
                    }
                }
                emitter.onComplete()
            } catch (e: java.lang.Exception) {
                if (emitter.isDisposed) {
                    LogWriter.getInstance(mContext).log("E", this@MenuOptionDelegate, e.message.toString(), e)
                } else {
                    emitter.onError(e)
                }
            }
        }
}
