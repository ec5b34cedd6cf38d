package com.lornenex.app.lib.novatek.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import s0.b_2

class NovatekSQLiteHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) :
    DaoMaster.DevOpenHelper(context, name, factory) {

    override fun onUpgrade(db: uc.a_2?, oldVersion: Int, newVersion: Int) {

        // Hands the upgrade to b_2.j with callbacks that drop and recreate every table; only
        // WiFiCommandDao is passed as the class to carry over.
        b_2.j(db, object : b_2.a_2 {
            override fun onCreateAllTables(db: uc.a_2, ifNotExists: Boolean) {
                DaoMaster.createAllTables(db, ifNotExists)
            }

            override fun onDropAllTables(db: uc.a_2, ifExists: Boolean) {
                DaoMaster.dropAllTables(db, ifExists)
            }

        }, WiFiCommandDao::class.java)
    }

}
