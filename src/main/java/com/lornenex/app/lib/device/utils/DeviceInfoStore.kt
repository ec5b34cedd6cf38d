/*
 * Keeps one lazily opened database session and reads the newest device record from it. Nothing is
 * opened until deviceInfoDao or mDaoSession is first read, and instances come from the companion
 * SingletonHolder.
 */
package com.lornenex.app.lib.device.utils

import android.content.Context
import app.util2.SingletonHolder
import com.lornenex.app.lib.device.db.DaoMaster2
import com.lornenex.app.lib.device.db.DaoSession2
import com.lornenex.app.lib.device.db.DevOpenHelper
import com.lornenex.app.lib.device.db.DeviceInfoDao
import com.lornenex.app.lib.device.module.DeviceInfo

class DeviceInfoStore private constructor(context: Context) {

    private val sessionLazy = lazy {
        val db = DevOpenHelper(context, "lornenex.db", null).writableDatabase
        DaoMaster2(db).newSession()
    }

    val mDaoSession: DaoSession2 by sessionLazy

    private val daoLazy = lazy {
        mDaoSession.deviceInfoDao
    }

    val deviceInfoDao: DeviceInfoDao by daoLazy


    /**
     * The newest CreateTime wins. Any exception, including one raised while the database is first
     * opened, returns null.
     */
    fun queryDeviceInfo(): DeviceInfo? {
        return try {
            deviceInfoDao
                .queryBuilder()
                .orderDesc(DeviceInfoDao.Properties.CreateTime)
                .limit(1)
                .unique()
        } catch (e: Exception) {
            null
        }
    }



    companion object : SingletonHolder<DeviceInfoStore, Context>(::DeviceInfoStore)

}
