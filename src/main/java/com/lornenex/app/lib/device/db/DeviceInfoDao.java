/*
 * Stores DeviceInfo objects in the DEVICE_INFO table, which has seventeen columns: an
 * autoincrement _id, fifteen text fields and CREATE_TIME. Both bindValues methods write parameters
 * 1 to 17 in column order, and both readEntity methods read offset+0 to offset+16 back. Properties
 * gives queries the same indexes, so createTable, the binders, the readers and Properties must all
 * change together. The id stays null until the first insert, when updateKeyAfterInsert copies
 * SQLite's row id into the entity. From then on hasKey is true and greenDAO can update or delete
 * the row by that id.
 */
package com.lornenex.app.lib.device.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.app.lib.device.module.DeviceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps DeviceInfo rows with a database-assigned Long id; MAC and SS_ID are ordinary columns, so one
 * device may appear in several rows, told apart by CREATE_TIME.
 */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, Long> {

    public static final String TABLENAME = "DEVICE_INFO";

    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }

    public DeviceInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS leaves an existing table untouched, so columns added here later are not
        // added to a file that already holds DEVICE_INFO.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // AUTOINCREMENT means an _id is never given out again, even after its row is deleted.
        // CREATE_TIME is the only column declared NOT NULL, which matches its primitive long
        // getter.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAC\" TEXT," + // 1: MAC
                "\"SS_ID\" TEXT," + // 2: ssId
                "\"CMD\" TEXT," + // 3: Cmd
                "\"STATUS\" TEXT," + // 4: Status
                "\"CUST_NAME\" TEXT," + // 5: CustName
                "\"CUST_CODE\" TEXT," + // 6: CustCode
                "\"BRAND_CODE\" TEXT," + // 7: BrandCode
                "\"BOARD\" TEXT," + // 8: Board
                "\"CHIP\" TEXT," + // 9: Chip
                "\"SDK\" TEXT," + // 10: SDK
                "\"LCD\" TEXT," + // 11: LCD
                "\"CAT\" TEXT," + // 12: Cat
                "\"CMD_VER\" TEXT," + // 13: CmdVer
                "\"TYPE\" TEXT," + // 14: Type
                "\"STRING\" TEXT," + // 15: String
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 16: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // The statement is reused, so bindings are cleared first. A null field is then left
        // unbound and stored as NULL instead of keeping an earlier entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, which SQLite takes as NULL, so the INTEGER PRIMARY
        // KEY receives a new row id. An id that is already set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String MAC = entity.getMAC();
        if (MAC != null) {
            stmt.bindString(2, MAC);
        }
 
        String ssId = entity.getSsId();
        if (ssId != null) {
            stmt.bindString(3, ssId);
        }
 
        String Cmd = entity.getCmd();
        if (Cmd != null) {
            stmt.bindString(4, Cmd);
        }
 
        String Status = entity.getStatus();
        if (Status != null) {
            stmt.bindString(5, Status);
        }
 
        String CustName = entity.getCustName();
        if (CustName != null) {
            stmt.bindString(6, CustName);
        }
 
        String CustCode = entity.getCustCode();
        if (CustCode != null) {
            stmt.bindString(7, CustCode);
        }
 
        String BrandCode = entity.getBrandCode();
        if (BrandCode != null) {
            stmt.bindString(8, BrandCode);
        }
 
        String Board = entity.getBoard();
        if (Board != null) {
            stmt.bindString(9, Board);
        }
 
        String Chip = entity.getChip();
        if (Chip != null) {
            stmt.bindString(10, Chip);
        }
 
        String SDK = entity.getSDK();
        if (SDK != null) {
            stmt.bindString(11, SDK);
        }
 
        String LCD = entity.getLCD();
        if (LCD != null) {
            stmt.bindString(12, LCD);
        }
 
        String Cat = entity.getCat();
        if (Cat != null) {
            stmt.bindString(13, Cat);
        }
 
        String CmdVer = entity.getCmdVer();
        if (CmdVer != null) {
            stmt.bindString(14, CmdVer);
        }
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(15, Type);
        }
 
        // From here to the end of the method, the name String refers to this local variable, so
        // code added below that needs the type must write java.lang.String.
        String String = entity.getString();
        if (String != null) {
            stmt.bindString(16, String);
        }
        // getCreateTime returns a primitive, so it is always bound without a null check and the
        // NOT NULL column is always filled.
        stmt.bindLong(17, entity.getCreateTime());
    }

    /**
     * This method must stay identical to the SQLiteStatement variant. greenDAO calls this one
     * through its Database wrapper.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String MAC = entity.getMAC();
        if (MAC != null) {
            stmt.bindString(2, MAC);
        }
 
        String ssId = entity.getSsId();
        if (ssId != null) {
            stmt.bindString(3, ssId);
        }
 
        String Cmd = entity.getCmd();
        if (Cmd != null) {
            stmt.bindString(4, Cmd);
        }
 
        String Status = entity.getStatus();
        if (Status != null) {
            stmt.bindString(5, Status);
        }
 
        String CustName = entity.getCustName();
        if (CustName != null) {
            stmt.bindString(6, CustName);
        }
 
        String CustCode = entity.getCustCode();
        if (CustCode != null) {
            stmt.bindString(7, CustCode);
        }
 
        String BrandCode = entity.getBrandCode();
        if (BrandCode != null) {
            stmt.bindString(8, BrandCode);
        }
 
        String Board = entity.getBoard();
        if (Board != null) {
            stmt.bindString(9, Board);
        }
 
        String Chip = entity.getChip();
        if (Chip != null) {
            stmt.bindString(10, Chip);
        }
 
        String SDK = entity.getSDK();
        if (SDK != null) {
            stmt.bindString(11, SDK);
        }
 
        String LCD = entity.getLCD();
        if (LCD != null) {
            stmt.bindString(12, LCD);
        }
 
        String Cat = entity.getCat();
        if (Cat != null) {
            stmt.bindString(13, Cat);
        }
 
        String CmdVer = entity.getCmdVer();
        if (CmdVer != null) {
            stmt.bindString(14, CmdVer);
        }
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(15, Type);
        }
 
        String String = entity.getString();
        if (String != null) {
            stmt.bindString(16, String);
        }
        stmt.bindLong(17, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read relative to offset so that it works when other columns come first in the
        // cursor. It is null only if the _id cell is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column positions. A column inserted in the middle
        // shifts every later offset here, in the binders and in Properties.
        DeviceInfo entity = new DeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // MAC
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ssId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Cmd
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // CustName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // CustCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // BrandCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Board
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Chip
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // SDK
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // LCD
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Cat
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // CmdVer
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Type
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // String
            cursor.getLong(offset + 16) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Fills an entity that already exists instead of building a new one. greenDAO's refresh
        // uses this so that holders of the object see the reloaded values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMAC(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSsId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCmd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCustCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBrandCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBoard(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChip(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSDK(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLCD(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCat(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCmdVer(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setString(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // getLong returns 0 for a NULL cell, which the NOT NULL constraint prevents for rows
        // written through this DAO, so this line has no isNull check.
        entity.setCreateTime(cursor.getLong(offset + 16));
     }

    @Override
    public final Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // For example, the first insert into an empty table returns rowId 1, so the entity's id
        // becomes 1 and later updates target _id 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceInfo entity) {
        // This is false for an entity that has never been inserted, which tells greenDAO that it
        // has no row to update yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity DeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The third argument is the Java field name and the last is the SQL column name. Mac maps
         * the field MAC, and Id maps the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "MAC", false, "MAC");
        public final static Property SsId = new Property(2, String.class, "ssId", false, "SS_ID");
        public final static Property Cmd = new Property(3, String.class, "Cmd", false, "CMD");
        public final static Property Status = new Property(4, String.class, "Status", false, "STATUS");
        public final static Property CustName = new Property(5, String.class, "CustName", false, "CUST_NAME");
        public final static Property CustCode = new Property(6, String.class, "CustCode", false, "CUST_CODE");
        public final static Property BrandCode = new Property(7, String.class, "BrandCode", false, "BRAND_CODE");
        public final static Property Board = new Property(8, String.class, "Board", false, "BOARD");
        public final static Property Chip = new Property(9, String.class, "Chip", false, "CHIP");
        public final static Property SDK = new Property(10, String.class, "SDK", false, "SDK");
        public final static Property LCD = new Property(11, String.class, "LCD", false, "LCD");
        public final static Property Cat = new Property(12, String.class, "Cat", false, "CAT");
        public final static Property CmdVer = new Property(13, String.class, "CmdVer", false, "CMD_VER");
        public final static Property Type = new Property(14, String.class, "Type", false, "TYPE");
        public final static Property String = new Property(15, String.class, "String", false, "STRING");
        /**
         * CreateTime is declared with long.class, the primitive type, matching the NOT NULL column
         * and getLong without a null check.
         */
        public final static Property CreateTime = new Property(16, long.class, "createTime", false, "CREATE_TIME");
    }

}
