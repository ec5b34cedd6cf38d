/*
 * Declares the view callback that receives the translated dictionary entry list.
 */
package app.store

import com.lornenex.pro.dvr.vantrue.bean.DictInfoBean.Array01Bean.DictBean
import com.lordenor.lib.mvp.MvpView

interface DictView : MvpView {
    fun showDictList(list: ArrayList<DictBean>)
}
