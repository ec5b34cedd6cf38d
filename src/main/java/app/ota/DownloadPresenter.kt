/*
 * Presenter that forwards download start and cancel calls to an OtaFileManagerImpl, which is built
 * from mBuilder only on the first use of downloader.
 */
package app.ota

import android.content.Context
import android.os.Handler
import app.ota2.OtaFileApi
import app.ota2.OtaFileManagerImpl
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter

class DownloadPresenter(context: Context) : BaseUrlPresenter<DownloadView>(context) {

    private val serviceLazy = lazy { OtaFileManagerImpl(mBuilder) }

    val downloader: OtaFileApi by serviceLazy

    /**
     * The isFront flag and the handler pass straight through, and the result is whatever the
     * manager returns.
     */
    fun startDownload(isFront: Boolean, handler: Handler) =
        downloader.startDownload(isFront, handler)

    fun cancelDownload() = downloader.stopDownload()

}
