/*
 * Maps OTAVersionInfo objects to rows of the SQLite table OTAVERSION_INFO through greenDAO's
 * AbstractDao, keyed by the String ssid rather than a numeric id. Each row holds text, size, file,
 * path and checksum fields in pairs, with a plain value and a "rear" value, plus a long time field
 * and eight int state fields. createTable and dropTable manage the schema. The base class calls
 * bindValues to fill parameters 1 to 25 when writing, and calls readEntity to turn cursor columns
 * back into an object when reading. The caller must set the key before an insert, because SQLite
 * never generates a text key. The ordinals in Properties, the column order, the bind indexes and
 * the cursor offsets must all stay aligned.
 */
package com.lornenex.pro.dvr.vantrue.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.pro.dvr.vantrue.bean.OTAVersionInfo;

import app.database.DaoSession2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OTAVERSION_INFO".
 */
public class OTAVersionInfoDao extends AbstractDao<OTAVersionInfo, String> {

    /**
     * Must match the quoted name used in createTable and dropTable, since those methods write it
     * out as a literal.
     */
    public static final String TABLENAME = "OTAVERSION_INFO";

    /**
     * Properties of entity OTAVersionInfo.<br/>
     * Properties point to appropriate DAO column names that can be used for table building,
     * queries and sorting.
     */
    public static class Properties {
        /**
         * ssid is the only property flagged as primary key (the true argument), which is why the
         * DAO's key type is String. The ordinal is the column position and the cursor offset, and
         * ordinal plus one is the bind index. The Java-side names mix styles, such as
         * "new_version" and "fileName", and they follow the entity's accessors, for example
         * getNew_version.
         */
        public final static Property ssid = new Property(0, String.class, "ssid", true, "SSID");
        public final static Property newVersion = new Property(1, String.class, "new_version", false, "NEW_VERSION");
        public final static Property versionRear = new Property(2, String.class, "version_rear", false, "VERSION_REAR");
        public final static Property size = new Property(3, String.class, "size", false, "SIZE");
        public final static Property sizeRear = new Property(4, String.class, "size_rear", false, "SIZE_REAR");
        public final static Property fileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        public final static Property fileNameRear = new Property(6, String.class, "fileNameRear", false, "FILE_NAME_REAR");
        public final static Property url = new Property(7, String.class, "url", false, "URL");
        public final static Property urlRear = new Property(8, String.class, "url_rear", false, "URL_REAR");
        public final static Property absolutePath = new Property(9, String.class, "absolutePath", false, "ABSOLUTE_PATH");
        public final static Property absolutePathRear = new Property(10, String.class, "absolutePathRear", false, "ABSOLUTE_PATH_REAR");
        public final static Property md5 = new Property(11, String.class, "md5", false, "MD5");
        public final static Property md5Rear = new Property(12, String.class, "md5_rear", false, "MD5_REAR");
        /**
         * time is a primitive long. Its column TIME is NOT NULL, it is bound with bindLong at
         * index 14, and it is read with getLong at offset 13, with no null branch.
         */
        public final static Property time = new Property(13, long.class, "time", false, "TIME");
        public final static Property state = new Property(14, String.class, "state", false, "STATE");
        public final static Property createTime = new Property(15, String.class, "create_time", false, "CREATE_TIME");
        public final static Property device = new Property(16, String.class, "device", false, "DEVICE");
        /**
         * The eight int properties from ordinal 17 to 24 all map to NOT NULL INTEGER columns.
         * Every value, zero included, is always written.
         */
        public final static Property fileState = new Property(17, int.class, "fileState", false, "FILE_STATE");
        public final static Property fileStateRear = new Property(18, int.class, "fileStateRear", false, "FILE_STATE_REAR");
        public final static Property msgState = new Property(19, int.class, "msgState", false, "MSG_STATE");
        public final static Property dotState = new Property(20, int.class, "dotState", false, "DOT_STATE");
        public final static Property dialogHintState = new Property(21, int.class, "dialogHintState", false, "DIALOG_HINT_STATE");
        public final static Property count = new Property(22, int.class, "count", false, "COUNT");
        public final static Property versionTag = new Property(23, int.class, "versionTag", false, "VERSION_TAG");
        public final static Property updateState = new Property(24, int.class, "updateState", false, "UPDATE_STATE");
    }


    public OTAVersionInfoDao(DaoConfig config) {
        super(config);
    }

