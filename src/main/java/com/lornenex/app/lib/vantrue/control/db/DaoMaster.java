/*
 * Sets up the greenDAO schema for two tables, parse states and track points, at schema version 89.
 * Its constructor registers both DAO classes so that their configs land in daoConfigMap, which
 * every new DaoSession clones. The static helpers create or drop both tables, and the open helpers
 * hook them into Android's create and upgrade callbacks. Build a DaoMaster on an open database,
 * then ask it for sessions.
 */
package com.lornenex.app.lib.vantrue.control.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 89): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {

    /**
     * This value goes both to the base master and to every OpenHelper, so raising it makes the
     * helper call onUpgrade on an existing database file the next time it opens.
     */
    public static final int SCHEMA_VERSION = 89;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, a second create on the same database throws instead of being
        // skipped.
        VideoParseStateInfoDao.createTable(db, ifNotExists);
        VideoTrackInfoDao.createTable(db, ifNotExists);
    }
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        VideoParseStateInfoDao.dropTable(db, ifExists);
        VideoTrackInfoDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // The helper opens or creates the named file, and with DevOpenHelper any older schema
        // version is wiped here before the session sees it.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface so both constructors
        // follow one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks each config up by these classes, so both must be registered before a
        // session is made.
        registerDaoClass(VideoParseStateInfoDao.class);
        registerDaoClass(VideoTrackInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope means each session caches loaded entities by key, so the same row read
        // twice in one session gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because onCreate runs only on a fresh database, where the tables
            // cannot exist yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so that a table missing from the old schema does not stop the
            // upgrade. All stored rows are lost, and onCreate then rebuilds empty tables at
            // newVersion.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
