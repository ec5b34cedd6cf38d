/*
 * Builds the greenDAO schema for the device database and hands out sessions over it. The
 * constructor registers the thirteen DAO classes with the base class, which keeps one DaoConfig
 * per class in daoConfigMap. newSession passes that map and the database to DaoSession2, which
 * builds its DAOs from it. OpenHelper creates every table with IF NOT EXISTS the first time a file
 * is opened. DropAndCreateHelper deletes and recreates all tables when the file's stored version
 * is lower than SCHEMA_VERSION, so every stored row is lost.
 */
package com.lornenex.app.lib.device.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the device database (the thirteen DAOs of DaoSession2); a table added here must also
 * be added to createAllTables, dropAllTables and DaoSession2.
 */
public class DaoMaster2 extends AbstractDaoMaster {
    /**
     * The open helpers compare this number with the version stored in the database file, so
     * raising it makes DropAndCreateHelper wipe every table on the next open.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates all tables in the given database. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Every table gets the same flag. With ifNotExists false, a table that already exists
        // makes execSQL throw and the remaining creates are skipped, so a caller that may meet an
        // existing file passes true.
        DeviceBluetoothInfoDao.createTable(db, ifNotExists);
        DeviceFileInfoDao.createTable(db, ifNotExists);
        DeviceInfoDao.createTable(db, ifNotExists);
        DeviceManagerInfoDao.createTable(db, ifNotExists);
        DeviceVersionInfoDao.createTable(db, ifNotExists);
        DeviceWiFiInfoDao.createTable(db, ifNotExists);
        DvrInfoCmdInfoDao.createTable(db, ifNotExists);
        FWVersionInfoDao.createTable(db, ifNotExists);
        FilePageInfoDao.createTable(db, ifNotExists);
        FolderInfoDao.createTable(db, ifNotExists);
        GroupInfoDao.createTable(db, ifNotExists);
        QueryLogDao.createTable(db, ifNotExists);
        UserActionInfoDao.createTable(db, ifNotExists);
    }

    /** Drops all tables in the given database. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true a missing table is passed over instead of throwing, so dropping a
        // partly created schema still reaches every later table in the list.
        DeviceBluetoothInfoDao.dropTable(db, ifExists);
        DeviceFileInfoDao.dropTable(db, ifExists);
        DeviceInfoDao.dropTable(db, ifExists);
        DeviceManagerInfoDao.dropTable(db, ifExists);
        DeviceVersionInfoDao.dropTable(db, ifExists);
        DeviceWiFiInfoDao.dropTable(db, ifExists);
        DvrInfoCmdInfoDao.dropTable(db, ifExists);
        FWVersionInfoDao.dropTable(db, ifExists);
        FilePageInfoDao.dropTable(db, ifExists);
        FolderInfoDao.dropTable(db, ifExists);
        GroupInfoDao.dropTable(db, ifExists);
        QueryLogDao.dropTable(db, ifExists);
        UserActionInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster2(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's StandardDatabase so both constructors share
        // the same registration code.
        this(new StandardDatabase(db));
    }

    public DaoMaster2(Database db) {
        // Every DAO DaoSession2 reads from the config map must be registered here.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DeviceBluetoothInfoDao.class);
        registerDaoClass(DeviceFileInfoDao.class);
        registerDaoClass(DeviceInfoDao.class);
        registerDaoClass(DeviceManagerInfoDao.class);
        registerDaoClass(DeviceVersionInfoDao.class);
        registerDaoClass(DeviceWiFiInfoDao.class);
        registerDaoClass(DvrInfoCmdInfoDao.class);
        registerDaoClass(FWVersionInfoDao.class);
        registerDaoClass(FilePageInfoDao.class);
        registerDaoClass(FolderInfoDao.class);
        registerDaoClass(GroupInfoDao.class);
        registerDaoClass(QueryLogDao.class);
        registerDaoClass(UserActionInfoDao.class);
    }

    @Override
    public DaoSession2 newSession() {
        // In the Session scope, loading the same key twice within one session returns the same
        // entity object, so a change made to it is seen by every holder in that session.
        return new DaoSession2(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession2 newSession(IdentityScopeType type) {
        // Lets the caller choose another scope; with IdentityScopeType.None, each load builds a
        // fresh object.
        return new DaoSession2(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // DatabaseOpenHelper uses this version to decide whether onCreate or onUpgrade runs
            // when the file is opened.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Each part opens "lornenex.db" with its own helper: two first opens at once both
            // create, so the tables are created only where missing.
            createAllTables(db, true);
        }
    }

    /** Drops all tables and creates them again on any schema version change. */
    public static class DropAndCreateHelper extends OpenHelper {
        public DropAndCreateHelper(Context context, String name) {
            super(context, name);
        }

        public DropAndCreateHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping and then calling onCreate leaves empty tables. For example, a file at
            // version 1 opened after SCHEMA_VERSION becomes 2 comes back with all thirteen tables
            // and no rows.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
