/*
 * Maps LogInfo objects to rows of LOG_INFO for greenDAO: createTable and dropTable manage the
 * table, the bindValues pair writes an entity into a statement, and readKey and the readEntity
 * pair turn a cursor row back into one. Property ordinals 0 to 5, statement parameters 1 to 6 and
 * cursor offsets offset+0 to offset+5 must all follow the CREATE TABLE column order.
 */
package com.lordenor.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lordenor.lib.bean.LogInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOG_INFO" (entity LogInfo of the log database).
 */
public class LogInfoDao extends AbstractDao<LogInfo, Long> {

    public static final String TABLENAME = "LOG_INFO";

    /**
     * Properties of entity LogInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only key column and maps to _id; the ordinals give each column's position in
         * every statement and cursor read below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * createTime is a primitive long, so it cannot be null: it is always bound and read
         * without a null check.
         */
        public final static Property CreateTime = new Property(1, long.class, "createTime", false, "CREATE_TIME");
        public final static Property FormatDate = new Property(2, String.class, "formatDate", false, "FORMAT_DATE");
        public final static Property LogLevel = new Property(3, String.class, "logLevel", false, "LOG_LEVEL");
        public final static Property Tag = new Property(4, String.class, "tag", false, "TAG");
        public final static Property Log = new Property(5, String.class, "log", false, "LOG");
    }

    public LogInfoDao(DaoConfig config) {
        super(config);
    }

    public LogInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 1: createTime
                "\"FORMAT_DATE\" TEXT," + // 2: formatDate
                "\"LOG_LEVEL\" TEXT," + // 3: logLevel
                "\"TAG\" TEXT," + // 4: tag
                "\"LOG\" TEXT);"); // 5: log
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogInfo entity) {
        // Clearing first makes any field left null go in as NULL rather than a value bound for an
        // earlier entity on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so AUTOINCREMENT picks the next id; a set id is stored as
            // given.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCreateTime());

        String formatDate = entity.getFormatDate();
        if (formatDate != null) {
            stmt.bindString(3, formatDate);
        }

        String logLevel = entity.getLogLevel();
        if (logLevel != null) {
            stmt.bindString(4, logLevel);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(5, tag);
        }

        String log = entity.getLog();
        if (log != null) {
            stmt.bindString(6, log);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LogInfo entity) {
        // Same bindings for the platform statement type; a change to one method has to be mirrored
        // in the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCreateTime());

        String formatDate = entity.getFormatDate();
        if (formatDate != null) {
            stmt.bindString(3, formatDate);
        }

        String logLevel = entity.getLogLevel();
        if (logLevel != null) {
            stmt.bindString(4, logLevel);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(5, tag);
        }

        String log = entity.getLog();
        if (log != null) {
            stmt.bindString(6, log);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start further into the row, as when other columns come
        // first in the query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LogInfo readEntity(Cursor cursor, int offset) {
        // getLong on NULL gives 0, so the id is checked with isNull first to keep a missing key
        // null.
        return new LogInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // createTime
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // formatDate
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logLevel
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tag
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // log
        );
    }

    @Override
    public void readEntity(Cursor cursor, LogInfo entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateTime(cursor.getLong(offset + 1));
        entity.setFormatDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogLevel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLog(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(LogInfo entity, long rowId) {
        // Writes the new row id back so the entity can be updated or deleted by key afterwards: if
        // the highest id ever used is 41, inserting a LogInfo with a null id gives rowId 42, and
        // getId() then returns 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LogInfo entity) {
        // A null entity yields a null key instead of throwing, unlike hasKey below.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LogInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls, since every row has a key column to match on.
        return true;
    }
}
