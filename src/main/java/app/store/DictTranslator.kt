/*
 * Wraps an in-place translation of dictionary entries in an Observable built by the delegate's
 * createObservableOnSubscribe. Each entry's content is taken from a lookup table keyed by its
 * string.
 */
package app.store

import com.lornenex.pro.dvr.vantrue.bean.DictInfoBean.Array01Bean.DictBean
import com.lordenor.lib.net.AbNetDelegate
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class DictTranslator(builder: AbNetDelegate.Builder) : AbNetDelegate(builder) {
    fun translateDict(
        dictList: ArrayList<DictBean>,
        translateTab: Map<String, String?>
    ): Observable<ArrayList<DictBean>> {
        return createObservableOnSubscribe(ObservableOnSubscribe { emitter ->
            try {
                for (dictBean in dictList) {
                    // Entries are changed in place. A key missing from the table sets content to
                    // null: for example, string "x" with no "x" key yields null.
                    dictBean.content = translateTab[dictBean.string]
                }
                emitter.onNext(dictList)
                emitter.onComplete()
            } catch (e: Exception) {
                // Once disposed, the error can no longer be delivered, so it is only printed.
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        })
    }


}
