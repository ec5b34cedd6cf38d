/*
 * Maps OTAUpdateContent records to rows of OTAUPDATE_CONTENT for greenDAO, using the create_time
 * string as the primary key. Every column, the key included, is TEXT and every field is a String,
 * so each is bound only when non-null and read back through an isNull check. The Properties
 * ordinals set the shared column order for createTable, both bindValues overloads and both
 * readEntity overloads: ordinal n is bind index n+1 and cursor column offset+n, and the twelve
 * positions must stay aligned across all five. Because the key is a string, an insert never
 * changes the entity's key.
 */
package com.lornenex.pro.dvr.vantrue.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.pro.dvr.vantrue.bean.OTAUpdateContent;

import app.database.DaoSession2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "OTAUPDATE_CONTENT".
*/
public class OTAUpdateContentDao extends AbstractDao<OTAUpdateContent, String> {

    /**
     * Matches the table name written out in createTable and dropTable, which has no underscore
     * between OTA and UPDATE.
     */
    public static final String TABLENAME = "OTAUPDATE_CONTENT";

    /**
     * Properties of entity OTAUpdateContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * create_time is the only property flagged as primary key, so rows are identified by this
         * string and two entities with the same create_time refer to the same row.
         */
        public final static Property Create_time = new Property(0, String.class, "create_time", true, "CREATE_TIME");
        public final static Property Version = new Property(1, String.class, "version", false, "VERSION");
        public final static Property Device = new Property(2, String.class, "device", false, "DEVICE");
        /**
         * The string properties from ordinal 3 to 11 each map to a nullable TEXT column whose name
         * is the field name in upper case.
         */
        public final static Property Us = new Property(3, String.class, "us", false, "US");
        public final static Property Cn = new Property(4, String.class, "cn", false, "CN");
        public final static Property De = new Property(5, String.class, "de", false, "DE");
        public final static Property Jp = new Property(6, String.class, "jp", false, "JP");
        public final static Property Pl = new Property(7, String.class, "pl", false, "PL");
        public final static Property It = new Property(8, String.class, "it", false, "IT");
        public final static Property Fr = new Property(9, String.class, "fr", false, "FR");
        public final static Property Ru = new Property(10, String.class, "ru", false, "RU");
        public final static Property Es = new Property(11, String.class, "es", false, "ES");
    }


    public OTAUpdateContentDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning session through to AbstractDao.
     */
    public OTAUpdateContentDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it, creating the table
        // when it already exists fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key column is TEXT PRIMARY KEY NOT NULL, and the eleven other columns are nullable
        // TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"OTAUPDATE_CONTENT\" (" + //
                "\"CREATE_TIME\" TEXT PRIMARY KEY NOT NULL ," + // 0: create_time
                "\"VERSION\" TEXT," + // 1: version
                "\"DEVICE\" TEXT," + // 2: device
                "\"US\" TEXT," + // 3: us
                "\"CN\" TEXT," + // 4: cn
                "\"DE\" TEXT," + // 5: de
                "\"JP\" TEXT," + // 6: jp
                "\"PL\" TEXT," + // 7: pl
                "\"IT\" TEXT," + // 8: it
                "\"FR\" TEXT," + // 9: fr
                "\"RU\" TEXT," + // 10: ru
                "\"ES\" TEXT);"); // 11: es
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, a missing table makes the DROP fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OTAUPDATE_CONTENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, OTAUpdateContent entity) {
        // Clearing resets every slot to NULL first, which is needed because the statement can be
        // reused and each null field below is skipped rather than bound. Example: after binding an
        // entity that has a version, binding one whose version is null would otherwise reuse the
        // old version.
        stmt.clearBindings();
 
        // A null create_time leaves slot 1 NULL, which the NOT NULL key column rejects on insert.
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(1, create_time);
        }
 
        // Each remaining field follows the same pattern: bound at its ordinal plus one when set,
        // otherwise left NULL.
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(2, version);
        }
 
        String device = entity.getDevice();
        if (device != null) {
            stmt.bindString(3, device);
        }
 
        String us = entity.getUs();
        if (us != null) {
            stmt.bindString(4, us);
        }
 
        String cn = entity.getCn();
        if (cn != null) {
            stmt.bindString(5, cn);
        }
 
        String de = entity.getDe();
        if (de != null) {
            stmt.bindString(6, de);
        }
 
        String jp = entity.getJp();
        if (jp != null) {
            stmt.bindString(7, jp);
        }
 
        String pl = entity.getPl();
        if (pl != null) {
            stmt.bindString(8, pl);
        }
 
        String it = entity.getIt();
        if (it != null) {
            stmt.bindString(9, it);
        }
 
        String fr = entity.getFr();
        if (fr != null) {
            stmt.bindString(10, fr);
        }
 
        String ru = entity.getRu();
        if (ru != null) {
            stmt.bindString(11, ru);
        }
 
        String es = entity.getEs();
        if (es != null) {
            stmt.bindString(12, es);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, OTAUpdateContent entity) {
        // Same mapping for the platform SQLiteStatement; the two overloads must list the same
        // twelve slots in the same order.
        stmt.clearBindings();
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(1, create_time);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(2, version);
        }
 
        String device = entity.getDevice();
        if (device != null) {
            stmt.bindString(3, device);
        }
 
        String us = entity.getUs();
        if (us != null) {
            stmt.bindString(4, us);
        }
 
        String cn = entity.getCn();
        if (cn != null) {
            stmt.bindString(5, cn);
        }
 
        String de = entity.getDe();
        if (de != null) {
            stmt.bindString(6, de);
        }
 
        String jp = entity.getJp();
        if (jp != null) {
            stmt.bindString(7, jp);
        }
 
        String pl = entity.getPl();
        if (pl != null) {
            stmt.bindString(8, pl);
        }
 
        String it = entity.getIt();
        if (it != null) {
            stmt.bindString(9, it);
        }
 
        String fr = entity.getFr();
        if (fr != null) {
            stmt.bindString(10, fr);
        }
 
        String ru = entity.getRu();
        if (ru != null) {
            stmt.bindString(11, ru);
        }
 
        String es = entity.getEs();
        if (es != null) {
            stmt.bindString(12, es);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset+0; the offset lets the entity's
        // columns begin part way through a cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OTAUpdateContent readEntity(Cursor cursor, int offset) {
        // All twelve reads go through isNull, so an SQL NULL becomes a Java null; the argument
        // order must match the constructor's parameter order.
        OTAUpdateContent entity = new OTAUpdateContent( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // create_time
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // version
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // device
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // us
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // de
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // jp
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // it
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fr
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ru
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // es
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OTAUpdateContent entity, int offset) {
        // Overwrites every field of an existing instance, the key included, from the same column
        // offsets as the constructor form.
        entity.setCreate_time(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVersion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevice(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUs(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDe(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJp(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIt(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFr(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRu(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEs(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(OTAUpdateContent entity, long rowId) {
        // rowId is ignored: the string key is already set before insert, so it is returned as is
        // and the entity is left unchanged.
        return entity.getCreate_time();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(OTAUpdateContent entity) {
        // Null-safe, unlike hasKey, which calls a getter on its argument directly.
        if(entity != null) {
            return entity.getCreate_time();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OTAUpdateContent entity) {
        // An empty create_time still counts as having a key; only null does not.
        return entity.getCreate_time() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // True lets greenDAO update existing rows from changed entities, matched by create_time.
        return true;
    }
    
}
