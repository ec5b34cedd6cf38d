/*
 * Presenter that runs OTA file upload requests and reports to an attached UploadView. Both
 * services are created from mBuilder only when first accessed. uploadFile2 records the isFront
 * value from each UploadInfo it receives in front. upload then passes that value to getUploadInfo,
 * and the view sees it through showFrontState. Requests start only while a view is attached, and
 * the view hears back only through the completion callbacks.
 */
package app.ota

import android.content.Context
import android.os.Handler
import app.ota2.DeviceOtaApi
import app.ota2.OtaFileApi
import app.ota2.OtaFileManagerImpl
import app.ota2.OtaVersionManager
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lornenex.pro.dvr.vantrue.bean.OTAUpdateLog
import com.lornenex.pro.dvr.vantrue.bean.UploadInfo
import com.lordenor.lib.net.ObserverCallback
import io.reactivex.rxjava3.disposables.Disposable

class UploadPresenter(context: Context) : BaseUrlPresenter<UploadView>(context) {

    // Subscription of the running file upload, disposed before the next upload request
    private var disposable: Disposable? = null
    private val uploadServiceLazy = lazy { OtaVersionManager(mBuilder) }
    private val downloadServiceLazy = lazy { OtaFileManagerImpl(mBuilder) }

    /**
     * Starts true, so upload asks with true until uploadFile2 has emitted an item.
     */
    private var front: Boolean = true

    val uploadService: DeviceOtaApi by uploadServiceLazy
    val downloader: OtaFileApi by downloadServiceLazy

    val updateLog: OTAUpdateLog? get() = uploadService.getUpdateLog()

    val isFront get() = front

    fun upload() {
        ifViewAttached {
            // Only uploadFile2 assigns disposable, so this stops a running file upload; the
            // upload-info subscription itself is never stored.
            disposable?.dispose()
            downloader.getUploadInfo(front)
                .subscribe(object : ObserverCallback<UploadInfo>(mBuilder.build(it)) {
                    // Emitted items are ignored here; only completion reaches the view.
                    override fun onNext(updateInfo: UploadInfo) {
                    }

                    override fun onComplete() {
                        super.onComplete()
                        it.onUploadFinished()
                    }
                })
        }
    }

    fun uploadFile2(handler: Handler) {
        ifViewAttached {
            downloader.uploadFile(handler)
                .subscribe(object : ObserverCallback<UploadInfo>(mBuilder.build(it)) {

                    override fun onSubscribe(d: Disposable) {
                        // Stored before the base callback runs, so a later upload call can dispose
                        // this stream.
                        disposable = d
                        super.onSubscribe(d)
                    }

                    override fun onNext(updateInfo: UploadInfo) {
                        // Each item overwrites front, so the last one wins: items with true and
                        // then false leave front false.
                        front = updateInfo.isFront
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // The view gets the final value once, and only after the stream completes.
                        it.showFrontState(front)
                    }
                })
        }
    }

}
