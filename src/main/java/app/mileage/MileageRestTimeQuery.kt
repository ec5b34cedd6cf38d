/*
 * Builds a query that counts MILEAGE_INFO rows for one device in an inclusive create-time range
 * whose speed is zero or below, returned as REST_TIME. It binds device name, start, then end.
 */
package app.mileage

import com.lornenex.pro.dvr.vantrue.db.MileageInfoDao

object MileageRestTimeQuery : () -> String {
    override fun invoke(): String {
        return "SELECT COUNT(${MileageInfoDao.Properties.CreateTime.columnName}) AS REST_TIME " +
                "FROM MILEAGE_INFO WHERE ${MileageInfoDao.Properties.DeviceName.columnName} =? AND " +
                "${MileageInfoDao.Properties.CreateTime.columnName} >=? AND ${MileageInfoDao.Properties.CreateTime.columnName} <=? " +
                "AND ${MileageInfoDao.Properties.Speed.columnName} <=0 "
    }

}
