package app.mileage

import com.lornenex.app.lib.device.module.DeviceFileInfo

/**
 * isImage is fixed at construction, so an instance always calls the same repository method.
 */
class MediaFileSelector(
    private val isImage: Boolean,
    private val repository: MileageFileRepository
) : (FileListRequest) -> a6.n0_2<out DeviceFileInfo> {
    override fun invoke(p1: FileListRequest): a6.n0_2<out DeviceFileInfo> {
        return if (isImage) {
            repository.imageFiles(p1)
        } else {
            repository.otherFiles(p1)
        }
    }
}
