/*
 * Maps FWVersionInfo entities to the fourteen-column FWVERSION_INFO table, keyed by the mac
 * string. The binders write the fields into statement parameters 1 to 14, and the readers take
 * them from cursor columns offset to offset+13, so parameter n always pairs with cursor column
 * offset+n-1. Twelve columns are text, and mac is also NOT NULL. versionCode and createTime are
 * primitives in NOT NULL INTEGER columns; they are bound every time and read without isNull
 * checks. createTable, both bindValues overloads, both readEntity methods and Properties all rely
 * on this single column order.
 */
package com.lornenex.app.lib.device.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.app.lib.device.module.FWVersionInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FWVersionInfoDao extends AbstractDao<FWVersionInfo, String> {

    public static final String TABLENAME = "FWVERSION_INFO";

    public FWVersionInfoDao(DaoConfig config) {
        super(config);
    }
    
    public FWVersionInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // The trailing numbers give each field's position in readEntity and Properties; inserting
        // a column in the middle shifts every later position, so all of those places must change
        // together.
        db.execSQL("CREATE TABLE " + constraint + "\"FWVERSION_INFO\" (" + //
                "\"MAC\" TEXT PRIMARY KEY NOT NULL ," + // 0: mac
                "\"CMD\" TEXT," + // 1: cmd
                "\"CHIP\" TEXT," + // 2: chip
                "\"CUST_CODE\" TEXT," + // 3: custCode
                "\"CUST_NAME\" TEXT," + // 4: custName
                "\"BRAND_CODE\" TEXT," + // 5: brandCode
                "\"FW_VERSION\" TEXT," + // 6: fwVersion
                "\"VERSION_CODE\" INTEGER NOT NULL ," + // 7: versionCode
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: createTime
                "\"MODEL\" TEXT," + // 9: model
                "\"VERSION\" TEXT," + // 10: version
                "\"WEB\" TEXT," + // 11: web
                "\"VERSION_AHD\" TEXT," + // 12: version_ahd
                "\"VERSION_ETH1\" TEXT);"); // 13: Version_eth1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FWVERSION_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, FWVersionInfo entity) {
        // Because the string fields below are only bound when non-null, clearing first turns each
        // skipped one into NULL rather than a value left from the previous entity.
        stmt.clearBindings();
 
        String mac = entity.getMac();
        // A null mac leaves parameter 1 NULL, which the NOT NULL primary key rejects, so mac must
        // be set before storing.
        if (mac != null) {
            stmt.bindString(1, mac);
        }
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(2, cmd);
        }
 
        String chip = entity.getChip();
        if (chip != null) {
            stmt.bindString(3, chip);
        }
 
        String custCode = entity.getCustCode();
        if (custCode != null) {
            stmt.bindString(4, custCode);
        }
 
        String custName = entity.getCustName();
        if (custName != null) {
            stmt.bindString(5, custName);
        }
 
        String brandCode = entity.getBrandCode();
        if (brandCode != null) {
            stmt.bindString(6, brandCode);
        }
 
        String fwVersion = entity.getFwVersion();
        if (fwVersion != null) {
            stmt.bindString(7, fwVersion);
        }
        // versionCode is an int widened to long for binding; it and createTime sit between
        // fwVersion and model at parameters 8 and 9, which pair with cursor columns offset+7 and
        // offset+8.
        stmt.bindLong(8, entity.getVersionCode());
        stmt.bindLong(9, entity.getCreateTime());
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(10, model);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(11, version);
        }
 
        String web = entity.getWeb();
        if (web != null) {
            stmt.bindString(12, web);
        }
 
        String version_ahd = entity.getVersion_ahd();
        if (version_ahd != null) {
            stmt.bindString(13, version_ahd);
        }
 
        // Parameter 14 is the last one bound, matching VERSION_ETH1 as the table's final column.
        String Version_eth1 = entity.getVersion_eth1();
        if (Version_eth1 != null) {
            stmt.bindString(14, Version_eth1);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, FWVersionInfo entity) {
        // Mirrors the SQLiteStatement overload step for step, using greenDAO's DatabaseStatement
        // wrapper; any change to one binder has to be made to the other as well.
        stmt.clearBindings();
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(1, mac);
        }
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(2, cmd);
        }
 
        String chip = entity.getChip();
        if (chip != null) {
            stmt.bindString(3, chip);
        }
 
        String custCode = entity.getCustCode();
        if (custCode != null) {
            stmt.bindString(4, custCode);
        }
 
        String custName = entity.getCustName();
        if (custName != null) {
            stmt.bindString(5, custName);
        }
 
        String brandCode = entity.getBrandCode();
        if (brandCode != null) {
            stmt.bindString(6, brandCode);
        }
 
        String fwVersion = entity.getFwVersion();
        if (fwVersion != null) {
            stmt.bindString(7, fwVersion);
        }
        stmt.bindLong(8, entity.getVersionCode());
        stmt.bindLong(9, entity.getCreateTime());
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(10, model);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(11, version);
        }
 
        String web = entity.getWeb();
        if (web != null) {
            stmt.bindString(12, web);
        }
 
        String version_ahd = entity.getVersion_ahd();
        if (version_ahd != null) {
            stmt.bindString(13, version_ahd);
        }
 
        String Version_eth1 = entity.getVersion_eth1();
        if (Version_eth1 != null) {
            stmt.bindString(14, Version_eth1);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset+0, the mac text; a NULL there comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FWVersionInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow table order; for example, with offset 0 cursor column 7 fills
        // versionCode through getInt and column 8 fills createTime through getLong, with no NULL
        // checks because both columns are NOT NULL.
        FWVersionInfo entity = new FWVersionInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mac
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cmd
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chip
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // custCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // custName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // brandCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fwVersion
            cursor.getInt(offset + 7), // versionCode
            cursor.getLong(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // model
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // version
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // web
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // version_ahd
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // Version_eth1
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FWVersionInfo entity, int offset) {
        // Overwrites every field of an existing entity in place, in the same order as the
        // constructor call above, so a reused object keeps nothing from the row it held before.
        entity.setMac(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCmd(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChip(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCustCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBrandCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFwVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getInt narrows the stored INTEGER to the entity's int versionCode, while createTime in
        // the next column is read as a full long.
        entity.setVersionCode(cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setModel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWeb(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVersion_ahd(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVersion_eth1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(FWVersionInfo entity, long rowId) {
        // The key is the mac itself, so the SQLite rowId is ignored and the entity is returned
        // unchanged.
        return entity.getMac();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FWVersionInfo entity) {
        // Returns null for a null entity instead of throwing, unlike hasKey below.
        if(entity != null) {
            return entity.getMac();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FWVersionInfo entity) {
        // An entity is keyed only once mac is non-null; a null entity here throws a
        // NullPointerException.
        return entity.getMac() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity FWVersionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Mac = new Property(0, String.class, "mac", true, "MAC");
        public final static Property Cmd = new Property(1, String.class, "cmd", false, "CMD");
        public final static Property Chip = new Property(2, String.class, "chip", false, "CHIP");
        public final static Property CustCode = new Property(3, String.class, "custCode", false, "CUST_CODE");
        public final static Property CustName = new Property(4, String.class, "custName", false, "CUST_NAME");
        public final static Property BrandCode = new Property(5, String.class, "brandCode", false, "BRAND_CODE");
        public final static Property FwVersion = new Property(6, String.class, "fwVersion", false, "FW_VERSION");
        /**
         * VersionCode is declared int.class and CreateTime long.class, matching the getInt and
         * getLong reads at positions 7 and 8.
         */
        public final static Property VersionCode = new Property(7, int.class, "versionCode", false, "VERSION_CODE");
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Model = new Property(9, String.class, "model", false, "MODEL");
        public final static Property Version = new Property(10, String.class, "version", false, "VERSION");
        public final static Property Web = new Property(11, String.class, "web", false, "WEB");
        public final static Property Version_ahd = new Property(12, String.class, "version_ahd", false, "VERSION_AHD");
        /**
         * Position 13 is the last, so a new column would take position 14 here, cursor column
         * offset+14 in the readers and parameter 15 in the binders.
         */
        public final static Property Version_eth1 = new Property(13, String.class, "Version_eth1", false, "VERSION_ETH1");
    }

}
