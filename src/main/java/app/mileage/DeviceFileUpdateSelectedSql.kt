/*
 * Builds an UPDATE that sets the selected flag on all DEVICE_FILE_INFO rows of one view type and
 * media type. It binds the selected value, then view type, then media type.
 */
package app.mileage

import com.lornenex.app.lib.device.db.DeviceFileInfoDao

object DeviceFileUpdateSelectedSql : ()-> String {
    override fun invoke(): String {
        return "UPDATE DEVICE_FILE_INFO SET " +
                "${DeviceFileInfoDao.Properties.isSelectedProperty.columnName}=? WHERE " +
                "${DeviceFileInfoDao.Properties.viewTypeProperty.columnName}=? AND " +
                "${DeviceFileInfoDao.Properties.mediaTypeProperty.columnName}=?"
    }
}
