package com.lornenex.app.lib.novatek.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.github.yuweiguocn.library.greendao.MigrationHelper
import org.greenrobot.greendao.database.Database

class NovatekSQLiteHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) :
    DaoMaster.DevOpenHelper(context, name, factory) {

    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {

        // Hands the upgrade to MigrationHelper.migrate with callbacks that drop and recreate every table; only
        // WiFiCommandDao is passed as the class to carry over.
        MigrationHelper.migrate(db, object : MigrationHelper.ReCreateAllTableListener {
            override fun onCreateAllTables(db: Database, ifNotExists: Boolean) {
                DaoMaster.createAllTables(db, ifNotExists)
            }

            override fun onDropAllTables(db: Database, ifExists: Boolean) {
                DaoMaster.dropAllTables(db, ifExists)
            }

        }, WiFiCommandDao::class.java)
    }

}
