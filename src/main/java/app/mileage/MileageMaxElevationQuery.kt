/*
 * Builds a query for one device's highest elevation within an inclusive create-time range. It
 * binds device name, start, then end, and MAX yields NULL when nothing matches.
 */
package app.mileage

import com.lornenex.pro.dvr.vantrue.db.MileageInfoDao

object MileageMaxElevationQuery : () -> String {
    override fun invoke(): String {
        return "SELECT MAX(${MileageInfoDao.Properties.Elevation.columnName}) AS maxElevation FROM MILEAGE_INFO WHERE " +
                "${MileageInfoDao.Properties.DeviceName.columnName} =? AND ${MileageInfoDao.Properties.CreateTime.columnName} >=? AND ${MileageInfoDao.Properties.CreateTime.columnName} <=? "
    }
}
