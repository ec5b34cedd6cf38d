/*
 * Holds an optional MenuInfoBean and offers observeMenuInfo, an Observable built by the base class
 * helper. Its emitter is completed at once without any item, so subscribers see only onComplete.
 */
package app.device.menu3

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate

class MenuInfoDelegate(builder: AbNetDelegate.Builder) : AbNetDelegate(builder) {

    var menuInfo: MenuInfoBean? = null

    private fun emitComplete(e: ObservableEmitter<MenuInfoBean>) {
        try {
            e.onComplete()
        } catch (ex: Exception) {
            if (e.isDisposed()) {
                ex.printStackTrace()
            } else {
                e.onError(ex)
            }
        }
    }

    fun observeMenuInfo(): Observable<MenuInfoBean> {
        return createObservableOnSubscribe { emitComplete(it) }
    }
}
