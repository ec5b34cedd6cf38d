/*
 * Maps DeviceFileInfo objects to rows of a SQLite table through greenDAO and back, keyed by the
 * file name. Reads go through readEntity, which turns a cursor row into a new or existing entity;
 * writes go through bindValues, which fills insert or update statements. The positions of the 22
 * columns are fixed by the Property ordinals, the order of columns in createTable, the cursor
 * offsets and the bind indexes, so all four must stay in step. Four lookup methods each build
 * their query once under the DAO lock, keep it in a shared field, and then run a per-thread copy
 * with fresh parameters.
 */
package com.lornenex.app.lib.device.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.app.lib.device.module.DeviceFileInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The key type is String because the primary key is the NAME text column and not a numeric row id.
 */
public class DeviceFileInfoDao extends AbstractDao<DeviceFileInfo, String> {
    /**
     * Table name shared by createTable, dropTable and the quoted names inside their SQL.
     */
    public static final String TABLENAME = "DEVICE_FILE_INFO";

    /**
     * Column descriptors used to build query conditions; each ordinal is the zero-based column
     * position used by readEntity, and adding one gives the bind index in bindValues.
     */
    public static class Properties {
        /**
         * The fields here are declared out of ordinal order, so look at the ordinal and not at the
         * declaration order; for example isInternal is column 15, read at offset + 15 and bound at
         * index 16.
         */
        public static final Property isInternalProperty = new Property(15, Boolean.TYPE, "isInternal", false, "IS_INTERNAL");
        public static final Property viewTypeProperty = new Property(19, Integer.TYPE, "viewType", false, "VIEW_TYPE");
        public static final Property isLockedProperty = new Property(11, Integer.TYPE, "isLocked", false, "IS_LOCKED");
        public static final Property downloadStateProperty = new Property(10, Integer.TYPE, "downloadState", false, "DOWNLOAD_STATE");
        public static final Property createTimeProperty = new Property(6, String.class, "createTime", false, "CREATE_TIME");
        public static final Property mediaTypeProperty = new Property(12, Integer.TYPE, "mediaType", false, "MEDIA_TYPE");
        public static final Property localPathProperty = new Property(8, String.class, "localPath", false, "LOCAL_PATH");
        public static final Property downloadedProgressProperty = new Property(13, Long.TYPE, "downloadedProgress", false, "DOWNLOADED_PROGRESS");
        /**
         * The only descriptor flagged as primary key; NAME is the entity identity used by getKey,
         * hasKey and updateKeyAfterInsert.
         */
        public static final Property nameProperty = new Property(0, String.class, "name", true, "NAME");
        public static final Property isSelectedProperty = new Property(17, Boolean.TYPE, "isSelected", false, "IS_SELECTED");
        public static final Property enableSelectorProperty = new Property(16, Boolean.TYPE, "enableSelector", false, "ENABLE_SELECTOR");
        public static final Property useProperty = new Property(20, Integer.TYPE, "use", false, "USE");
        public static final Property lengthProperty = new Property(2, Long.TYPE, "length", false, "LENGTH");
        public static final Property strDownloadedProgressProperty = new Property(14, String.class, "strDownloadedProgress", false, "STR_DOWNLOADED_PROGRESS");
        public static final Property thumbnailPathProperty = new Property(9, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public static final Property absolutePathProperty = new Property(4, String.class, "absolutePath", false, "ABSOLUTE_PATH");
        public static final Property timeProperty = new Property(5, Long.TYPE, "time", false, "TIME");
        public static final Property strLengthProperty = new Property(7, String.class, "strLength", false, "STR_LENGTH");
        public static final Property dataSourceProperty = new Property(3, String.class, "dataSource", false, "DATA_SOURCE");
        public static final Property groupNameProperty = new Property(18, String.class, "groupName", false, "GROUP_NAME");
        /**
         * The id field is an ordinary NOT NULL integer column, not the key, so two rows may share
         * an id as long as their names differ.
         */
        public static final Property idProperty = new Property(1, Long.TYPE, "id", false, "ID");
        public static final Property folderProperty = new Property(21, String.class, "folder", false, "FOLDER");
    }

    /**
     * Cached compiled queries, each built lazily by its query method under synchronized(this) and
     * reused afterwards; they stay null until that method is first called.
     */
    public Query<DeviceFileInfo> folderQuery;
    public Query<DeviceFileInfo> folderAndMediaTypeQuery;
    public Query<DeviceFileInfo> groupNameAndMediaTypeQuery;
    public Query<DeviceFileInfo> groupNameAndFolderQuery;

