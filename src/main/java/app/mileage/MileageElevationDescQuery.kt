package app.mileage

import com.lornenex.pro.dvr.vantrue.db.MileageInfoDao

/**
 * Returns elevation of the latest sample in range, or no row at all when the range is empty.
 */
object MileageElevationDescQuery : () -> String {
    override fun invoke(): String {
        return "SELECT ${MileageInfoDao.Properties.elevationProperty.e} AS Elevation, " +
                "${MileageInfoDao.Properties.createTimeProperty.e} AS createTime " +
                "FROM MILEAGE_INFO WHERE ${MileageInfoDao.Properties.deviceNameProperty.e} =? AND " +
                "${MileageInfoDao.Properties.createTimeProperty.e} >=? AND ${MileageInfoDao.Properties.createTimeProperty.e} <=? " +
                "ORDER BY ${MileageInfoDao.Properties.createTimeProperty.e} desc limit 1"
    }
}
