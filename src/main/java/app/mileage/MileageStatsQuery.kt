/*
 * Over one device's rows in an inclusive create-time range with speed above zero, returns the row
 * count as useTime, plus the average and maximum speed.
 */
package app.mileage

import com.lornenex.pro.dvr.vantrue.db.MileageInfoDao

object MileageStatsQuery : () -> String {
    override fun invoke(): String {
        // It binds device name, start, then end. When no rows match, useTime is 0 while avgSpeed
        // and maxSpeed are NULL.
        return "SELECT COUNT(${MileageInfoDao.Properties.CreateTime.columnName}) AS useTime, AVG(${MileageInfoDao.Properties.Speed.columnName}) AS  avgSpeed, MAX(${MileageInfoDao.Properties.Speed.columnName}) AS maxSpeed " +
                "FROM MILEAGE_INFO WHERE ${MileageInfoDao.Properties.DeviceName.columnName} =? AND ${MileageInfoDao.Properties.CreateTime.columnName} >=? AND " +
                "${MileageInfoDao.Properties.CreateTime.columnName} <=? AND ${MileageInfoDao.Properties.Speed.columnName} >0 "
    }
}
