/*
 * Builds an UPDATE statement that sets the selected flag on DEVICE_FILE_INFO rows matching a given
 * view type, media type and group name.
 */
package app.mileage

import com.lornenex.app.lib.device.db.DeviceFileInfoDao

object DeviceFileUpdateSelectedByGroupSql : ()-> String {
    override fun invoke(): String {
        // The four placeholders bind in this order: new selected value, view type, media type,
        // group name.
        return "UPDATE DEVICE_FILE_INFO SET " +
                "${DeviceFileInfoDao.Properties.isSelectedProperty.columnName}=? WHERE " +
                "${DeviceFileInfoDao.Properties.viewTypeProperty.columnName}=? AND " +
                "${DeviceFileInfoDao.Properties.mediaTypeProperty.columnName}=? AND " +
                "${DeviceFileInfoDao.Properties.groupNameProperty.columnName}=?"
    }
}
