/*
 * Callbacks that ExportPreviewPresenter makes on the attached view: showPreviewImage after
 * loadPreview and onSyncResult after syncFile; a delete calls neither.
 */
package preview

import android.graphics.Bitmap
import com.lordenor.lib.mvp.MvpView
import com.lornenex.app.lib.device.module.DeviceFileInfo

/**
 * The export preview: the report drawn as one picture, and the report after it was synced to
 * public storage.
 */
interface ExportPreviewView : MvpView {
    fun showPreviewImage(previewBitmap: Bitmap)

    fun onSyncResult(fileInfo: DeviceFileInfo)
}
