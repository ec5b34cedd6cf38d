/*
 * Maps FilePageInfo entities to the FILE_PAGE_INFO table, keyed by a primitive long id stored in
 * the autoincrement _id column. id, pageSize and total are all primitives in NOT NULL columns. For
 * that reason the binders set parameters 1 to 3 with no null checks, and the readers take columns
 * offset to offset+2 with no isNull tests. After an insert, updateKeyAfterInsert copies the row id
 * SQLite reports back into the entity.
 */
package com.lornenex.app.lib.device.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.app.lib.device.module.FilePageInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FilePageInfoDao extends AbstractDao<FilePageInfo, Long> {

    public static final String TABLENAME = "FILE_PAGE_INFO";

    public FilePageInfoDao(DaoConfig config) {
        super(config);
    }
    
    public FilePageInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // All three columns are NOT NULL, matching entity fields that are primitives and so can
        // never hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_PAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"PAGE_SIZE\" INTEGER NOT NULL ," + // 1: pageSize
                "\"TOTAL\" INTEGER NOT NULL );"); // 2: total
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_PAGE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, FilePageInfo entity) {
        // Every parameter is bound below, so clearing here only resets the statement before reuse.
        stmt.clearBindings();
        // id is bound on every insert and update, so _id receives exactly the value held in the
        // entity's id field.
        stmt.bindLong(1, entity.getId());
        // pageSize and total are ints widened to long for binding.
        stmt.bindLong(2, entity.getPageSize());
        stmt.bindLong(3, entity.getTotal());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, FilePageInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getPageSize());
        stmt.bindLong(3, entity.getTotal());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Boxes the column straight into a Long with no isNull check, since _id is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FilePageInfo readEntity(Cursor cursor, int offset) {
        // Columns offset, offset+1 and offset+2 become id, pageSize and total; the two counts are
        // read with getInt to fit the int fields.
        FilePageInfo entity = new FilePageInfo( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // pageSize
            cursor.getInt(offset + 2) // total
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FilePageInfo entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setPageSize(cursor.getInt(offset + 1));
        entity.setTotal(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(FilePageInfo entity, long rowId) {
        // Writes the row id back into the entity; for example, rowId 5 sets id to 5 and returns 5
        // as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FilePageInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FilePageInfo entity) {
        // Always throws: a primitive id is never null, so it cannot show whether the entity
        // already has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity FilePageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * long.class marks the key as primitive, which is why hasKey above cannot answer and
         * readKey never yields null.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property PageSize = new Property(1, int.class, "pageSize", false, "PAGE_SIZE");
        public final static Property Total = new Property(2, int.class, "total", false, "TOTAL");
    }

}
