/*
 * greenDAO's AbstractDao drives the table through these overrides. createTable and dropTable
 * handle the schema, entities go into statements through bindValues, and they come back out of
 * cursor rows through readKey and readEntity. Statement slots are 1-based and cursor reads use
 * 0-based offsets, both in the order KEY, VALUE. The key is the entity's own text, so no rowid is
 * written back after an insert.
 */
package com.lornenex.pro.dvr.vantrue.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.pro.dvr.vantrue.bean.PlateNumberInfo;

import app.database.DaoSession2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLATE_NUMBER_INFO".
 */
public class PlateNumberInfoDao extends AbstractDao<PlateNumberInfo, String> {

    public static final String TABLENAME = "PLATE_NUMBER_INFO";

    /**
     * Properties of entity PlateNumberInfo.<br/>
     * Named as PlateNumberDelegate queries them.
     */
    public static class Properties {
        /**
         * key is the primary key, so insertOrReplace of an existing key overwrites its value.
         */
        public final static Property KeyProperty = new Property(0, String.class, "key", true, "KEY");
        /**
         * Ordinal 1 matches statement slot 2 and cursor offset + 1.
         */
        public final static Property ValueProperty = new Property(1, String.class, "value", false, "VALUE");
    }


    public PlateNumberInfoDao(DaoConfig config) {
        super(config);
    }

    public PlateNumberInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, which makes creating an existing table a no-op rather
        // than an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLATE_NUMBER_INFO\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT);"); // 1: value
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLATE_NUMBER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PlateNumberInfo entity) {
        // The statement is reused across entities, so old bindings are cleared first. A null field
        // is then left unbound, which means SQL NULL, and a null key fails the NOT NULL
        // constraint.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    /**
     * This binds the same values for greenDAO's Database abstraction, so the two overloads must
     * stay identical.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, PlateNumberInfo entity) {
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public PlateNumberInfo readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's order, key then value, and a NULL column becomes
        // null.
        return new PlateNumberInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
        );
    }

    @Override
    public void readEntity(Cursor cursor, PlateNumberInfo entity, int offset) {
        // This refills an existing entity in place from the same columns.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public final String updateKeyAfterInsert(PlateNumberInfo entity, long rowId) {
        // The key is the text the caller supplied, so the rowid is not used.
        return entity.getKey();
    }

    @Override
    public String getKey(PlateNumberInfo entity) {
        // This returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlateNumberInfo entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getKey() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // true lets greenDAO update existing rows of this entity.
        return true;
    }

}
