/*
 * Opens the log database through greenDAO and swaps the parent's drop-and-recreate upgrade for a
 * migration that keeps the LogInfo rows.
 */
package com.lordenor.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper of the log database. Upgrades keep the stored log rows: LOG_INFO is migrated
 * through MigrationHelper instead of being dropped.
 */
public class BaseLibSQLiteHelper extends DaoMaster.DevOpenHelper {

    public BaseLibSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // MigrationHelper gets DaoMaster's drop and create routines as callbacks and the one DAO
        // class whose table it migrates; onCreate still comes from OpenHelper.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, LogInfoDao.class);
    }
}
