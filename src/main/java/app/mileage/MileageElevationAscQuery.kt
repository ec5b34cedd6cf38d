/*
 * Builds a query for the earliest elevation and its create time for one device within an inclusive
 * create-time range. It binds device name, start, then end.
 */
package app.mileage

import com.lornenex.pro.dvr.vantrue.db.MileageInfoDao

object MileageElevationAscQuery : () -> String {
    override fun invoke(): String {
        // Ascending order with limit 1 keeps only the first row, and an empty range returns no
        // row.
        return "SELECT ${MileageInfoDao.Properties.Elevation.columnName} AS Elevation, " +
                "${MileageInfoDao.Properties.CreateTime.columnName} AS createTime " +
                "FROM MILEAGE_INFO WHERE ${MileageInfoDao.Properties.DeviceName.columnName} =? AND " +
                "${MileageInfoDao.Properties.CreateTime.columnName} >=? AND ${MileageInfoDao.Properties.CreateTime.columnName} <=? " +
                "ORDER BY ${MileageInfoDao.Properties.CreateTime.columnName} asc limit 1"
    }
}
