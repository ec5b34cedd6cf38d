/*
 * Converts DeviceManagerInfo objects to and from rows of a three-column SQLite table for greenDAO.
 * greenDAO calls createTable once when it sets up the schema, calls bindValues on every insert or
 * update, and calls readKey and readEntity when it loads query results. Every column is an integer
 * declared NOT NULL, so id, manager and useNet travel as plain numbers with no null checks. The id
 * is the primary key, so inserting an id that is already stored fails instead of adding a second
 * row.
 */
package com.lornenex.app.lib.device.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.app.lib.device.module.DeviceManagerInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps DeviceManagerInfo rows with a primitive long id that the caller sets (the creation time).
 */
public class DeviceManagerInfoDao extends AbstractDao<DeviceManagerInfo, Long> {

    public static final String TABLENAME = "DEVICE_MANAGER_INFO";

    public DeviceManagerInfoDao(DaoConfig config) {
        super(config);
    }

    public DeviceManagerInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so calling this on a database that already has the table
        // does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and the caller's id becomes
        // the row number itself.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_MANAGER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"MANAGER\" INTEGER NOT NULL ," + // 1: manager
                "\"USE_NET\" INTEGER NOT NULL );"); // 2: useNet
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table deletes every stored row with it; ifExists keeps a missing table from
        // raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_MANAGER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DeviceManagerInfo entity) {
        // A reused compiled statement keeps its earlier bindings, so clearing them first stops one
        // entity's values from carrying into the next.
        stmt.clearBindings();
        // Parameter numbers start at 1 while cursor columns start at 0, so id is parameter 1 here
        // but offset + 0 in readEntity.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getManager());
        stmt.bindLong(3, entity.getUseNet());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DeviceManagerInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getManager());
        stmt.bindLong(3, entity.getUseNet());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, so the same code works
        // whether or not other columns come first.
        return cursor.getLong(offset + 0);
    }

    @Override
    public DeviceManagerInfo readEntity(Cursor cursor, int offset) {
        DeviceManagerInfo entity = new DeviceManagerInfo( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // manager
            cursor.getInt(offset + 2) // useNet
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceManagerInfo entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setManager(cursor.getInt(offset + 1));
        entity.setUseNet(cursor.getInt(offset + 2));
     }

    @Override
    public final Long updateKeyAfterInsert(DeviceManagerInfo entity, long rowId) {
        // Because _id aliases the rowid, rowId equals the id that was bound. For example, an id of
        // 1700000000000 comes back as 1700000000000, so a normal insert leaves the value
        // unchanged.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceManagerInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceManagerInfo entity) {
        // The key is a primitive long that can never be null, so there is no absent-key state to
        // report and this always throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity DeviceManagerInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order in createTable and the cursor offsets in
         * readEntity.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Manager = new Property(1, int.class, "manager", false, "MANAGER");
        public final static Property UseNet = new Property(2, int.class, "useNet", false, "USE_NET");
    }

}