    public OTAVersionInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts "CREATE TABLE IF NOT EXISTS" and keeps any
        // existing rows. With false, SQLite raises an error if OTAVERSION_INFO already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SSID is TEXT PRIMARY KEY NOT NULL, which is not a rowid alias, so SQLite will not fill
        // it in. A row without an ssid is rejected, and a second plain insert with the same ssid
        // violates the key. greenDAO's insertOrReplace replaces that row instead.
        db.execSQL("CREATE TABLE " + constraint + "\"OTAVERSION_INFO\" (" +
                "\"SSID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ssid
                "\"NEW_VERSION\" TEXT," + // 1: new_version
                "\"VERSION_REAR\" TEXT," + // 2: version_rear
                "\"SIZE\" TEXT," + // 3: size
                "\"SIZE_REAR\" TEXT," + // 4: size_rear
                "\"FILE_NAME\" TEXT," + // 5: fileName
                "\"FILE_NAME_REAR\" TEXT," + // 6: fileNameRear
                "\"URL\" TEXT," + // 7: url
                "\"URL_REAR\" TEXT," + // 8: url_rear
                "\"ABSOLUTE_PATH\" TEXT," + // 9: absolutePath
                "\"ABSOLUTE_PATH_REAR\" TEXT," + // 10: absolutePathRear
                "\"MD5\" TEXT," + // 11: md5
                "\"MD5_REAR\" TEXT," + // 12: md5_rear
                "\"TIME\" INTEGER NOT NULL ," + // 13: time
                "\"STATE\" TEXT," + // 14: state
                "\"CREATE_TIME\" TEXT," + // 15: create_time
                "\"DEVICE\" TEXT," + // 16: device
                "\"FILE_STATE\" INTEGER NOT NULL ," + // 17: fileState
                "\"FILE_STATE_REAR\" INTEGER NOT NULL ," + // 18: fileStateRear
                "\"MSG_STATE\" INTEGER NOT NULL ," + // 19: msgState
                "\"DOT_STATE\" INTEGER NOT NULL ," + // 20: dotState
                "\"DIALOG_HINT_STATE\" INTEGER NOT NULL ," + // 21: dialogHintState
                "\"COUNT\" INTEGER NOT NULL ," + // 22: count
                "\"VERSION_TAG\" INTEGER NOT NULL ," + // 23: versionTag
                "\"UPDATE_STATE\" INTEGER NOT NULL );"); // 24: updateState
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the text is DROP TABLE "OTAVERSION_INFO", which errors if the table
        // is missing. Either form deletes every cached version record.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OTAVERSION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, OTAVersionInfo entity) {
        // Null string fields are skipped rather than bound, so this clear turns them into NULL.
        // Without it, a reused statement would carry a previous entity's values into those
        // parameters.
        stmt.clearBindings();

        String ssid = entity.getSsid();
        // If ssid is null, parameter 1 stays NULL and the insert fails on the NOT NULL key, so
        // callers must set ssid first.
        if (ssid != null) {
            stmt.bindString(1, ssid);
        }

        // The remaining text fields follow the same pattern: a null value is simply left unbound
        // (NULL). Each index is the property ordinal plus one, so new_version with ordinal 1 goes
        // to index 2.
        String new_version = entity.getNew_version();
        if (new_version != null) {
            stmt.bindString(2, new_version);
        }

        String version_rear = entity.getVersion_rear();
        if (version_rear != null) {
            stmt.bindString(3, version_rear);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(4, size);
        }

        String size_rear = entity.getSize_rear();
        if (size_rear != null) {
            stmt.bindString(5, size_rear);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }

        String fileNameRear = entity.getFileNameRear();
        if (fileNameRear != null) {
            stmt.bindString(7, fileNameRear);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }

        String url_rear = entity.getUrl_rear();
        if (url_rear != null) {
            stmt.bindString(9, url_rear);
        }

        String absolutePath = entity.getAbsolutePath();
        if (absolutePath != null) {
            stmt.bindString(10, absolutePath);
        }

        String absolutePathRear = entity.getAbsolutePathRear();
        if (absolutePathRear != null) {
            stmt.bindString(11, absolutePathRear);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(12, md5);
        }

