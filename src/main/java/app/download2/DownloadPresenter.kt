/*
 * A thin presenter that hands APK downloads to a lazily created AppVersionManager, built on this
 * presenter's mBuilder; progress and results arrive through the Handler passed to startDownload.
 */
package app.download2

import android.content.Context
import android.os.Handler
import app.ota.DownloadView
import app.update.AppVersionManager
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter

/**
 * Presenter of ApkDownloadDialogFrag: downloads the app's APK through AppVersionManager, which
 * reports progress (1), completion (2), failure (3) and cancelling (4) to the handler.
 */
class DownloadPresenter(context: Context) : BaseUrlPresenter<DownloadView>(context) {

    private val versionManager by lazy { AppVersionManager(mBuilder) }

    fun startDownload(url: String, handler: Handler) = versionManager.downloadApk(url, handler)

    fun stopDownload2() = versionManager.stopDownload()
}
