package com.lornenex.app.lib.device.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.github.yuweiguocn.library.greendao.MigrationHelper
import org.greenrobot.greendao.database.Database

/**
 * Extends the drop-and-create helper, but onUpgrade is overridden so upgrades go through
 * MigrationHelper.migrate with every DAO class listed below.
 */
class DevOpenHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) :
    DaoMaster2.DropAndCreateHelper(context, name, factory) {
    /**
     * Every DAO whose table must outlive an upgrade has to be in this list; a new DAO left out is
     * not carried through MigrationHelper.migrate.
     */
    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {
        MigrationHelper.migrate(db, SchemaCallback(),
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
     * Lets MigrationHelper.migrate create and drop tables through DaoMaster2 instead of holding its own schema.
     */
    internal class SchemaCallback : MigrationHelper.ReCreateAllTableListener {
        override fun onCreateAllTables(db: Database, ifNotExists: Boolean) {
            DaoMaster2.createAllTables(db, ifNotExists)
        }

        override fun onDropAllTables(db: Database, ifExists: Boolean) {
            DaoMaster2.dropAllTables(db, ifExists)
        }
    }
}
