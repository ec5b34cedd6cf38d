/*
 * Maps MileageInfo records to rows of MILEAGE_INFO for greenDAO, keyed by a Long id stored in the
 * _id column. The Properties ordinals fix the column order used by createTable, both bindValues
 * overloads and both readEntity overloads, with ordinal n bound at index n+1 and read at offset+n.
 * Unlike a string-keyed table, the key is the SQLite row id: an entity with a null id is inserted
 * with _id left NULL so SQLite assigns one, and updateKeyAfterInsert then copies that row id back
 * into the entity.
 */
package com.lornenex.pro.dvr.vantrue.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.pro.dvr.vantrue.bean.MileageInfo;

import app.database.DaoSession2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "MILEAGE_INFO".
*/
public class MileageInfoDao extends AbstractDao<MileageInfo, Long> {

    public static final String TABLENAME = "MILEAGE_INFO";

    /**
     * Properties of entity MileageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key uses the boxed Long so a new entity can exist without an id; its column is named
         * _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * createTime is also boxed and maps to a nullable INTEGER column, while latitude,
         * longitude, speed and the two elevation values are primitive doubles stored in NOT NULL
         * REAL columns.
         */
        public final static Property CreateTime = new Property(1, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Latitude = new Property(2, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, double.class, "longitude", false, "LONGITUDE");
        public final static Property LatTag = new Property(4, String.class, "latTag", false, "LAT_TAG");
        public final static Property LonTag = new Property(5, String.class, "lonTag", false, "LON_TAG");
        public final static Property Speed = new Property(6, double.class, "speed", false, "SPEED");
        public final static Property Elevation = new Property(7, double.class, "elevation", false, "ELEVATION");
        public final static Property ElevationDiff = new Property(8, double.class, "elevationDiff", false, "ELEVATION_DIFF");
        public final static Property DeviceName = new Property(9, String.class, "deviceName", false, "DEVICE_NAME");
    }


    public MileageInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MileageInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY it aliases the SQLite rowid, and AUTOINCREMENT makes
        // each new id larger than any id the table has used before, even after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"MILEAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CREATE_TIME\" INTEGER," + // 1: createTime
                "\"LATITUDE\" REAL NOT NULL ," + // 2: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 3: longitude
                "\"LAT_TAG\" TEXT," + // 4: latTag
                "\"LON_TAG\" TEXT," + // 5: lonTag
                "\"SPEED\" REAL NOT NULL ," + // 6: speed
                "\"ELEVATION\" REAL NOT NULL ," + // 7: elevation
                "\"ELEVATION_DIFF\" REAL NOT NULL ," + // 8: elevationDiff
                "\"DEVICE_NAME\" TEXT);"); // 9: deviceName
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MILEAGE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, MileageInfo entity) {
        // Clearing matters because the statement can be reused; the nullable slots skipped below
        // would otherwise keep the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving _id unbound, and so NULL, for a new entity makes SQLite choose the next row id;
        // binding an id writes a row with exactly that key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null createTime is stored as SQL NULL and comes back as null from readEntity.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(2, createTime);
        }
        // Primitive doubles are always bound, so these NOT NULL columns never receive NULL.
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
 
        String latTag = entity.getLatTag();
        if (latTag != null) {
            stmt.bindString(5, latTag);
        }
 
        String lonTag = entity.getLonTag();
        if (lonTag != null) {
            stmt.bindString(6, lonTag);
        }
        stmt.bindDouble(7, entity.getSpeed());
        stmt.bindDouble(8, entity.getElevation());
        stmt.bindDouble(9, entity.getElevationDiff());
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(10, deviceName);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, MileageInfo entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; a change to one
        // has to be copied to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(2, createTime);
        }
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
 
        String latTag = entity.getLatTag();
        if (latTag != null) {
            stmt.bindString(5, latTag);
        }
 
        String lonTag = entity.getLonTag();
        if (lonTag != null) {
            stmt.bindString(6, lonTag);
        }
        stmt.bindDouble(7, entity.getSpeed());
        stmt.bindDouble(8, entity.getElevation());
        stmt.bindDouble(9, entity.getElevationDiff());
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(10, deviceName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id, the first of this entity's columns; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MileageInfo readEntity(Cursor cursor, int offset) {
        // Id and createTime get null checks because their columns are nullable; the double columns
        // are read directly since they are NOT NULL.
        MileageInfo entity = new MileageInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // createTime
            cursor.getDouble(offset + 2), // latitude
            cursor.getDouble(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // latTag
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lonTag
            cursor.getDouble(offset + 6), // speed
            cursor.getDouble(offset + 7), // elevation
            cursor.getDouble(offset + 8), // elevationDiff
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // deviceName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MileageInfo entity, int offset) {
        // Refills an existing instance using the same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLatitude(cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.getDouble(offset + 3));
        entity.setLatTag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLonTag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSpeed(cursor.getDouble(offset + 6));
        entity.setElevation(cursor.getDouble(offset + 7));
        entity.setElevationDiff(cursor.getDouble(offset + 8));
        entity.setDeviceName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(MileageInfo entity, long rowId) {
        // Example: inserting an entity with a null id into a table whose largest used id is 41
        // gives rowId 42, which is stored in the entity and returned as its key, so later updates
        // and deletes address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MileageInfo entity) {
        // Tolerates null and returns null, whereas hasKey calls a getter on its argument directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MileageInfo entity) {
        // True only once an id is present, either set by the caller or copied in by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Permits greenDAO update calls on stored entities.
        return true;
    }
    
}
