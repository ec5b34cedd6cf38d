/*
 * Stores DeviceBluetoothInfo objects in the DEVICE_BLUETOOTH_INFO table for greenDAO. Both
 * bindValues methods fill statement parameters 1 to 3 in column order (SSID, NAME, MAC), and both
 * readEntity methods read the same three columns back from a cursor starting at offset.
 * createTable's column order, the Property indexes and these positions must therefore all agree.
 * The key is the entity's own SSID rather than a row id, so an entity needs an SSID before it can
 * be stored or looked up by key.
 */
package com.lornenex.app.lib.device.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.app.lib.device.module.DeviceBluetoothInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps DeviceBluetoothInfo rows keyed by SSID, so saving the Bluetooth name and MAC again for one
 * SSID replaces the stored pair rather than adding a row.
 */
public class DeviceBluetoothInfoDao extends AbstractDao<DeviceBluetoothInfo, String> {

    public static final String TABLENAME = "DEVICE_BLUETOOTH_INFO";

    public DeviceBluetoothInfoDao(DaoConfig config) {
        super(config);
    }

    public DeviceBluetoothInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS an existing table is left as it is, so a column added to this
        // statement later does not reach a file that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_BLUETOOTH_INFO\" (" + //
                "\"SSID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ssid
                "\"NAME\" TEXT," + // 1: name
                "\"MAC\" TEXT);"); // 2: mac
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_BLUETOOTH_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DeviceBluetoothInfo entity) {
        // The statement is reused from one entity to the next. Bindings are cleared first so that
        // a null field, which is skipped below, is stored as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(1, ssid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
    }

    /**
     * Binds in the same way as the SQLiteStatement variant, for greenDAO's Database wrapper, so a
     * change to the columns must be made in both methods.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, DeviceBluetoothInfo entity) {
        stmt.clearBindings();
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(1, ssid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is nonzero when the cursor puts other tables' columns first, so the key is
        // read relative to it and not from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DeviceBluetoothInfo readEntity(Cursor cursor, int offset) {
        DeviceBluetoothInfo entity = new DeviceBluetoothInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ssid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // mac
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceBluetoothInfo entity, int offset) {
        entity.setSsid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    public final String updateKeyAfterInsert(DeviceBluetoothInfo entity, long rowId) {
        // SQLite's rowId is ignored because the key is the SSID already set on the entity, not a
        // row number.
        return entity.getSsid();
    }

    @Override
    public String getKey(DeviceBluetoothInfo entity) {
        if(entity != null) {
            return entity.getSsid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceBluetoothInfo entity) {
        // An entity with a null SSID has no key, and the NOT NULL primary key column also refuses
        // to store it.
        return entity.getSsid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity DeviceBluetoothInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Index 0 and the true flag mark SSID as the primary key. Each index equals the cursor
         * column the readEntity methods use.
         */
        public final static Property ssidProperty = new Property(0, String.class, "ssid", true, "SSID");
        public final static Property nameProperty = new Property(1, String.class, "name", false, "NAME");
        public final static Property macProperty = new Property(2, String.class, "mac", false, "MAC");
    }

}
