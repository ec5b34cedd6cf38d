/*
 * Builds an UPDATE that sets use, selector-enabled and selected on DEVICE_FILE_INFO rows picked by
 * their current selected value, view type and media type.
 */
package app.mileage

import com.lornenex.app.lib.device.db.DeviceFileInfoDao

object DeviceFileUpdateUseBySelectedSql : () -> String {
    override fun invoke(): String {
        // The six placeholders bind in this order: use, enabled, new selected, current selected,
        // view type, media type. The selected column appears in both SET and WHERE.
        return "UPDATE DEVICE_FILE_INFO SET " +
                "${DeviceFileInfoDao.Properties.useProperty.columnName}=?, " +
                "${DeviceFileInfoDao.Properties.enableSelectorProperty.columnName}=?, " +
                "${DeviceFileInfoDao.Properties.isSelectedProperty.columnName}=? WHERE " +
                "${DeviceFileInfoDao.Properties.isSelectedProperty.columnName}=? AND " +
                "${DeviceFileInfoDao.Properties.viewTypeProperty.columnName}=? AND " +
                "${DeviceFileInfoDao.Properties.mediaTypeProperty.columnName}=?"
    }
}
