package app.store

import com.lornenex.pro.dvr.vantrue.bean.DictInfoBean.Array01Bean.DictBean
import com.lordenor.lib.mvp.MvpView

interface StoreView : MvpView {
    /**
     * Receives the region tabs of area.data and the language table once both are loaded.
     */
    fun showRegionDict(dictList: ArrayList<DictBean>, translateTab: Map<String, String>)
}
