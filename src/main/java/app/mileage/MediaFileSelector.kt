/*
 * Sends a FileListRequest to the repository's imageFiles when isImage is true, and to otherFiles
 * otherwise. It returns that source unchanged.
 */
package app.mileage

import com.lornenex.app.lib.device.module.DeviceFileInfo
import io.reactivex.rxjava3.core.ObservableSource

class MediaFileSelector(
    private val isImage: Boolean,
    private val repository: MileageFileRepository
) : (FileListRequest) -> ObservableSource<out DeviceFileInfo> {
    override fun invoke(p1: FileListRequest): ObservableSource<out DeviceFileInfo> {
        return if (isImage) {
            repository.imageFiles(p1)
        } else {
            repository.otherFiles(p1)
        }
    }
}
