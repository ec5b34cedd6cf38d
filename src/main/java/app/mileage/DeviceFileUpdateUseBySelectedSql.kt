package app.mileage

import com.lornenex.app.lib.device.db.DeviceFileInfoDao

/**
 * Six bind arguments: new use, enableSelector and isSelected, then current isSelected, viewType,
 * mediaType. WHERE matches isSelected before overwriting.
 */
object DeviceFileUpdateUseBySelectedSql : () -> String {
    override fun invoke(): String {
        return "UPDATE DEVICE_FILE_INFO SET " +
                "${DeviceFileInfoDao.Properties.useProperty.e}=?, " +
                "${DeviceFileInfoDao.Properties.enableSelectorProperty.e}=?, " +
                "${DeviceFileInfoDao.Properties.isSelectedProperty.e}=? WHERE " +
                "${DeviceFileInfoDao.Properties.isSelectedProperty.e}=? AND " +
                "${DeviceFileInfoDao.Properties.viewTypeProperty.e}=? AND " +
                "${DeviceFileInfoDao.Properties.mediaTypeProperty.e}=?"
    }
}
