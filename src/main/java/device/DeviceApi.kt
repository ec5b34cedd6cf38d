/*
 * Extends a network delegate with a local database session and a device manager, both created on
 * first use, and offers a stream that clears the OTA dot flag for the newest device. setHideDot
 * takes each device list from the manager and flatMaps it into hideDotForDevices, which picks the
 * device and updates its OTA record through otaDao.
 */
package device

import io.reactivex.rxjava3.core.Observable
import app.database.AppDatabaseHelper
import app.database.DaoMaster2
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.pro.dvr.vantrue.db.OTAVersionInfoDao
import com.lordenor.lib.net.AbNetDelegate

class DeviceApi constructor(builder: AbNetDelegate.Builder) : AbNetDelegate(builder) {

    /**
     * Kotlin's default lazy is synchronized, so the helper and writable database open once, on the
     * thread that first touches mDaoSession or otaDao.
     */
    private val daoSessionLazy = lazy {
        val helper =
            AppDatabaseHelper(mContext, "vantrue.db", null)
        val db = helper.writableDatabase
        DaoMaster2(db).newSession()
    }

    val mDaoSession by daoSessionLazy

    private val otaDaoLazy = lazy {
        mDaoSession.otaVersionInfoDao
    }

    val otaDao by otaDaoLazy

    private val deviceManagerLazy = lazy {
        DeviceManagerImpl(builder)
    }

    val deviceManager: BaseDeviceBridge by deviceManagerLazy

    /**
     * Each device list the manager emits becomes its own inner stream, and flatMap merges their
     * results into the returned observable.
     */
    fun setHideDot(): Observable<Boolean> {
        val observable = deviceManager.getDeviceList()
        return observable.flatMap {
            hideDotForDevices(it)
        }
    }

    // Resets the dot state of the OTA record that belongs to the most recently created device.
    private fun hideDotForDevices(deviceList: List<DeviceInfo>): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            var time: Long = 0
            var index = -1
            try {
                deviceList.forEachIndexed { i, deviceInfo ->
                    if (time < deviceInfo.createTime) {
                        time = deviceInfo.createTime
                        index = i
                    }
                }
                if (index >= 0) {

                    deviceList[index].run {
                        // Clearing the session cache first makes the query read the stored row
                        // rather than a cached entity.
                        mDaoSession.clear()
                        val otaInfoList = otaDao.queryBuilder().where(
                            OTAVersionInfoDao.Properties.ssid.eq(this.ssId)
                        ).unique()
                        if (otaInfoList != null) {
                            // True is emitted only when the flag was 1 and got reset; otherwise
                            // the stream completes with no item.
                            if (otaInfoList.dotState == 1) {
                                otaInfoList.dotState = 0
                                otaDao.update(otaInfoList)
                                otaDao.detachAll()
                                mDaoSession.clear()
                                emitter?.onNext(true)
                            }
                        }
                    }

                }
                emitter.onComplete()
            } catch (e: Exception) {
                // When isDisposed is true, the error is logged instead of being passed to onError.
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }

            }
        }

    }

}