    /**
     * Returning true lets greenDAO refresh an existing entity in place through readEntity(cursor,
     * entity, offset) rather than only creating new objects.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Reads the NAME column at the given offset; a NULL column gives a null key instead of an
     * empty string.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new entity by passing all 22 columns to the constructor in column order, starting
     * at offset, which is nonzero when the entity's columns follow other columns in a joined row.
     */
    @Override
    public DeviceFileInfo readEntity(Cursor cursor, int offset) {
        // z begins as true and is used only for the isSelected argument, so a nonzero IS_SELECTED
        // short gives true and zero gives false.
        boolean z = true;
        int i = offset + 0;
        int i2 = offset + 1;
        int i3 = offset + 2;
        // Text columns are checked with isNull first so that a SQL NULL becomes a Java null; the
        // numeric columns are NOT NULL in createTable and are read directly.
        String string = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        String string2 = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        int i4 = offset + 6;
        String string3 = cursor.isNull(i4) ? null : cursor.getString(i4);
        int i5 = offset + 7;
        String string4 = cursor.isNull(i5) ? null : cursor.getString(i5);
        int i6 = offset + 8;
        int i7 = offset + 9;
        // i5 is reused here, and from this point it refers to the USE column (offset + 20) and no
        // longer STR_LENGTH.
        i5 = offset + 20;
        int i8 = offset + 21;
        int i9 = offset + 10;
        int i10 = offset + 12;
        int i11 = offset + 13;
        int i12 = offset + 14;
        int i13 = offset + 15;
        int i14 = offset + 16;
        int i15 = offset + 17;
        int i16 = offset + 18;
        int i17 = offset + 19;
        // Booleans are stored as integers, so any nonzero value reads as true; for example a
        // stored 1 or 2 in IS_INTERNAL both give isInternal true.
        return new DeviceFileInfo(cursor.isNull(i) ? null : cursor.getString(i), cursor.getLong(i2), cursor.getLong(i3), string, string2, cursor.getLong(offset + 5), string3, string4, cursor.isNull(i6) ? null : cursor.getString(i6), cursor.isNull(i7) ? null : cursor.getString(i7), cursor.getInt(i9), cursor.getInt(offset + 11), cursor.getInt(i10), cursor.getLong(i11), cursor.isNull(i12) ? null : cursor.getString(i12), cursor.getShort(i13) != 0, cursor.getShort(i14) != 0, cursor.getShort(i15) == 0 ? false : z, cursor.isNull(i16) ? null : cursor.getString(i16), cursor.getInt(i17), cursor.getInt(i5), cursor.isNull(i8) ? null : cursor.getString(i8));
    }

