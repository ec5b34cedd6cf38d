package app.mileage

import com.lornenex.app.lib.device.db.DeviceFileInfoDao

/**
 * Three bind arguments: isSelected, viewType, mediaType. Updates every group, unlike the groupName
 * variant.
 */
object DeviceFileUpdateSelectedSql : ()-> String {
    override fun invoke(): String {
        return "UPDATE DEVICE_FILE_INFO SET " +
                "${DeviceFileInfoDao.Properties.isSelectedProperty.e}=? WHERE " +
                "${DeviceFileInfoDao.Properties.viewTypeProperty.e}=? AND " +
                "${DeviceFileInfoDao.Properties.mediaTypeProperty.e}=?"
    }
}
