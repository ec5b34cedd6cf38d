/*
 * Stores firmware update details per device in a twelve-column SQLite table through greenDAO,
 * keyed by a MAC string rather than an SQLite row number. bindValues writes an entity into a
 * compiled insert or update statement, and readEntity rebuilds one from a cursor row. Both must
 * follow the column order declared in createTable and Properties. Text fields are nullable and
 * bound only when present, while integer fields are NOT NULL and always bound. Because the key
 * lives in the entity, insertion never assigns one: the caller must supply the MAC before storing.
 */
package com.lornenex.app.lib.device.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.app.lib.device.module.DeviceVersionInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps DeviceVersionInfo rows keyed by MAC, one firmware record per device; storing again under
 * the same MAC overwrites that record.
 */
public class DeviceVersionInfoDao extends AbstractDao<DeviceVersionInfo, String> {

    public static final String TABLENAME = "DEVICE_VERSION_INFO";

    public DeviceVersionInfoDao(DaoConfig config) {
        super(config);
    }

    public DeviceVersionInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running schema creation against an existing table is a no-op
        // rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // MAC is a TEXT primary key, so it is not an alias of the rowid; SQLite keeps a separate
        // hidden rowid that this DAO never reads.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_VERSION_INFO\" (" + //
                "\"MAC\" TEXT PRIMARY KEY NOT NULL ," + // 0: mac
                "\"V_ID\" INTEGER NOT NULL ," + // 1: vId
                "\"DOWNLOAD_URL\" TEXT," + // 2: downloadUrl
                "\"VERSION_NAME\" TEXT," + // 3: versionName
                "\"VERSION_CODE\" INTEGER NOT NULL ," + // 4: versionCode
                "\"IS_FORCE\" INTEGER NOT NULL ," + // 5: isForce
                "\"UPDATE_TIME\" TEXT," + // 6: updateTime
                "\"UPDATE_DESCRIPTION\" TEXT," + // 7: updateDescription
                "\"FILE_CODE\" TEXT," + // 8: fileCode
                "\"FIRMWARE_ID\" INTEGER NOT NULL ," + // 9: firmwareId
                "\"OLD_VERSION_CODE\" INTEGER NOT NULL ," + // 10: oldVersionCode
                "\"IS_IGNORE\" INTEGER NOT NULL );"); // 11: isIgnore
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored firmware record; ifExists only suppresses the error when
        // the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_VERSION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DeviceVersionInfo entity) {
        // Clearing is what turns a skipped bind into NULL; otherwise a reused statement would keep
        // the previous entity's string in that slot.
        stmt.clearBindings();
 
        String mac = entity.getMac();
        // The MAC must be non-null before insert: a null leaves parameter 1 unbound, and the NOT
        // NULL column then rejects the row with a constraint error.
        if (mac != null) {
            stmt.bindString(1, mac);
        }
        stmt.bindLong(2, entity.getVId());
 
        // Optional text fields all follow one pattern: bind when present, otherwise leave the
        // parameter NULL. readEntity maps NULL back to null through isNull.
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(3, downloadUrl);
        }
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(4, versionName);
        }
        // versionCode and isForce are NOT NULL ints bound unconditionally, so they always have a
        // stored value.
        stmt.bindLong(5, entity.getVersionCode());
        stmt.bindLong(6, entity.getIsForce());
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(7, updateTime);
        }
 
        String updateDescription = entity.getUpdateDescription();
        if (updateDescription != null) {
            stmt.bindString(8, updateDescription);
        }
 
        String fileCode = entity.getFileCode();
        if (fileCode != null) {
            stmt.bindString(9, fileCode);
        }
        // Parameter numbers run one ahead of cursor columns; firmwareId is parameter 10 here and
        // offset + 9 in readEntity, so adding a column means shifting both.
        stmt.bindLong(10, entity.getFirmwareId());
        stmt.bindLong(11, entity.getOldVersionCode());
        stmt.bindLong(12, entity.getIsIgnore());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DeviceVersionInfo entity) {
        // Mirrors the SQLiteStatement overload line for line. greenDAO calls whichever overload
        // matches the statement type of its Database, so the two must change together.
        stmt.clearBindings();
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(1, mac);
        }
        stmt.bindLong(2, entity.getVId());
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(3, downloadUrl);
        }
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(4, versionName);
        }
        stmt.bindLong(5, entity.getVersionCode());
        stmt.bindLong(6, entity.getIsForce());
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(7, updateTime);
        }
 
        String updateDescription = entity.getUpdateDescription();
        if (updateDescription != null) {
            stmt.bindString(8, updateDescription);
        }
 
        String fileCode = entity.getFileCode();
        if (fileCode != null) {
            stmt.bindString(9, fileCode);
        }
        stmt.bindLong(10, entity.getFirmwareId());
        stmt.bindLong(11, entity.getOldVersionCode());
        stmt.bindLong(12, entity.getIsIgnore());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // A NULL in the MAC column yields a null key, which matches how hasKey treats a missing
        // MAC.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DeviceVersionInfo readEntity(Cursor cursor, int offset) {
        // Integer columns use getInt with no null check because createTable declares them NOT
        // NULL; text columns go through isNull so NULL stays null.
        DeviceVersionInfo entity = new DeviceVersionInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mac
            cursor.getInt(offset + 1), // vId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // downloadUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // versionName
            cursor.getInt(offset + 4), // versionCode
            cursor.getInt(offset + 5), // isForce
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updateTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateDescription
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fileCode
            cursor.getInt(offset + 9), // firmwareId
            cursor.getInt(offset + 10), // oldVersionCode
            cursor.getInt(offset + 11) // isIgnore
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceVersionInfo entity, int offset) {
        // Refreshes an instance already in memory in place, using the same column-to-field mapping
        // as the constructor form above.
        entity.setMac(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVId(cursor.getInt(offset + 1));
        entity.setDownloadUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersionName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVersionCode(cursor.getInt(offset + 4));
        entity.setIsForce(cursor.getInt(offset + 5));
        entity.setUpdateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFirmwareId(cursor.getInt(offset + 9));
        entity.setOldVersionCode(cursor.getInt(offset + 10));
        entity.setIsIgnore(cursor.getInt(offset + 11));
     }

    @Override
    public final String updateKeyAfterInsert(DeviceVersionInfo entity, long rowId) {
        // The row number SQLite assigns is ignored because it is not the key, and the entity's own
        // MAC is returned unchanged. For example, inserting under 00:11:22:33:44:55 returns
        // 00:11:22:33:44:55 whatever rowId is.
        return entity.getMac();
    }

    @Override
    public String getKey(DeviceVersionInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getMac();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceVersionInfo entity) {
        // A String key can be null, so unlike the long-keyed DAOs this can answer: true exactly
        // when a MAC is set.
        return entity.getMac() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity DeviceVersionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Mac is flagged as the primary key by the fourth argument; ordinals 0 to 11 match the
         * createTable order and the cursor offsets.
         */
        public final static Property Mac = new Property(0, String.class, "mac", true, "MAC");
        public final static Property VId = new Property(1, int.class, "vId", false, "V_ID");
        public final static Property DownloadUrl = new Property(2, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property VersionName = new Property(3, String.class, "versionName", false, "VERSION_NAME");
        public final static Property VersionCode = new Property(4, int.class, "versionCode", false, "VERSION_CODE");
        public final static Property IsForce = new Property(5, int.class, "isForce", false, "IS_FORCE");
        public final static Property UpdateTime = new Property(6, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property UpdateDescription = new Property(7, String.class, "updateDescription", false, "UPDATE_DESCRIPTION");
        public final static Property FileCode = new Property(8, String.class, "fileCode", false, "FILE_CODE");
        public final static Property FirmwareId = new Property(9, int.class, "firmwareId", false, "FIRMWARE_ID");
        public final static Property OldVersionCode = new Property(10, int.class, "oldVersionCode", false, "OLD_VERSION_CODE");
        public final static Property IsIgnore = new Property(11, int.class, "isIgnore", false, "IS_IGNORE");
    }

}
