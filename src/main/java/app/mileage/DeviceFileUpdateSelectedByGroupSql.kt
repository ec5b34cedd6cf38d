package app.mileage

import com.lornenex.app.lib.device.db.DeviceFileInfoDao

/**
 * Binds four arguments in order: new isSelected value, then viewType, mediaType and groupName
 * filters.
 */
object DeviceFileUpdateSelectedByGroupSql : ()-> String {
    override fun invoke(): String {
        return "UPDATE DEVICE_FILE_INFO SET " +
                "${DeviceFileInfoDao.Properties.isSelectedProperty.e}=? WHERE " +
                "${DeviceFileInfoDao.Properties.viewTypeProperty.e}=? AND " +
                "${DeviceFileInfoDao.Properties.mediaTypeProperty.e}=? AND " +
                "${DeviceFileInfoDao.Properties.groupNameProperty.e}=?"
    }
}
