/*
 * Builds an UPDATE that sets the use, selected and selector-enabled columns together on all
 * DEVICE_FILE_INFO rows of one view type and media type.
 */
package app.mileage

import com.lornenex.app.lib.device.db.DeviceFileInfoDao

object DeviceFileUpdateUseAndSelectionSql : (() -> String) {
    override fun invoke(): String {
        // The five placeholders bind in this order: use, selected, enabled, view type, media type.
        return "UPDATE DEVICE_FILE_INFO SET " +
                "${DeviceFileInfoDao.Properties.useProperty.columnName}=?, " +
                "${DeviceFileInfoDao.Properties.isSelectedProperty.columnName}=?, " +
                "${DeviceFileInfoDao.Properties.enableSelectorProperty.columnName}=? WHERE " +
                "${DeviceFileInfoDao.Properties.viewTypeProperty.columnName}=? AND " +
                "${DeviceFileInfoDao.Properties.mediaTypeProperty.columnName}=?"
    }
}
