/*
 * Maps OTAUpdateLog objects to rows of the SQLite table OTAUPDATE_LOG through greenDAO's
 * AbstractDao, keyed by a Long id. createTable and dropTable manage the schema. When the base
 * class writes an entity, it calls one of the two bindValues overloads to fill statement
 * parameters 1 to 12 in column order. When it reads, it calls readEntity to build a new object
 * from a cursor, or to refill an existing one, starting at a given column offset. After an insert,
 * updateKeyAfterInsert copies SQLite's rowid into the entity. The Properties ordinals, the column
 * order in createTable, the bind indexes and the cursor offsets must all stay aligned.
 */
package com.lornenex.pro.dvr.vantrue.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.pro.dvr.vantrue.bean.OTAUpdateLog;

import app.database.DaoSession2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OTAUPDATE_LOG".
 */
public class OTAUpdateLogDao extends AbstractDao<OTAUpdateLog, Long> {

    /**
     * The SQL in createTable and dropTable spells this same name as a literal, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "OTAUPDATE_LOG";

    /**
     * Properties of entity OTAUpdateLog.<br/>
     * Properties point to appropriate DAO column names that can be used for table building,
     * queries and sorting.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal. It equals the column's position in createTable and
         * its cursor offset in readEntity, and ordinal plus one is its bind index in bindValues.
         * Only id passes true, marking it as the primary key, and it maps to the column "_id".
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property ssid = new Property(2, String.class, "ssid", false, "SSID");
        public final static Property oldVersion = new Property(3, String.class, "oldVersion", false, "OLD_VERSION");
        public final static Property rearVersion = new Property(4, String.class, "rearVersion", false, "REAR_VERSION");
        public final static Property targetVersion = new Property(5, String.class, "targetVersion", false, "TARGET_VERSION");
        public final static Property targetRearVersion = new Property(6, String.class, "targetRearVersion", false, "TARGET_REAR_VERSION");
        public final static Property log = new Property(7, String.class, "log", false, "LOG");
        /**
         * logType, step and updateType are primitive int, so their columns are NOT NULL. They are
         * always bound and read without a null check.
         */
        public final static Property logType = new Property(8, int.class, "logType", false, "LOG_TYPE");
        public final static Property step = new Property(9, int.class, "step", false, "STEP");
        public final static Property createTime = new Property(10, String.class, "createTime", false, "CREATE_TIME");
        public final static Property updateType = new Property(11, int.class, "updateType", false, "UPDATE_TYPE");
    }


    public OTAUpdateLogDao(DaoConfig config) {
        super(config);
    }

    public OTAUpdateLogDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts "CREATE TABLE IF NOT EXISTS", which leaves
        // an existing table and its rows as they are. With false, SQLite raises an error if the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is INTEGER PRIMARY KEY, which SQLite uses as the rowid. An insert that leaves it
        // NULL gets a new value assigned, and updateKeyAfterInsert then copies that value back.
        db.execSQL("CREATE TABLE " + constraint + "\"OTAUPDATE_LOG\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"SSID\" TEXT," + // 2: ssid
                "\"OLD_VERSION\" TEXT," + // 3: oldVersion
                "\"REAR_VERSION\" TEXT," + // 4: rearVersion
                "\"TARGET_VERSION\" TEXT," + // 5: targetVersion
                "\"TARGET_REAR_VERSION\" TEXT," + // 6: targetRearVersion
                "\"LOG\" TEXT," + // 7: log
                "\"LOG_TYPE\" INTEGER NOT NULL ," + // 8: logType
                "\"STEP\" INTEGER NOT NULL ," + // 9: step
                "\"CREATE_TIME\" TEXT," + // 10: createTime
                "\"UPDATE_TYPE\" INTEGER NOT NULL );"); // 11: updateType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the text is DROP TABLE "OTAUPDATE_LOG", which fails if the table is
        // absent. Dropping the table removes every stored log row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OTAUPDATE_LOG\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, OTAUpdateLog entity) {
        // Null fields are skipped rather than bound, so this clear is what turns them into NULL.
        // Without it, a reused statement would keep the previous entity's value in that parameter.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite chooses the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(3, ssid);
        }

        String oldVersion = entity.getOldVersion();
        if (oldVersion != null) {
            stmt.bindString(4, oldVersion);
        }

        String rearVersion = entity.getRearVersion();
        if (rearVersion != null) {
            stmt.bindString(5, rearVersion);
        }

        String targetVersion = entity.getTargetVersion();
        if (targetVersion != null) {
            stmt.bindString(6, targetVersion);
        }

        String targetRearVersion = entity.getTargetRearVersion();
        if (targetRearVersion != null) {
            stmt.bindString(7, targetRearVersion);
        }

        String log = entity.getLog();
        if (log != null) {
            stmt.bindString(8, log);
        }
        // Bind index is ordinal plus one: logType has ordinal 8 and index 9, and step has ordinal
        // 9 and index 10.
        stmt.bindLong(9, entity.getLogType());
        stmt.bindLong(10, entity.getStep());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }
        stmt.bindLong(12, entity.getUpdateType());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, OTAUpdateLog entity) {
        // Performs the same bindings as the SQLiteStatement overload, but through greenDAO's
        // Database abstraction. Any column change has to be made in both overloads.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(3, ssid);
        }

        String oldVersion = entity.getOldVersion();
        if (oldVersion != null) {
            stmt.bindString(4, oldVersion);
        }

        String rearVersion = entity.getRearVersion();
        if (rearVersion != null) {
            stmt.bindString(5, rearVersion);
        }

        String targetVersion = entity.getTargetVersion();
        if (targetVersion != null) {
            stmt.bindString(6, targetVersion);
        }

        String targetRearVersion = entity.getTargetRearVersion();
        if (targetRearVersion != null) {
            stmt.bindString(7, targetRearVersion);
        }

        String log = entity.getLog();
        if (log != null) {
            stmt.bindString(8, log);
        }
        stmt.bindLong(9, entity.getLogType());
        stmt.bindLong(10, entity.getStep());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }
        stmt.bindLong(12, entity.getUpdateType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 of this table's slice holds the key. A NULL there yields null rather than the 0
        // that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public OTAUpdateLog readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row. With offset 3, for
        // example, mac is read from column 4 and updateType from column 14. Text columns turn NULL
        // into null, while int columns are read directly.
        OTAUpdateLog entity = new OTAUpdateLog(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ssid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // oldVersion
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // rearVersion
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // targetVersion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // targetRearVersion
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // log
            cursor.getInt(offset + 8), // logType
            cursor.getInt(offset + 9), // step
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createTime
            cursor.getInt(offset + 11) // updateType
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OTAUpdateLog entity, int offset) {
        // Refills an existing object in place instead of creating a new one, using the same column
        // order as the constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSsid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOldVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRearVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTargetVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTargetRearVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLog(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLogType(cursor.getInt(offset + 8));
        entity.setStep(cursor.getInt(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateType(cursor.getInt(offset + 11));
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(OTAUpdateLog entity, long rowId) {
        // Called after an insert with SQLite's rowid. Because _id is the rowid, a rowId of 42 sets
        // id to 42 and returns it as the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(OTAUpdateLog entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OTAUpdateLog entity) {
        // A null id marks an entity that has not been stored yet. Once it is inserted,
        // updateKeyAfterInsert gives it an id and this returns true.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Tells the base class that OTAUpdateLog objects may be updated in place, which the
        // three-argument readEntity supports.
        return true;
    }

}