    /**
     * Overwrites every field of an existing entity from the row, in the same column order as the
     * constructor version, so a refreshed object keeps no stale value.
     */
    @Override
    public void readEntity(Cursor cursor, DeviceFileInfo entity, int offset) {
        String str = null;
        boolean z = true;
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setLength(cursor.getLong(offset + 2));
        entity.setDataSource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAbsolutePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStrLength(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        int i = offset + 9;
        entity.setThumbnailPath(cursor.isNull(i) ? null : cursor.getString(i));
        entity.setDownloadState(cursor.getInt(offset + 10));
        entity.setIsLocked(cursor.getInt(offset + 11));
        entity.setMediaType(cursor.getInt(offset + 12));
        entity.setDownloadedProgress(cursor.getLong(offset + 13));
        entity.setStrDownloadedProgress(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsInternal(cursor.getShort(offset + 15) != 0);
        entity.setEnableSelector(cursor.getShort(offset + 16) != 0);
        // The same nonzero rule as the other booleans, written as a branch: z stays true unless
        // the IS_SELECTED short is 0.
        if (cursor.getShort(offset + 17) == 0) {
            z = false;
        }
        entity.setIsSelected(z);
        entity.setGroupName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setViewType(cursor.getInt(offset + 19));
        entity.setUse(cursor.getInt(offset + 20));
        // str starts as null, so a NULL FOLDER column clears the entity's folder and does not
        // leave the old value.
        if (!cursor.isNull(offset + 21)) {
            str = cursor.getString(offset + 21);
        }
        entity.setFolder(str);
    }

    /**
     * The row id SQLite returns is ignored because the key is the name that was just written, not
     * the generated rowid.
     */
    @Override
    public final String updateKeyAfterInsert(DeviceFileInfo entity, long rowId) {
        return entity.getName();
    }

    /**
     * A null entity gives a null key instead of throwing.
     */
    @Override
    public String getKey(DeviceFileInfo entity) {
        return entity != null ? entity.getName() : null;
    }

    /**
     * Unlike getKey, this calls getName on the entity directly, so it must not be given null.
     */
    @Override
    public boolean hasKey(DeviceFileInfo entity) {
        return entity.getName() != null;
    }

    /**
     * Returns rows whose FOLDER equals the argument, newest TIME first.
     */
    public List<DeviceFileInfo> queryByFolder(String folder) {
        // Locking on the DAO keeps two threads from building and storing the shared query at the
        // same moment.
        synchronized (this) {
            if (this.folderQuery == null) {
                QueryBuilder<DeviceFileInfo> queryBuilder = queryBuilder();
                // The null in eq is only a placeholder for parameter 0; the real value is set on
                // each call.
                queryBuilder.where(Properties.folderProperty.eq(null));
                // Raw ordering on the table alias T puts the largest TIME first.
                queryBuilder.orderRaw("T.'TIME' DESC");
                this.folderQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own Query instance, so setParameter here does not
        // change the parameters another thread is running with.
        Query<DeviceFileInfo> query = this.folderQuery.forCurrentThread();
        // Parameter indexes follow the order of the where calls, so index 0 is the first
        // condition.
        query.setParameter(0, folder);
        return query.list();
    }

    /**
     * Matches both FOLDER and MEDIA_TYPE, with folder as parameter 0 and mediaType as parameter 1,
     * in the order the where clauses were added.
     */
    public List<DeviceFileInfo> queryByFolderAndMediaType(String folder, int mediaType) {
        synchronized (this) {
            if (this.folderAndMediaTypeQuery == null) {
                QueryBuilder<DeviceFileInfo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.folderProperty.eq(null));
                queryBuilder.where(Properties.mediaTypeProperty.eq(null));
                queryBuilder.orderRaw("T.'TIME' DESC");
                this.folderAndMediaTypeQuery = queryBuilder.build();
            }
        }
        Query<DeviceFileInfo> query = this.folderAndMediaTypeQuery.forCurrentThread();
        query.setParameter(0, folder);
        query.setParameter(1, mediaType);
        return query.list();
    }

    /**
     * Same pattern as the folder queries, but filters on GROUP_NAME and MEDIA_TYPE; for example
     * ("a", 2) returns rows in group "a" with media type 2, newest first.
     */
    public List<DeviceFileInfo> queryByGroupNameAndMediaType(String groupName, int mediaType) {
        synchronized (this) {
            if (this.groupNameAndMediaTypeQuery == null) {
                QueryBuilder<DeviceFileInfo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.groupNameProperty.eq(null));
                queryBuilder.where(Properties.mediaTypeProperty.eq(null));
                queryBuilder.orderRaw("T.'TIME' DESC");
                this.groupNameAndMediaTypeQuery = queryBuilder.build();
            }
        }
        Query<DeviceFileInfo> query = this.groupNameAndMediaTypeQuery.forCurrentThread();
        query.setParameter(0, groupName);
        query.setParameter(1, mediaType);
        return query.list();
    }

    /**
     * Filters on both GROUP_NAME and FOLDER; because the builder compares them with eq, a null
     * argument matches no rows.
     */
    public List<DeviceFileInfo> queryByGroupNameAndFolder(String groupName, String folder) {
        synchronized (this) {
            if (this.groupNameAndFolderQuery == null) {
                QueryBuilder<DeviceFileInfo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.groupNameProperty.eq(null));
                queryBuilder.where(Properties.folderProperty.eq(null));
                queryBuilder.orderRaw("T.'TIME' DESC");
                this.groupNameAndFolderQuery = queryBuilder.build();
            }
        }
        Query<DeviceFileInfo> query = this.groupNameAndFolderQuery.forCurrentThread();
        query.setParameter(0, groupName);
        query.setParameter(1, folder);
        return query.list();
    }

    /**
     * With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so running it on an
     * existing table does nothing and raises no error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String str = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder append = new StringBuilder().append("CREATE TABLE ");
        String str2 = str;
        // Column order here must match the Property ordinals: NAME is the text primary key at
        // position 0 and FOLDER is last at 21; every boolean and number column is NOT NULL, and
        // only the text columns accept NULL.
        db.execSQL(append.append(str2).append("\"DEVICE_FILE_INFO\" (").append("\"NAME\" TEXT PRIMARY KEY NOT NULL ,").append("\"ID\" INTEGER NOT NULL ,").append("\"LENGTH\" INTEGER NOT NULL ,").append("\"DATA_SOURCE\" TEXT,").append("\"ABSOLUTE_PATH\" TEXT,").append("\"TIME\" INTEGER NOT NULL ,").append("\"CREATE_TIME\" TEXT,").append("\"STR_LENGTH\" TEXT,").append("\"LOCAL_PATH\" TEXT,").append("\"THUMBNAIL_PATH\" TEXT,").append("\"DOWNLOAD_STATE\" INTEGER NOT NULL ,").append("\"IS_LOCKED\" INTEGER NOT NULL ,").append("\"MEDIA_TYPE\" INTEGER NOT NULL ,").append("\"DOWNLOADED_PROGRESS\" INTEGER NOT NULL ,").append("\"STR_DOWNLOADED_PROGRESS\" TEXT,").append("\"IS_INTERNAL\" INTEGER NOT NULL ,").append("\"ENABLE_SELECTOR\" INTEGER NOT NULL ,").append("\"IS_SELECTED\" INTEGER NOT NULL ,").append("\"GROUP_NAME\" TEXT,").append("\"VIEW_TYPE\" INTEGER NOT NULL ,").append("\"USE\" INTEGER NOT NULL ,").append("\"FOLDER\" TEXT);").toString());
    }

    /**
     * With ifExists set, dropping a table that is not there does nothing and raises no error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"DEVICE_FILE_INFO\"").toString());
    }

    /**
     * Bind indexes are one-based, so column ordinal n is bound at n + 1; for example FOLDER,
     * ordinal 21, is bound at 22.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, DeviceFileInfo entity) {
        // Clearing first matters because the statement is reused: a null string field is simply
        // not bound, so it must become NULL rather than keep the previous entity's value.
        stmt.clearBindings();
        // NAME is NOT NULL in the table, so an entity with a null name leaves parameter 1 unbound
        // and the insert fails the constraint.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getLength());
        String dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindString(4, dataSource);
        }
        String absolutePath = entity.getAbsolutePath();
        if (absolutePath != null) {
            stmt.bindString(5, absolutePath);
        }
        stmt.bindLong(6, entity.getTime());
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }
        String strLength = entity.getStrLength();
        if (strLength != null) {
            stmt.bindString(8, strLength);
        }
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(9, localPath);
        }
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(10, thumbnailPath);
        }
        stmt.bindLong(11, entity.getDownloadState());
        stmt.bindLong(12, entity.getIsLocked());
        stmt.bindLong(13, entity.getMediaType());
        stmt.bindLong(14, entity.getDownloadedProgress());
        String strDownloadedProgress = entity.getStrDownloadedProgress();
        if (strDownloadedProgress != null) {
            stmt.bindString(15, strDownloadedProgress);
        }
        // Booleans are written as 1 or 0 to match the nonzero test in readEntity.
        stmt.bindLong(16, entity.getIsInternal() ? 1 : 0);
        stmt.bindLong(17, entity.getEnableSelector() ? 1 : 0);
        stmt.bindLong(18, entity.getIsSelected() ? 1 : 0);
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(19, groupName);
        }
        stmt.bindLong(20, entity.getViewType());
        stmt.bindLong(21, entity.getUse());
        String folder = entity.getFolder();
        if (folder != null) {
            stmt.bindString(22, folder);
        }
    }

    /**
     * Performs the same binding as the SQLiteStatement version, but through greenDAO's
     * DatabaseStatement wrapper; any column change has to be made in both methods.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, DeviceFileInfo entity) {
        stmt.clearBindings();
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getLength());
        String dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindString(4, dataSource);
        }
        String absolutePath = entity.getAbsolutePath();
        if (absolutePath != null) {
            stmt.bindString(5, absolutePath);
        }
        stmt.bindLong(6, entity.getTime());
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }
        String strLength = entity.getStrLength();
        if (strLength != null) {
            stmt.bindString(8, strLength);
        }
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(9, localPath);
        }
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(10, thumbnailPath);
        }
        stmt.bindLong(11, entity.getDownloadState());
        stmt.bindLong(12, entity.getIsLocked());
        stmt.bindLong(13, entity.getMediaType());
        stmt.bindLong(14, entity.getDownloadedProgress());
        String strDownloadedProgress = entity.getStrDownloadedProgress();
        if (strDownloadedProgress != null) {
            stmt.bindString(15, strDownloadedProgress);
        }
        stmt.bindLong(16, entity.getIsInternal() ? 1 : 0);
        stmt.bindLong(17, entity.getEnableSelector() ? 1 : 0);
        stmt.bindLong(18, entity.getIsSelected() ? 1 : 0);
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(19, groupName);
        }
        stmt.bindLong(20, entity.getViewType());
        stmt.bindLong(21, entity.getUse());
        String folder = entity.getFolder();
        if (folder != null) {
            stmt.bindString(22, folder);
        }
    }

    /**
     * Builds the DAO without a session.
     */
    public DeviceFileInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO with a session passed on to AbstractDao.
     */
    public DeviceFileInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }
}
