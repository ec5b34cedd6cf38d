/*
 * Persists group records in SQLite through greenDAO, keyed by a primitive long timestamp that the
 * caller must set before insert. bindValues stores the isShowing flag as 1 or 0 and writes the
 * text fields only when they are non-null. readEntity reverses this, treating any nonzero stored
 * value as true. Loaded and inserted entities pass through attachEntity, which gives them the
 * DaoSession2 held by this DAO. Two groups with the same timestamp cannot both be stored, since
 * the timestamp is the primary key.
 */
package com.lornenex.app.lib.device.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.app.lib.device.module.GroupInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps GroupInfo rows keyed by their timestamp (the time of the group's first file). The file lists
 * are not columns; the entity loads them through DeviceFileInfoDao once attached to the session.
 */
public class GroupInfoDao extends AbstractDao<GroupInfo, Long> {

    public static final String TABLENAME = "GROUP_INFO";

    /**
     * Set only by the two-argument constructor; otherwise attachEntity passes null to every
     * entity.
     */
    private DaoSession2 daoSession;

    public GroupInfoDao(DaoConfig config) {
        super(config);
    }

    public GroupInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // TIMESTAMP is INTEGER PRIMARY KEY and therefore the rowid, so a value such as
        // 1700000000000 is stored as the row number itself.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO\" (" + //
                "\"TIMESTAMP\" INTEGER PRIMARY KEY NOT NULL ," + // 0: timestamp
                "\"GROUP_NAME\" TEXT," + // 1: groupName
                "\"IS_SHOWING\" INTEGER NOT NULL ," + // 2: isShowing
                "\"MEDIA_TYPE\" INTEGER NOT NULL ," + // 3: mediaType
                "\"FOLDER\" TEXT);"); // 4: folder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists keeps the drop from failing when the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GroupInfo entity) {
        stmt.clearBindings();
        // Always bound, since a long cannot be null; an insert whose timestamp matches an existing
        // row fails on the primary key.
        stmt.bindLong(1, entity.getTimestamp());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
        // SQLite has no boolean type, so the flag is stored as the integer 1 or 0.
        stmt.bindLong(3, entity.getIsShowing() ? 1L: 0L);
        stmt.bindLong(4, entity.getMediaType());
 
        // A null folder leaves parameter 5 unbound, which clearBindings has reset to NULL.
        String folder = entity.getFolder();
        if (folder != null) {
            stmt.bindString(5, folder);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GroupInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
        stmt.bindLong(3, entity.getIsShowing() ? 1L: 0L);
        stmt.bindLong(4, entity.getMediaType());
 
        String folder = entity.getFolder();
        if (folder != null) {
            stmt.bindString(5, folder);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed: the column is NOT NULL, and a primitive long key cannot
        // represent null anyway.
        return cursor.getLong(offset + 0);
    }

    @Override
    public GroupInfo readEntity(Cursor cursor, int offset) {
        // isShowing is read as getShort != 0, so a stored 1 gives true, 0 gives false, and any
        // other nonzero value such as 2 also gives true.
        GroupInfo entity = new GroupInfo( //
            cursor.getLong(offset + 0), // timestamp
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
            cursor.getShort(offset + 2) != 0, // isShowing
            cursor.getInt(offset + 3), // mediaType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // folder
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupInfo entity, int offset) {
        entity.setTimestamp(cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsShowing(cursor.getShort(offset + 2) != 0);
        entity.setMediaType(cursor.getInt(offset + 3));
        entity.setFolder(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    public final Long updateKeyAfterInsert(GroupInfo entity, long rowId) {
        // rowId equals the bound timestamp because the column aliases the rowid, so a normal
        // insert leaves the value unchanged.
        entity.setTimestamp(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupInfo entity) {
        if(entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupInfo entity) {
        // A primitive long key is never null, so presence cannot be tested and this always throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Gives the entity the session its to-many lists are loaded through. */
    @Override
    protected final void attachEntity(GroupInfo entity) {
        // The base class registers the entity before the session is set, so the entity has its
        // session on return whether it came from a load or an insert.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Properties of entity GroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 match the column order; IsShowing is declared as boolean.class while the
         * column holds 0 or 1.
         */
        public final static Property Timestamp = new Property(0, long.class, "timestamp", true, "TIMESTAMP");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property IsShowing = new Property(2, boolean.class, "isShowing", false, "IS_SHOWING");
        public final static Property MediaType = new Property(3, int.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property Folder = new Property(4, String.class, "folder", false, "FOLDER");
    }

}
