/*
 * Persists folder records in SQLite through greenDAO, using a nullable Long number as the key so
 * that SQLite can choose it on insert. When number is null, bindValues leaves it unbound, SQLite
 * assigns the next rowid, and updateKeyAfterInsert copies that rowid back into the entity. Every
 * entity greenDAO loads or inserts passes through attachEntity, which hands it the DaoSession2
 * this DAO was built with. Only the constructor that takes a session sets that field.
 */
package com.lornenex.app.lib.device.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.app.lib.device.module.FolderInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps FolderInfo rows keyed by their Long number. The file lists and textRes are not columns; the
 * lists are loaded through DeviceFileInfoDao by the entity once it is attached to the session.
 */
public class FolderInfoDao extends AbstractDao<FolderInfo, Long> {

    public static final String TABLENAME = "FOLDER_INFO";

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands each
     * entity a null session.
     */
    private DaoSession2 daoSession;

    public FolderInfoDao(DaoConfig config) {
        super(config);
    }

    public FolderInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // NUMBER is INTEGER PRIMARY KEY without NOT NULL, so it aliases the rowid. A NULL value on
        // insert is replaced by a new rowid, usually one above the current largest.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLDER_INFO\" (" + //
                "\"NUMBER\" INTEGER PRIMARY KEY ," + // 0: number
                "\"CHILD_PATH\" TEXT," + // 1: childPath
                "\"MEDIA_TYPE\" INTEGER NOT NULL ," + // 2: mediaType
                "\"PARENT_PATH\" TEXT," + // 3: parentPath
                "\"USE\" INTEGER NOT NULL );"); // 4: use
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLDER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, FolderInfo entity) {
        stmt.clearBindings();
 
        // A null number is left unbound so that SQLite assigns it. A set number such as 5 is
        // stored as key 5, and the insert fails if row 5 already exists.
        Long number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(1, number);
        }
 
        String childPath = entity.getChildPath();
        if (childPath != null) {
            stmt.bindString(2, childPath);
        }
        // mediaType and use are primitive ints bound as longs; their columns are NOT NULL, so they
        // are always written.
        stmt.bindLong(3, entity.getMediaType());
 
        String parentPath = entity.getParentPath();
        if (parentPath != null) {
            stmt.bindString(4, parentPath);
        }
        stmt.bindLong(5, entity.getUse());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, FolderInfo entity) {
        stmt.clearBindings();
 
        Long number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(1, number);
        }
 
        String childPath = entity.getChildPath();
        if (childPath != null) {
            stmt.bindString(2, childPath);
        }
        stmt.bindLong(3, entity.getMediaType());
 
        String parentPath = entity.getParentPath();
        if (parentPath != null) {
            stmt.bindString(4, parentPath);
        }
        stmt.bindLong(5, entity.getUse());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL in the key column becomes a null Long, matching the entity's nullable key type
        // rather than turning into 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FolderInfo readEntity(Cursor cursor, int offset) {
        FolderInfo entity = new FolderInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // number
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // childPath
            cursor.getInt(offset + 2), // mediaType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parentPath
            cursor.getInt(offset + 4) // use
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FolderInfo entity, int offset) {
        // Sets the same five fields as the constructor form, so an in-memory instance can be
        // refreshed without replacing it.
        entity.setNumber(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChildPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMediaType(cursor.getInt(offset + 2));
        entity.setParentPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUse(cursor.getInt(offset + 4));
     }

    @Override
    public final Long updateKeyAfterInsert(FolderInfo entity, long rowId) {
        // Writes the assigned rowid back into the entity. For example, inserting with number null
        // into a table whose largest NUMBER is 7 usually gives rowId 8, and the entity then holds
        // 8.
        entity.setNumber(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FolderInfo entity) {
        if(entity != null) {
            return entity.getNumber();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FolderInfo entity) {
        // True once a number is set, either by the caller or by updateKeyAfterInsert; greenDAO's
        // save uses this to choose between update and insert.
        return entity.getNumber() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Gives the entity the session its to-many lists are loaded through. */
    @Override
    protected final void attachEntity(FolderInfo entity) {
        // The base class registers the entity first, and the session is then set on every attached
        // entity, whether it was loaded by a query or just inserted.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Properties of entity FolderInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * These field names are lowercase, unlike the other DAOs, so queries refer to
         * FolderInfoDao.Properties.number; ordinals 0 to 4 match the column order.
         */
        public final static Property number = new Property(0, Long.class, "number", true, "NUMBER");
        public final static Property childPath = new Property(1, String.class, "childPath", false, "CHILD_PATH");
        public final static Property mediaType = new Property(2, int.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property parentPath = new Property(3, String.class, "parentPath", false, "PARENT_PATH");
        public final static Property use = new Property(4, int.class, "use", false, "USE");
    }

}
