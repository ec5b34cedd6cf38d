/*
 * Supplies the certification pictures for a settings screen as an RxJava stream.
 * getCertificationImages wraps loadCertificationImages in an Observable built by the base class
 * helper, and the loader emits one list of nine drawable resource IDs, then completes. Errors go
 * to the subscriber through onError, unless it has already disposed, in which case they are only
 * logged.
 */
package app.device.menu3

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import com.sanjiang.vantruecam.R
import com.lordenor.lib.net.AbNetDelegate
import app.util2.LogWriter

class CertificationDelegate(builder: AbNetDelegate.Builder?) : AbNetDelegate(builder) {

    private fun loadCertificationImages(e: ObservableEmitter<List<Int>>) {
        try {
            // The order of the adds is the display order, and each call builds a fresh list.
            val imageList = mutableListOf<Int>()
            imageList.add(R.drawable.ic_setting_certification_1)
            imageList.add(R.drawable.ic_setting_certification_2)
            imageList.add(R.drawable.ic_setting_certification_3)
            imageList.add(R.drawable.ic_setting_certification_4)
            imageList.add(R.drawable.ic_setting_certification_5)
            imageList.add(R.drawable.ic_setting_certification_6)
            imageList.add(R.drawable.ic_setting_certification_7)
            imageList.add(R.drawable.ic_setting_certification_8)
            imageList.add(R.drawable.ic_setting_certification_9)
            // Exactly one onNext comes before onComplete, so the first item is the whole result.
            e.onNext(imageList)
            e.onComplete()
        } catch (ex: Exception) {
            // When the subscriber is already gone (e.isDisposed() true) the error is only logged, since
            // onError would have no receiver.
            if (e.isDisposed()) {
                LogWriter.getOrCreate(mContext).logAsync("E", this@CertificationDelegate, ex.message, ex)
            } else {
                e.onError(ex)
            }
        }
    }

    fun getCertificationImages(): Observable<List<Int>> {
        return createObservableOnSubscribe { e -> loadCertificationImages(e) }
    }
}