        String md5_rear = entity.getMd5_rear();
        if (md5_rear != null) {
            stmt.bindString(13, md5_rear);
        }
        // time is always bound. Ordinal 13 plus one gives index 14, placed between md5_rear at 13
        // and state at 15.
        stmt.bindLong(14, entity.getTime());

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(15, state);
        }

        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(16, create_time);
        }

        String device = entity.getDevice();
        if (device != null) {
            stmt.bindString(17, device);
        }
        // The eight primitive int fields fill indexes 18 through 25 in ordinal order, from
        // fileState (ordinal 17) to updateState (ordinal 24). They have no null branch.
        stmt.bindLong(18, entity.getFileState());
        stmt.bindLong(19, entity.getFileStateRear());
        stmt.bindLong(20, entity.getMsgState());
        stmt.bindLong(21, entity.getDotState());
        stmt.bindLong(22, entity.getDialogHintState());
        stmt.bindLong(23, entity.getCount());
        stmt.bindLong(24, entity.getVersionTag());
        stmt.bindLong(25, entity.getUpdateState());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, OTAVersionInfo entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's Database abstraction. Column, order
        // or index changes have to be made in both.
        stmt.clearBindings();

        String ssid = entity.getSsid();
        if (ssid != null) {
            // Same null rule as in the other overload: a missing ssid leaves parameter 1 NULL, and
            // the NOT NULL key rejects it.
            stmt.bindString(1, ssid);
        }

        String new_version = entity.getNew_version();
        if (new_version != null) {
            stmt.bindString(2, new_version);
        }

        String version_rear = entity.getVersion_rear();
        if (version_rear != null) {
            stmt.bindString(3, version_rear);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(4, size);
        }

        String size_rear = entity.getSize_rear();
        if (size_rear != null) {
            stmt.bindString(5, size_rear);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }

        String fileNameRear = entity.getFileNameRear();
        if (fileNameRear != null) {
            stmt.bindString(7, fileNameRear);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }

        String url_rear = entity.getUrl_rear();
        if (url_rear != null) {
            stmt.bindString(9, url_rear);
        }

        String absolutePath = entity.getAbsolutePath();
        if (absolutePath != null) {
            stmt.bindString(10, absolutePath);
        }

        String absolutePathRear = entity.getAbsolutePathRear();
        if (absolutePathRear != null) {
            stmt.bindString(11, absolutePathRear);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(12, md5);
        }

        String md5_rear = entity.getMd5_rear();
        if (md5_rear != null) {
            stmt.bindString(13, md5_rear);
        }
        stmt.bindLong(14, entity.getTime());

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(15, state);
        }

        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(16, create_time);
        }

        String device = entity.getDevice();
        if (device != null) {
            stmt.bindString(17, device);
        }
        // Same fixed indexes, 18 to 25, as in the SQLiteStatement overload.
        stmt.bindLong(18, entity.getFileState());
        stmt.bindLong(19, entity.getFileStateRear());
        stmt.bindLong(20, entity.getMsgState());
        stmt.bindLong(21, entity.getDotState());
        stmt.bindLong(22, entity.getDialogHintState());
        stmt.bindLong(23, entity.getCount());
        stmt.bindLong(24, entity.getVersionTag());
        stmt.bindLong(25, entity.getUpdateState());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the SSID text in this table's first column. A NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public OTAVersionInfo readEntity(Cursor cursor, int offset) {
        // offset marks where this table's columns start in the row. With offset 0, time is read
        // from column 13 and updateState from column 24. Text columns map NULL to null, while time
        // and the int fields are read directly because their columns are NOT NULL.
        OTAVersionInfo entity = new OTAVersionInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ssid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // new_version
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // version_rear
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // size
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // size_rear
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileNameRear
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // url_rear
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // absolutePath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // absolutePathRear
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // md5
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // md5_rear
            cursor.getLong(offset + 13), // time
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // state
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // create_time
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // device
            cursor.getInt(offset + 17), // fileState
            cursor.getInt(offset + 18), // fileStateRear
            cursor.getInt(offset + 19), // msgState
            cursor.getInt(offset + 20), // dotState
            cursor.getInt(offset + 21), // dialogHintState
            cursor.getInt(offset + 22), // count
            cursor.getInt(offset + 23), // versionTag
            cursor.getInt(offset + 24) // updateState
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OTAVersionInfo entity, int offset) {
        // Refills an existing object in place with the same column-to-field mapping as the
        // constructor overload, so the two must change together.
        entity.setSsid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNew_version(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVersion_rear(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSize_rear(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileNameRear(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl_rear(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAbsolutePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAbsolutePathRear(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMd5(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMd5_rear(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // time is read with getLong, the same as in the constructor overload.
        entity.setTime(cursor.getLong(offset + 13));
        entity.setState(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreate_time(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDevice(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // The int fields come from offsets 17 to 24 without null checks, matching their NOT NULL
        // columns.
        entity.setFileState(cursor.getInt(offset + 17));
        entity.setFileStateRear(cursor.getInt(offset + 18));
        entity.setMsgState(cursor.getInt(offset + 19));
        entity.setDotState(cursor.getInt(offset + 20));
        entity.setDialogHintState(cursor.getInt(offset + 21));
        entity.setCount(cursor.getInt(offset + 22));
        entity.setVersionTag(cursor.getInt(offset + 23));
        entity.setUpdateState(cursor.getInt(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(OTAVersionInfo entity, long rowId) {
        // The rowId is discarded because the key is the ssid the caller supplied. If SQLite
        // reports rowId 5 for an entity whose ssid is already set, this returns that ssid and 5 is
        // not stored anywhere.
        return entity.getSsid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(OTAVersionInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getSsid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OTAVersionInfo entity) {
        // An entity counts as keyed only once ssid is set. Unlike the log DAO, an insert never
        // sets it, so a null ssid here means the entity cannot be stored.
        return entity.getSsid() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Tells the base class that OTAVersionInfo objects may be updated in place, which the
        // three-argument readEntity supports.
        return true;
    }
    
}
