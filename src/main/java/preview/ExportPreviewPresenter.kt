/*
 * Runs the preview screen's requests as Rx streams on one repository, each only while a view is
 * attached, and sets the load type on the shared mBuilder before building the callback. Delete and
 * sync both start with markOnly, which lists the report's folder, turns selection on, selects the
 * report and sets the use code. The action call is chained after it with flatMap, so each step
 * starts only after the previous one emits, and an error at any step ends the chain before the
 * action runs. retryDelete skips the marking and calls delLocalFileAndroidQ directly.
 */
package preview

import android.content.Context
import android.graphics.Bitmap
import app.mileage.DeviceFileSelector
import app.mileage.MileageFileRepository
import com.lordenor.lib.net.ObserverCallback
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import io.reactivex.rxjava3.core.Observable

/**
 * One mileage report on the preview screen, over the export files (MileageFileRepository): its
 * picture, delete and sync. Delete and sync go the way the export list takes for a selection: the
 * report's folder is listed, the report alone selected and marked (use 1 delete, 6 sync), then
 * the marked files are deleted or moved.
 */
class ExportPreviewPresenter(context: Context) : BaseUrlPresenter<ExportPreviewView>(context) {

    /**
     * Created on first use and kept for the presenter's life, so the selection that markOnly sets
     * is made on the same object that later deletes or syncs.
     */
    private val fileApi: DeviceFileSelector by lazy { MileageFileRepository(mBuilder) }

    fun loadPreview(fileInfo: DeviceFileInfo) {
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            // The load type is 0 here and 31 for delete, retry and sync; the callback built next
            // from mBuilder carries it.
            fileApi.getThumbnail(fileInfo)
                .subscribe(object : ObserverCallback<Bitmap>(mBuilder.build(view)) {
                    override fun onNext(bitmap: Bitmap) {
                        view.showPreviewImage(bitmap)
                    }
                })
        }
    }

    fun deleteFile(fileInfo: DeviceFileInfo) {
        ifViewAttached { view ->
            mBuilder.setLoadType(31)
            // getAllFiles runs only after marking emits; onNext ignores the list, so a successful
            // delete calls nothing on the view.
            markOnly(fileInfo, USE_DELETE).flatMap { fileApi.getAllFiles() }
                .subscribe(object : ObserverCallback<List<DeviceFileInfo>>(mBuilder.build(view)) {
                    override fun onNext(deleted: List<DeviceFileInfo>) {}
                })
        }
    }

    /** After the user allowed removing a report kept in the gallery or Downloads. */
    fun retryDelete() {
        ifViewAttached { view ->
            mBuilder.setLoadType(31)
            // Unlike deleteFile, no markOnly runs before this call.
            fileApi.delLocalFileAndroidQ()
                .subscribe(object : ObserverCallback<DeviceFileInfo>(mBuilder.build(view)) {
                    override fun onNext(deleted: DeviceFileInfo) {}
                })
        }
    }

    fun syncFile(fileInfo: DeviceFileInfo) {
        ifViewAttached { view ->
            mBuilder.setLoadType(31)
            markOnly(fileInfo, USE_SYNC).flatMap { fileApi.syncFile() }
                .subscribe(object : ObserverCallback<DeviceFileInfo>(mBuilder.build(view)) {
                    override fun onNext(synced: DeviceFileInfo) {
                        // Only sync reports back to the view, passing the file as the repository
                        // returns it.
                        view.onSyncResult(synced)
                    }
                })
        }
    }

    /**
     * The folder is a new FolderInfo with only the report's mediaType set. The result is the
     * Boolean of the last step, setFileUseState.
     */
    private fun markOnly(fileInfo: DeviceFileInfo, use: Int): Observable<Boolean> {
        val folder = FolderInfo().apply { mediaType = fileInfo.mediaType }
        return fileApi.getFilesInFolder(folder)
            .flatMap { fileApi.enableFileSelector(true) }
            .flatMap { fileApi.setItemSelectState(fileInfo) }
            .flatMap { fileApi.setFileUseState(use) }
    }

    private companion object {
        const val USE_DELETE = 1
        const val USE_SYNC = 6
    }
}
