package app.store

import android.content.Context
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter

class StoreInfoPresenter(context: Context) : BaseUrlPresenter<StoreView>(context) {
    val storeInfo by lazy { StoreInfoImpl(mBuilder) }

    fun loadList() {
        // Returns at once; loading runs in the background, logs the results and hands them to the
        // view.
        storeInfo.initList { dictList, translateTab ->
            ifViewAttached { it.showRegionDict(dictList, translateTab) }
        }
    }



}
