/*
 * Maps DeviceWiFiInfo entities to rows of the DEVICE_WI_FI_INFO table for greenDAO, keyed by the
 * SSID string. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity into statement parameters 1 to 3, and readKey and both readEntity methods read it back
 * from cursor columns offset to offset+2. All of them, and Properties, share one column order
 * (ssid, password, time), so a change to one must be repeated in the others.
 */
package com.lornenex.app.lib.device.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.app.lib.device.module.DeviceWiFiInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DeviceWiFiInfoDao extends AbstractDao<DeviceWiFiInfo, String> {

    public static final String TABLENAME = "DEVICE_WI_FI_INFO";

    public DeviceWiFiInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceWiFiInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_WI_FI_INFO\" (" + //
                "\"SSID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ssid
                "\"PASSWORD\" TEXT," + // 1: password
                "\"TIME\" INTEGER NOT NULL );"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_WI_FI_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, DeviceWiFiInfo entity) {
        // The statement object is reused between entities, and a null field skips its bind below;
        // clearing first makes such a parameter NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        String ssid = entity.getSsid();
        // A null ssid leaves parameter 1 NULL, which the NOT NULL primary key rejects, so an
        // entity needs its ssid set before it is stored.
        if (ssid != null) {
            stmt.bindString(1, ssid);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
        // time is a primitive long, so it is bound every time with no null check, matching its NOT
        // NULL column.
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DeviceWiFiInfo entity) {
        stmt.clearBindings();
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(1, ssid);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row; for example, with
        // offset 4 the ssid is read from column 4 and time from column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceWiFiInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow table order, so columns offset, offset+1 and offset+2 become ssid,
        // password and time; time skips the isNull check because its column is NOT NULL.
        DeviceWiFiInfo entity = new DeviceWiFiInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ssid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // password
            cursor.getLong(offset + 2) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceWiFiInfo entity, int offset) {
        entity.setSsid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPassword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(DeviceWiFiInfo entity, long rowId) {
        // The key is the ssid itself, so the SQLite rowId is ignored and the entity is left
        // unchanged.
        return entity.getSsid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DeviceWiFiInfo entity) {
        if(entity != null) {
            return entity.getSsid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DeviceWiFiInfo entity) {
        // An entity counts as keyed only once its ssid is non-null; unlike getKey, this
        // dereferences entity without a null check.
        return entity.getSsid() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity DeviceWiFiInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position used with the cursor offsets above, and true
         * marks SSID as the primary key.
         */
        public final static Property Ssid = new Property(0, String.class, "ssid", true, "SSID");
        public final static Property Password = new Property(1, String.class, "password", false, "PASSWORD");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }

}
