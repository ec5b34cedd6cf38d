package com.lornenex.app.lib.vantrue.control.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase

/**
 * Opens the track database (video parse states and their GPS points).
 */
class TrackSQLiteHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) :
    DaoMaster.DevOpenHelper(context, name, factory)
