/*
 * Connects DictView and DictTranslator. translate runs the translator's observable and subscribes
 * a TranslatedCallback built with the attached view.
 */
package app.store

import android.content.Context
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lornenex.pro.dvr.vantrue.bean.DictInfoBean.Array01Bean.DictBean
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

class DictPresenter(context: Context) : BaseUrlPresenter<DictView>(context) {
    internal class TranslatedCallback(view: DictView, delegate: AbNetDelegate) :
        ObserverCallback<ArrayList<DictBean>>(delegate) {
        private val mView = view
        /**
         * Forwards the translated list to the view captured when translate subscribed.
         */
        override fun onNext(list: ArrayList<DictBean>) {
            mView.showDictList(list)
        }

    }

    /**
     * Created on first use and reused for every later translate call.
     */
    val translator by lazy { DictTranslator(mBuilder) }

    fun translate(dictList: ArrayList<DictBean>, translateTab: Map<String, String>) {
        ifViewAttached {
            translator.translateDict(dictList, translateTab)
                .subscribe(TranslatedCallback(it, mBuilder.build(it)))
        }
    }

}
