/*
 * Loads the device folder list, then queries storage info, and shows the folders to a FolderView.
 * The folders are kept in a local list during the chain and are delivered only when the whole
 * chain completes. A failure in either step means showFolders is never called.
 */
package app.device.browse

import android.content.Context
import app.mileage.DeviceFileSelector
import app.mileage.FolderInfoLoader
import app.mileage.MileageFileRepository
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lordenor.lib.net.ObserverCallback

class FolderPresenter(context: Context) : BaseUrlPresenter<FolderView>(context) {

    private val folderApi by lazy {
        FolderInfoLoader(mBuilder)
    }

    private val fileApi: DeviceFileSelector by lazy {
        MileageFileRepository(mBuilder)
    }

    fun requestFolders() {
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            // Each call creates its own list, and the subscriber's onComplete reads it.
            val tabList = arrayListOf<FolderInfo>()
            folderApi.loadFolders().flatMap { tabInfo ->
                tabList.clear()
                tabList.addAll(tabInfo)
                // The storage result is discarded. This call only has to finish before the folders
                // are shown.
                fileApi.getStorageInfo()
            }.subscribe(object : ObserverCallback<Unit>(mBuilder.build(view)) {
                override fun onNext(t: Unit) {
                    // The folders are delivered once the chain completes
                }

                override fun onComplete() {
                    super.onComplete()
                    view.showFolders(tabList)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                }
            })
        }
    }
}
