package com.lornenex.app.lib.device.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import s0.b_2
import uc.a_2

/**
 * Extends the drop-and-create helper, but onUpgrade is overridden so upgrades go through b_2.j
 * with every DAO class listed below.
 */
class DevOpenHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) :
    DaoMaster2.DropAndCreateHelper(context, name, factory) {
    /**
     * Every DAO whose table must outlive an upgrade has to be in this list; a new DAO left out is
     * not carried through b_2.j.
     */
    override fun onUpgrade(db: a_2?, oldVersion: Int, newVersion: Int) {
        b_2.j(db, SchemaCallback(),
            DvrInfoCmdInfoDao::class.java,
            DeviceInfoDao::class.java,
            DeviceFileInfoDao::class.java,
            DeviceWiFiInfoDao::class.java,
            DeviceVersionInfoDao::class.java,
            FWVersionInfoDao::class.java,
            GroupInfoDao::class.java,
            DeviceManagerInfoDao::class.java,
            UserActionInfoDao::class.java,
            FolderInfoDao::class.java,
            DeviceBluetoothInfoDao::class.java
        )
    }

    /**
     * Lets b_2.j create and drop tables through DaoMaster2 instead of holding its own schema.
     */
    internal class SchemaCallback : b_2.a_2 {
        override fun onCreateAllTables(db: a_2, ifNotExists: Boolean) {
            DaoMaster2.createAllTables(db, ifNotExists)
        }

        override fun onDropAllTables(db: a_2, ifExists: Boolean) {
            DaoMaster2.dropAllTables(db, ifExists)
        }
    }
}
