/*
 * Converts UserActionInfo objects to and from rows of the USER_ACTION_INFO table for greenDAO.
 * createTable and dropTable manage the table. bindValues fills an insert statement from an
 * entity's getters, and the two readEntity methods build a new entity from a cursor row or refill
 * an existing one. Both directions use one column order: createTime, dateFormat, cmd, action,
 * state, dataSource, content. Properties follows the same order through its ordinals. The key
 * methods answer null or false, since no column is declared as a key.
 */
package com.lornenex.app.lib.device.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.app.lib.device.module.UserActionInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps UserActionInfo rows. The entity has no key, so rows are only inserted, listed and deleted as a
 * whole; update and delete of a single entity are not possible.
 */
public class UserActionInfoDao extends AbstractDao<UserActionInfo, Void> {

    /**
     * Table name greenDAO uses for this DAO; it must match the quoted name written in createTable
     * and dropTable.
     */
    public static final String TABLENAME = "USER_ACTION_INFO";

    public UserActionInfoDao(DaoConfig config) {
        super(config);
    }

    public UserActionInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // The four TEXT columns accept NULL and the three numeric ones are NOT NULL, which is why
        // bindValues skips null strings but always binds the numbers.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ACTION_INFO\" (" + //
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 0: createTime
                "\"DATE_FORMAT\" TEXT," + // 1: dateFormat
                "\"CMD\" TEXT," + // 2: cmd
                "\"ACTION\" INTEGER NOT NULL ," + // 3: action
                "\"STATE\" INTEGER NOT NULL ," + // 4: state
                "\"DATA_SOURCE\" TEXT," + // 5: dataSource
                "\"CONTENT\" TEXT);"); // 6: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ACTION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, UserActionInfo entity) {
        // Statements are reused across inserts, so old bindings are cleared first. A null string
        // then stays unbound, which SQLite reads as NULL, instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        // Bind indexes are 1-based: column n of createTable binds at n+1, e.g. cmd (column 2)
        // binds at index 3.
        stmt.bindLong(1, entity.getCreateTime());
 
        String dateFormat = entity.getDateFormat();
        if (dateFormat != null) {
            stmt.bindString(2, dateFormat);
        }
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(3, cmd);
        }
        stmt.bindLong(4, entity.getAction());
        stmt.bindLong(5, entity.getState());
 
        String dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindString(6, dataSource);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UserActionInfo entity) {
        // Same bindings as the SQLiteStatement version, for greenDAO's Database wrapper; the two
        // methods must stay in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCreateTime());
 
        String dateFormat = entity.getDateFormat();
        if (dateFormat != null) {
            stmt.bindString(2, dateFormat);
        }
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(3, cmd);
        }
        stmt.bindLong(4, entity.getAction());
        stmt.bindLong(5, entity.getState());
 
        String dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindString(6, dataSource);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is no key to read at the offset.
        return null;
    }

    @Override
    public UserActionInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. Adding 0 to 6 follows the
        // createTable order, and each isNull check turns a NULL text column into null.
        UserActionInfo entity = new UserActionInfo( //
            cursor.getLong(offset + 0), // createTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dateFormat
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cmd
            cursor.getInt(offset + 3), // action
            cursor.getInt(offset + 4), // state
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dataSource
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // content
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserActionInfo entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the readEntity
        // that builds a new one.
        entity.setCreateTime(cursor.getLong(offset + 0));
        entity.setDateFormat(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCmd(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAction(cursor.getInt(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
        entity.setDataSource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    public final Void updateKeyAfterInsert(UserActionInfo entity, long rowId) {
        // The table has no key column, so there is nothing to write back.
        return null;
    }

    @Override
    public Void getKey(UserActionInfo entity) {
        return null;
    }

    @Override
    public boolean hasKey(UserActionInfo entity) {
        // There is no key column, so an entity never has a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity UserActionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal that matches the readEntity offsets;
         * the false argument marks none of these properties as the primary key.
         */
        public final static Property CreateTime = new Property(0, long.class, "createTime", false, "CREATE_TIME");
        public final static Property DateFormat = new Property(1, String.class, "dateFormat", false, "DATE_FORMAT");
        public final static Property Cmd = new Property(2, String.class, "cmd", false, "CMD");
        public final static Property Action = new Property(3, int.class, "action", false, "ACTION");
        public final static Property State = new Property(4, int.class, "state", false, "STATE");
        public final static Property DataSource = new Property(5, String.class, "dataSource", false, "DATA_SOURCE");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
    }

}
