/*
 * Fetches a list of integers from CertificationDelegate and passes it to the view through
 * showIntList.
 */
package app.device.menu

import android.content.Context
import app.device.menu3.CertificationDelegate
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lordenor.lib.net.ObserverCallback

class IntListPresenter(context: Context) : BaseUrlPresenter<IntListView>(context) {

    /**
     * Created on first use, and the delegate shares this presenter's mBuilder.
     */
    private val model by lazy { CertificationDelegate(mBuilder) }

    fun loadWhenAttached() {
        ifViewAttached {
            model.getCertificationImages()
                .subscribe(object : ObserverCallback<List<Int>>(mBuilder.build(it)) {
                    override fun onNext(result: List<Int>) {
                        it.showIntList(result)
                    }
                })
        }
    }
}
