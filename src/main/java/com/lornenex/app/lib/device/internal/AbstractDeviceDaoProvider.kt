/*
 * Opens lornenex.db through DevOpenHelper the first time mDaoSession is read, and serves every DAO
 * below from that one session. Each DAO property is lazy, so reading any of them first builds the
 * session, and mContext from AbNetDelegate must be set by then.
 */
package com.lornenex.app.lib.device.internal

import com.lornenex.app.lib.device.db.DaoMaster2
import com.lornenex.app.lib.device.db.DevOpenHelper
import com.lordenor.lib.net.AbNetDelegate

abstract class AbstractDeviceDaoProvider(
    builder: AbNetDelegate.Builder,
) : AbNetDelegate(builder) {
    val mDaoSession by lazy {
        // Requesting writableDatabase is where DevOpenHelper's onUpgrade migration runs when the
        // stored schema version is older.
        val writableDb = DevOpenHelper(
            mContext,
            "lornenex.db",
            null
        ).writableDatabase
        DaoMaster2(writableDb).newSession()
    }

    val mDeviceInfoDao by lazy { mDaoSession.deviceInfoDao }
    val mDeviceCmdDao by lazy { mDaoSession.dvrInfoCmdInfoDao }
    val mFWVersionInfoDao by lazy { mDaoSession.fwVersionInfoDao }
    val mDeviceWiFiInfoDao by lazy { mDaoSession.deviceWiFiInfoDao }
    val mUserActionInfoDao by lazy { mDaoSession.userActionInfoDao }

    //设备蓝牙表数据
    val mDeviceBluetoothInfoDao by lazy { mDaoSession.bluetoothInfoDao }
}
