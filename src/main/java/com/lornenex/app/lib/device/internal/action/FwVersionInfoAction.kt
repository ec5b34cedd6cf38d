/*
 * Reads firmware version records from mFWVersionInfoDao. observeFwVersion emits exactly one value
 * per subscription, and missing data becomes an empty FWVersionInfo. getCurrentFwVersion reads
 * synchronously and throws when nothing is stored. Both first detach cached entities and clear
 * mDaoSession, so the query is rebuilt from database rows.
 */
package com.lornenex.app.lib.device.internal.action

import io.reactivex.rxjava3.core.Observable
import com.lornenex.app.lib.device.db.FWVersionInfoDao
import com.lornenex.app.lib.device.exception.DeviceException
import com.lornenex.app.lib.device.internal.AbstractDeviceDaoProvider
import com.lornenex.app.lib.device.module.FWVersionInfo
import com.lordenor.lib.net.AbNetDelegate

class FwVersionInfoAction(builder: AbNetDelegate.Builder) : AbstractDeviceDaoProvider(builder), FwVersionRepository {

    override fun observeFwVersion(mac: String?): Observable<FWVersionInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                if (mac == null) {
                    // A null mac emits a blank FWVersionInfo rather than an error, so subscribers
                    // always receive one item.
                    emitter.onNext(FWVersionInfo())
                } else {
                    // This drops greenDAO's identity-scope cache, so a row changed elsewhere is
                    // re-read rather than served from a stale cached object.
                    mFWVersionInfoDao.detachAll()
                    mDaoSession.clear()
                    val fwVersion = mFWVersionInfoDao.queryBuilder().where(FWVersionInfoDao.Properties.Mac.eq(mac))
                        .orderDesc(FWVersionInfoDao.Properties.CreateTime)
                        .limit(1)
                        .unique()
                    // A mac with no stored version also yields a blank FWVersionInfo instead of
                    // null.
                    if (fwVersion == null) {
                        emitter.onNext(FWVersionInfo())
                    } else {
                        emitter.onNext(fwVersion)
                    }
                }
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    override fun getCurrentFwVersion(): FWVersionInfo {
        mFWVersionInfoDao.detachAll()
        mDaoSession.clear()
        // This takes the newest record across all macs; an empty table raises DeviceException
        // instead of returning a blank value.
        return mFWVersionInfoDao.queryBuilder()
            .orderDesc(FWVersionInfoDao.Properties.CreateTime)
            .limit(1)
            .unique() ?: throw DeviceException()
    }
}
