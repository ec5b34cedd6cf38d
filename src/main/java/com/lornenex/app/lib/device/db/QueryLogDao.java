/*
 * Saves QueryLog records in a three-column SQLite table through greenDAO, keyed by a primitive
 * long id that the caller sets. bindValues always writes id and queryPage, which are NOT NULL
 * integers, and writes groupName only when it is non-null. readEntity rebuilds the same three
 * fields from a cursor row starting at the given offset. Because the id is the rowid, it serves as
 * both the lookup key and the SQLite row number.
 */
package com.lornenex.app.lib.device.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.app.lib.device.module.QueryLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps QueryLog rows (one per group name and page already read) with a primitive long id that the
 * caller sets.
 */
public class QueryLogDao extends AbstractDao<QueryLog, Long> {

    public static final String TABLENAME = "QUERY_LOG";

    public QueryLogDao(DaoConfig config) {
        super(config);
    }

    public QueryLogDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY aliases the rowid, so inserting an id that is already present
        // fails instead of adding a second row.
        db.execSQL("CREATE TABLE " + constraint + "\"QUERY_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"GROUP_NAME\" TEXT," + // 1: groupName
                "\"QUERY_PAGE\" INTEGER NOT NULL );"); // 2: queryPage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUERY_LOG\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, QueryLog entity) {
        // Cleared so that an unbound groupName is stored as NULL rather than the previous log's
        // name.
        stmt.clearBindings();
        // Parameter numbers run one above the cursor offsets: id is parameter 1 here and offset +
        // 0 in readEntity.
        stmt.bindLong(1, entity.getId());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
        stmt.bindLong(3, entity.getQueryPage());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, QueryLog entity) {
        // Same binding as the SQLiteStatement overload; greenDAO uses whichever matches its
        // Database, so keep both in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
        stmt.bindLong(3, entity.getQueryPage());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public QueryLog readEntity(Cursor cursor, int offset) {
        QueryLog entity = new QueryLog( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
            cursor.getInt(offset + 2) // queryPage
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QueryLog entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        // groupName is the only nullable column, so it is the only field read through isNull.
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQueryPage(cursor.getInt(offset + 2));
     }

    @Override
    public final Long updateKeyAfterInsert(QueryLog entity, long rowId) {
        // Since _id aliases the rowid, rowId equals the id bound in bindValues; for example, 42
        // goes in and 42 comes back.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QueryLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QueryLog entity) {
        // With a primitive key there is no null to test, so this always throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity QueryLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the createTable order; Id maps to the _id column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property QueryPage = new Property(2, int.class, "queryPage", false, "QUERY_PAGE");
    }

}
