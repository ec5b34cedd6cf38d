/*
 * Loads the folder list from the local FolderInfo database as an Observable, replacing the folder
 * loading of FolderControlImpl. It keeps rows whose use field equals 4, sorted ascending by
 * number, and gives each one a tab label string resource. It then emits the list once and
 * completes. Failures go to onError unless the subscriber has already disposed.
 */
package app.mileage

import io.reactivex.rxjava3.core.Observable
import app.folder.FolderControlImpl
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.db.FolderInfoDao
import com.lornenex.app.lib.device.module.FolderInfo
import com.lordenor.lib.net.AbNetDelegate

class FolderInfoLoader(builder: AbNetDelegate.Builder) : FolderControlImpl(builder) {
    override fun loadFolders(): Observable<List<FolderInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                val allFiles = mFolderInfoDao.queryBuilder().where(
                    FolderInfoDao.Properties.use.eq(4)
                ).orderAsc(FolderInfoDao.Properties.number).list()
                // Folder 5 gets the picture tab label, every other folder the PDF tab label
                allFiles.forEachIndexed { index, data ->
                    data.textRes = when (data.number) {
                        // Number 4 gets the same label as the else branch, so numbers 3, 4 and 6
                        // all get the PDF label.
                        4L -> R.string.mileage_tab_pdf
                        5L -> R.string.mileage_tab_pic
                        else -> R.string.mileage_tab_pdf
                    }
                    allFiles[index] = data
                }
                emitter.onNext(allFiles)
                emitter.onComplete()
            } catch (e: Exception) {
                // When isDisposed is true the error is only printed and never reaches the emitter.
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        }
    }
}
