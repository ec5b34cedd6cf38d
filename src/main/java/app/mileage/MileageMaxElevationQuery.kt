package app.mileage

import com.lornenex.pro.dvr.vantrue.db.MileageInfoDao

/**
 * Same three bindings, inclusive. Always one row; maxElevation is NULL when nothing matches.
 */
object MileageMaxElevationQuery : () -> String {
    override fun invoke(): String {
        return "SELECT MAX(${MileageInfoDao.Properties.elevationProperty.e}) AS maxElevation FROM MILEAGE_INFO WHERE " +
                "${MileageInfoDao.Properties.deviceNameProperty.e} =? AND ${MileageInfoDao.Properties.createTimeProperty.e} >=? AND ${MileageInfoDao.Properties.createTimeProperty.e} <=? "
    }
}
