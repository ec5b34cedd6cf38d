package app.mileage

import com.lornenex.app.lib.device.db.DeviceFileInfoDao

/**
 * Five bind arguments in order: new enableSelector and isSelected, then the current
 * enableSelector, viewType and mediaType.
 */
object DeviceFileUpdateSelectorByEnabledSql : ()-> String {
    override fun invoke(): String {
        return "UPDATE DEVICE_FILE_INFO SET " +
                "${DeviceFileInfoDao.Properties.enableSelectorProperty.e}=?, " +
                "${DeviceFileInfoDao.Properties.isSelectedProperty.e}=? WHERE " +
                "${DeviceFileInfoDao.Properties.enableSelectorProperty.e}=? AND " +
                "${DeviceFileInfoDao.Properties.viewTypeProperty.e}=? AND " +
                "${DeviceFileInfoDao.Properties.mediaTypeProperty.e}=?"
    }
}
