/*
 * Builds an UPDATE that rewrites the selector-enabled and selected flags on DEVICE_FILE_INFO rows
 * whose current selector-enabled value, view type and media type match.
 */
package app.mileage

import com.lornenex.app.lib.device.db.DeviceFileInfoDao

object DeviceFileUpdateSelectorByEnabledSql : ()-> String {
    override fun invoke(): String {
        // The five placeholders bind in this order: new enabled, new selected, current enabled,
        // view type, media type.
        return "UPDATE DEVICE_FILE_INFO SET " +
                "${DeviceFileInfoDao.Properties.enableSelectorProperty.columnName}=?, " +
                "${DeviceFileInfoDao.Properties.isSelectedProperty.columnName}=? WHERE " +
                "${DeviceFileInfoDao.Properties.enableSelectorProperty.columnName}=? AND " +
                "${DeviceFileInfoDao.Properties.viewTypeProperty.columnName}=? AND " +
                "${DeviceFileInfoDao.Properties.mediaTypeProperty.columnName}=?"
    }
}
