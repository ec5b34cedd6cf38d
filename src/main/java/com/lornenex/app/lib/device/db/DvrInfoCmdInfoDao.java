/*
 * Maps DvrInfoCmdInfo entities to the DVR_INFO_CMD_INFO table, whose _id column is an
 * autoincrement key held in the nullable Long cmdId. Inserts bind cmdId, cmd and ssid to
 * parameters 1 to 3. When cmdId is null, SQLite picks the next id, and updateKeyAfterInsert then
 * writes that id back into the entity. Reads go the other way, turning cursor columns offset to
 * offset+2 into a new or existing entity, with an isNull check on each column. createTable, the
 * binders, the readers and Properties all share that column order.
 */
package com.lornenex.app.lib.device.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.app.lib.device.module.DvrInfoCmdInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DvrInfoCmdInfoDao extends AbstractDao<DvrInfoCmdInfo, Long> {

    public static final String TABLENAME = "DVR_INFO_CMD_INFO";

    public DvrInfoCmdInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DvrInfoCmdInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, so it is SQLite's rowid, and AUTOINCREMENT keeps
        // ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"DVR_INFO_CMD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: cmdId
                "\"CMD\" TEXT," + // 1: cmd
                "\"SSID\" TEXT);"); // 2: ssid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DVR_INFO_CMD_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, DvrInfoCmdInfo entity) {
        // Clearing makes every field skipped below for being null go to the database as NULL,
        // instead of a value left over from the previous entity bound with this statement.
        stmt.clearBindings();
 
        Long cmdId = entity.getCmdId();
        // A null cmdId leaves parameter 1 NULL, so on insert SQLite assigns a fresh _id; a set
        // cmdId is stored exactly as given.
        if (cmdId != null) {
            stmt.bindLong(1, cmdId);
        }
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(2, cmd);
        }
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(3, ssid);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DvrInfoCmdInfo entity) {
        stmt.clearBindings();
 
        Long cmdId = entity.getCmdId();
        if (cmdId != null) {
            stmt.bindLong(1, cmdId);
        }
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(2, cmd);
        }
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(3, ssid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reading into a boxed Long lets a NULL _id column come back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DvrInfoCmdInfo readEntity(Cursor cursor, int offset) {
        // Columns offset, offset+1 and offset+2 become cmdId, cmd and ssid, each checked for NULL
        // first, because no column here is declared NOT NULL apart from the key's rowid role.
        DvrInfoCmdInfo entity = new DvrInfoCmdInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // cmdId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cmd
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // ssid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DvrInfoCmdInfo entity, int offset) {
        entity.setCmdId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCmd(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSsid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(DvrInfoCmdInfo entity, long rowId) {
        // Stores the new rowId in cmdId so the in-memory entity carries the key SQLite assigned;
        // for example, rowId 17 sets cmdId to 17 and returns 17 as the key.
        entity.setCmdId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DvrInfoCmdInfo entity) {
        if(entity != null) {
            return entity.getCmdId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DvrInfoCmdInfo entity) {
        // True once cmdId is set, as it is after an insert that went through updateKeyAfterInsert;
        // this dereferences entity without the null check that getKey has.
        return entity.getCmdId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity DvrInfoCmdInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Long.class rather than long.class lets CmdId be null before the first insert, and _id is
         * the column name that queries built from this Property use.
         */
        public final static Property CmdId = new Property(0, Long.class, "cmdId", true, "_id");
        public final static Property Cmd = new Property(1, String.class, "cmd", false, "CMD");
        public final static Property Ssid = new Property(2, String.class, "ssid", false, "SSID");
    }

}
