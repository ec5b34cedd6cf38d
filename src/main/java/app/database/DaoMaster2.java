/*
 * Defines the greenDAO schema, version 89, for six tables. The constructor registers one DAO class
 * per table, and the static helpers create or drop all six tables in a fixed order. OpenHelper
 * creates the tables when the database file is first made. DevOpenHelper handles an upgrade by
 * dropping and recreating them, which discards stored rows. newSession passes the registered
 * configs to DaoSession2, which builds the live DAOs.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lornenex.pro.dvr.vantrue.db.MileageFileInfoDao;
import com.lornenex.pro.dvr.vantrue.db.MileageInfoDao;
import com.lornenex.pro.dvr.vantrue.db.OTAUpdateContentDao;
import com.lornenex.pro.dvr.vantrue.db.OTAUpdateLogDao;
import com.lornenex.pro.dvr.vantrue.db.OTAVersionInfoDao;
import com.lornenex.pro.dvr.vantrue.db.PlateNumberInfoDao;

import org.greenrobot.greendao.AbstractDaoMaster;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster2 extends AbstractDaoMaster {
    /**
     * The literal 89 in OpenHelper's constructors, onCreate's log and the DaoMaster2 constructor
     * must stay equal to this value when the schema changes.
     */
    public static final int SCHEMA_VERSION = 89;

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String str) {
            super(context, str);
        }

        @Override // org.greenrobot.greendao.database.DatabaseOpenHelper
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop comes first so onCreate builds the six tables on an empty schema, as it
            // would for a new file; every stored row is lost on each version bump.
            DaoMaster2.dropAllTables(db, true);
            onCreate(db);
        }

        public DevOpenHelper(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, str, cursorFactory);
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String str) {
            // The platform helper compares this version with the one stored in the file: it calls
            // onCreate for a new file and onUpgrade when the stored version is lower.
            super(context, str, 89);
        }

        @Override // org.greenrobot.greendao.database.DatabaseOpenHelper
        public void onCreate(Database database) {
            Log.i("greenDAO", "Creating tables for schema version 89");
            DaoMaster2.createAllTables(database, false);
        }

        public OpenHelper(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, str, cursorFactory, 89);
        }
    }

    public DaoMaster2(SQLiteDatabase sQLiteDatabase) {
        this(new StandardDatabase(sQLiteDatabase));
    }

    /**
     * Opens a writable database through DevOpenHelper, so a version mismatch wipes all data before
     * the session is returned; the session uses IdentityScopeType.Session.
     */
    public static DaoSession2 newDevSession(Context context, String str) {
        return new DaoMaster2(new DevOpenHelper(context, str).getWritableDb()).newSession();
    }

    /**
     * Uses the same six DAOs in the same order as dropAllTables and the constructor, and z is
     * passed unchanged to each one; a new table must be added to all three lists.
     */
    public static void createAllTables(Database database, boolean z) {
        MileageFileInfoDao.createTable(database, z);
        MileageInfoDao.createTable(database, z);
        OTAUpdateContentDao.createTable(database, z);
        OTAUpdateLogDao.createTable(database, z);
        OTAVersionInfoDao.createTable(database, z);
        PlateNumberInfoDao.createTable(database, z);
    }

    public static void dropAllTables(Database database, boolean z) {
        MileageFileInfoDao.dropTable(database, z);
        MileageInfoDao.dropTable(database, z);
        OTAUpdateContentDao.dropTable(database, z);
        OTAUpdateLogDao.dropTable(database, z);
        OTAVersionInfoDao.dropTable(database, z);
        PlateNumberInfoDao.dropTable(database, z);
    }

    @Override // org.greenrobot.greendao.AbstractDaoMaster
    public DaoSession2 newSession() {
        return new DaoSession2(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    @Override // org.greenrobot.greendao.AbstractDaoMaster
    public DaoSession2 newSession(IdentityScopeType identityScopeType) {
        return new DaoSession2(this.db, identityScopeType, this.daoConfigMap);
    }

    /**
     * Each registerDaoClass puts a DaoConfig into daoConfigMap, keyed by DAO class. DaoSession2
     * looks up every one of them, so a DAO left out here makes its session constructor fail.
     */
    public DaoMaster2(Database database) {
        super(database, 89);
        registerDaoClass(MileageFileInfoDao.class);
        registerDaoClass(MileageInfoDao.class);
        registerDaoClass(OTAUpdateContentDao.class);
        registerDaoClass(OTAUpdateLogDao.class);
        registerDaoClass(OTAVersionInfoDao.class);
        registerDaoClass(PlateNumberInfoDao.class);
    }
}
