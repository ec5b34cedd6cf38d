/*
 * Queries stored device records through the inherited mDeviceInfoDao. Single lookups return
 * directly, while list queries are wrapped by createObservableOnSubscribe. Each wrapped query
 * emits one list and then completes. A failure goes to onError, or to reportLog if the subscriber
 * has already disposed.
 */
package com.lornenex.app.lib.device.internal.action

import io.reactivex.rxjava3.core.Observable
import com.lornenex.app.lib.device.db.DeviceInfoDao
import com.lornenex.app.lib.device.internal.AbstractDeviceDaoProvider
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lordenor.lib.net.AbNetDelegate

class DeviceInfoAction(builder: AbNetDelegate.Builder) : AbstractDeviceDaoProvider(builder), DeviceInfoRepository {

    /**
     * Ordering by CreateTime descending with limit 1 yields the most recently created device, or
     * null when the table is empty.
     */
    override fun getFirstDevice(): DeviceInfo? {
        return mDeviceInfoDao.queryBuilder()
            .orderDesc(DeviceInfoDao.Properties.CreateTime)
            .limit(1)
            .unique()
    }

    override fun findDeviceBySsid(ssid: String): DeviceInfo? {
        // Throws from unique() if two stored devices share this SSID.
        return mDeviceInfoDao.queryBuilder().where(DeviceInfoDao.Properties.SsId.eq(ssid)).unique()
    }

    override fun observeAllDevices(): Observable<List<DeviceInfo>> {
        // The whole list arrives in a single onNext, newest first, followed by onComplete.
        return createObservableOnSubscribe { emitter ->
            try {
                emitter.onNext(mDeviceInfoDao.queryBuilder()
                    .orderDesc(DeviceInfoDao.Properties.CreateTime)
                    .list())
                emitter.onComplete()
            } catch (e: Exception) {
                // A disposed emitter cannot deliver onError to anyone, so the exception is only
                // logged.
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    override fun observeMatchingDevices(deviceInfo: DeviceInfo): Observable<List<DeviceInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                // Match by board when known, otherwise by SSID
                emitter.onNext(if (deviceInfo.board != null) {
                    mDeviceInfoDao.queryBuilder().where(DeviceInfoDao.Properties.Board.eq(deviceInfo.board)).list()
                } else if (deviceInfo.ssId != null) {
                    mDeviceInfoDao.queryBuilder().where(DeviceInfoDao.Properties.SsId.eq(deviceInfo.ssId)).list()
                } else
                    ArrayList())
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed)
                    reportLog(null, e)
                else
                    emitter.onError(e)
            }
        }
    }
}
