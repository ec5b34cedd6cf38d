/*
 * Maps MileageFileInfo objects to rows of the MILEAGE_FILE_INFO SQLite table for greenDAO, keyed
 * by the file name string. The Properties ordinals set the column order that createTable, both
 * bindValues overloads and both readEntity overloads share: property ordinal n is bind index n+1
 * and cursor column offset+n. greenDAO's AbstractDao calls bindValues when writing an entity,
 * readEntity and readKey when loading rows, and getKey, hasKey and updateKeyAfterInsert to track
 * which row an entity belongs to. Any column change has to be made in all of these places, in the
 * same order.
 */
package com.lornenex.pro.dvr.vantrue.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.pro.dvr.vantrue.bean.MileageFileInfo;

import app.database.DaoSession2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "MILEAGE_FILE_INFO".
*/
public class MileageFileInfoDao extends AbstractDao<MileageFileInfo, String> {

    /**
     * Matches the quoted table name used in createTable and dropTable, for code that builds its
     * own SQL or queries.
     */
    public static final String TABLENAME = "MILEAGE_FILE_INFO";

    /**
     * Properties of entity MileageFileInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name; fileName is the only property flagged as key, which is why the DAO's key type is
         * String.
         */
        public final static Property FileName = new Property(0, String.class, "fileName", true, "FILE_NAME");
        /**
         * Primitive long and int properties map to NOT NULL INTEGER columns, while String
         * properties other than the key map to nullable TEXT columns.
         */
        public final static Property Length = new Property(1, long.class, "length", false, "LENGTH");
        public final static Property LocalLength = new Property(2, long.class, "localLength", false, "LOCAL_LENGTH");
        public final static Property DataSource = new Property(3, String.class, "dataSource", false, "DATA_SOURCE");
        public final static Property DownloadPath = new Property(4, String.class, "downloadPath", false, "DOWNLOAD_PATH");
        public final static Property LocalPath = new Property(5, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Position = new Property(6, long.class, "position", false, "POSITION");
        public final static Property ReadState = new Property(7, int.class, "readState", false, "READ_STATE");
        public final static Property LineNumber = new Property(8, int.class, "lineNumber", false, "LINE_NUMBER");
        public final static Property DeviceName = new Property(9, String.class, "deviceName", false, "DEVICE_NAME");
    }


    public MileageFileInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a session; the session is passed straight to the base class.
     */
    public MileageFileInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MILEAGE_FILE_INFO\" (" + //
                "\"FILE_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: fileName
                "\"LENGTH\" INTEGER NOT NULL ," + // 1: length
                "\"LOCAL_LENGTH\" INTEGER NOT NULL ," + // 2: localLength
                "\"DATA_SOURCE\" TEXT," + // 3: dataSource
                "\"DOWNLOAD_PATH\" TEXT," + // 4: downloadPath
                "\"LOCAL_PATH\" TEXT," + // 5: localPath
                "\"POSITION\" INTEGER NOT NULL ," + // 6: position
                "\"READ_STATE\" INTEGER NOT NULL ," + // 7: readState
                "\"LINE_NUMBER\" INTEGER NOT NULL ," + // 8: lineNumber
                "\"DEVICE_NAME\" TEXT);"); // 9: deviceName
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MILEAGE_FILE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, MileageFileInfo entity) {
        // Clearing first matters because a statement can be reused for several entities and a null
        // string field is skipped rather than bound; without this the slot would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String fileName = entity.getFileName();
        // A null fileName leaves slot 1 as NULL, which the NOT NULL primary key column rejects, so
        // an entity needs a file name before it is inserted.
        if (fileName != null) {
            stmt.bindString(1, fileName);
        }
        // Primitive getters cannot return null, so these slots are bound every time.
        stmt.bindLong(2, entity.getLength());
        stmt.bindLong(3, entity.getLocalLength());
 
        String dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindString(4, dataSource);
        }
 
        String downloadPath = entity.getDownloadPath();
        if (downloadPath != null) {
            stmt.bindString(5, downloadPath);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(6, localPath);
        }
        stmt.bindLong(7, entity.getPosition());
        stmt.bindLong(8, entity.getReadState());
        stmt.bindLong(9, entity.getLineNumber());
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(10, deviceName);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, MileageFileInfo entity) {
        // Same binding as the DatabaseStatement overload but for the platform SQLiteStatement; the
        // two must list the same ten slots in the same order.
        stmt.clearBindings();
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(1, fileName);
        }
        stmt.bindLong(2, entity.getLength());
        stmt.bindLong(3, entity.getLocalLength());
 
        String dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindString(4, dataSource);
        }
 
        String downloadPath = entity.getDownloadPath();
        if (downloadPath != null) {
            stmt.bindString(5, downloadPath);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(6, localPath);
        }
        stmt.bindLong(7, entity.getPosition());
        stmt.bindLong(8, entity.getReadState());
        stmt.bindLong(9, entity.getLineNumber());
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(10, deviceName);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column offset+0 is FILE_NAME; the offset lets this entity's columns start part way
        // through a cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MileageFileInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must equal the column order;
        // numeric columns are read without null checks because the schema declares them NOT NULL.
        MileageFileInfo entity = new MileageFileInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fileName
            cursor.getLong(offset + 1), // length
            cursor.getLong(offset + 2), // localLength
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dataSource
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // downloadPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // localPath
            cursor.getLong(offset + 6), // position
            cursor.getInt(offset + 7), // readState
            cursor.getInt(offset + 8), // lineNumber
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // deviceName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MileageFileInfo entity, int offset) {
        // Fills an existing instance, as greenDAO does when refreshing an entity, using the same
        // column offsets as the constructor form.
        entity.setFileName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLength(cursor.getLong(offset + 1));
        entity.setLocalLength(cursor.getLong(offset + 2));
        entity.setDataSource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDownloadPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPosition(cursor.getLong(offset + 6));
        entity.setReadState(cursor.getInt(offset + 7));
        entity.setLineNumber(cursor.getInt(offset + 8));
        entity.setDeviceName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(MileageFileInfo entity, long rowId) {
        // The key is the file name itself, not the SQLite row id, so rowId is ignored and the
        // entity is not changed.
        return entity.getFileName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MileageFileInfo entity) {
        // Unlike hasKey, this tolerates a null entity.
        if(entity != null) {
            return entity.getFileName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MileageFileInfo entity) {
        // Calls a getter on entity directly, so callers must pass a non-null entity; an empty file
        // name still counts as a key, only null does not.
        return entity.getFileName() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update methods write changes back to existing rows of
        // this table.
        return true;
    }
    
}
