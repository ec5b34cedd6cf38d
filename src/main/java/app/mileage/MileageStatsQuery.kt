package app.mileage

import com.lornenex.pro.dvr.vantrue.db.MileageInfoDao

/**
 * Binds deviceName, start and end createTime, both inclusive. Only rows with speed above zero
 * count; AVG and MAX are NULL when none match.
 */
object MileageStatsQuery : () -> String {
    override fun invoke(): String {
        return "SELECT COUNT(${MileageInfoDao.Properties.createTimeProperty.e}) AS useTime, AVG(${MileageInfoDao.Properties.speedProperty.e}) AS  avgSpeed, MAX(${MileageInfoDao.Properties.speedProperty.e}) AS maxSpeed " +
                "FROM MILEAGE_INFO WHERE ${MileageInfoDao.Properties.deviceNameProperty.e} =? AND ${MileageInfoDao.Properties.createTimeProperty.e} >=? AND " +
                "${MileageInfoDao.Properties.createTimeProperty.e} <=? AND ${MileageInfoDao.Properties.speedProperty.e} >0 "
    }
}
