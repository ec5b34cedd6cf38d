/*
 * Maps VideoParseStateInfo objects to rows of VIDEO_PARSE_STATE_INFO, keyed by an autoincrement
 * _id. Writes go through bindValues, which fills statement slots 1 to 4 in column order. Reads go
 * through readKey and readEntity, which take cursor columns 0 to 3 starting at an offset the
 * caller gives. After an insert the row id is written back into the entity, and attachEntity hands
 * each managed entity this DAO's session.
 */
package com.lornenex.app.lib.vantrue.control.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.app.lib.vantrue.control.bean.VideoParseStateInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_PARSE_STATE_INFO".
*/
public class VideoParseStateInfoDao extends AbstractDao<VideoParseStateInfo, Long> {

    public static final String TABLENAME = "VIDEO_PARSE_STATE_INFO";

    /**
     * Properties of entity VideoParseStateInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match both the column order in createTable and the cursor offsets
         * used by the read methods. The key column is named _id, not V_ID.
         */
        public final static Property V_id = new Property(0, Long.class, "v_id", true, "_id");
        public final static Property V_name = new Property(1, String.class, "v_name", false, "V_NAME");
        public final static Property V_path = new Property(2, String.class, "v_path", false, "V_PATH");
        public final static Property V_parse_state = new Property(3, int.class, "v_parse_state", false, "V_PARSE_STATE");
    }

    /**
     * Stays null when the single-argument constructor is used, so attached entities then receive a
     * null session.
     */
    private DaoSession daoSession;


    public VideoParseStateInfoDao(DaoConfig config) {
        super(config);
    }
    
    public VideoParseStateInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // V_PARSE_STATE is NOT NULL because the entity field is a primitive int that is always
        // bound, while the two text columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_PARSE_STATE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: v_id
                "\"V_NAME\" TEXT," + // 1: v_name
                "\"V_PATH\" TEXT," + // 2: v_path
                "\"V_PARSE_STATE\" INTEGER NOT NULL );"); // 3: v_parse_state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_PARSE_STATE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VideoParseStateInfo entity) {
        // Statements are reused across rows, so without this a null name would keep the previous
        // row's bound value instead of becoming NULL.
        stmt.clearBindings();
 
        Long v_id = entity.getV_id();
        // A null id leaves slot 1 NULL, so SQLite picks the next autoincrement value on insert.
        if (v_id != null) {
            stmt.bindLong(1, v_id);
        }
 
        String v_name = entity.getV_name();
        if (v_name != null) {
            stmt.bindString(2, v_name);
        }
 
        String v_path = entity.getV_path();
        if (v_path != null) {
            stmt.bindString(3, v_path);
        }
        // Binding slots are 1-based while cursor columns are 0-based, so the parse state is slot 4
        // here and offset + 3 when read.
        stmt.bindLong(4, entity.getV_parse_state());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, VideoParseStateInfo entity) {
        // Binds the same slots as the DatabaseStatement overload, so the two must be changed
        // together.
        stmt.clearBindings();
 
        Long v_id = entity.getV_id();
        if (v_id != null) {
            stmt.bindLong(1, v_id);
        }
 
        String v_name = entity.getV_name();
        if (v_name != null) {
            stmt.bindString(2, v_name);
        }
 
        String v_path = entity.getV_path();
        if (v_path != null) {
            stmt.bindString(3, v_path);
        }
        stmt.bindLong(4, entity.getV_parse_state());
    }

    @Override
    public final void attachEntity(VideoParseStateInfo entity) {
        super.attachEntity(entity);
        // Runs after the base attach so the entity receives the session that created this DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets joined queries place this entity's columns anywhere in a row: with
        // offset 5, the key is read from column 5 and the name from column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VideoParseStateInfo readEntity(Cursor cursor, int offset) {
        VideoParseStateInfo entity = new VideoParseStateInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // v_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // v_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // v_path
            cursor.getInt(offset + 3) // v_parse_state
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VideoParseStateInfo entity, int offset) {
        // Refills an existing object in place, using the same column order as the constructor form
        // above.
        entity.setV_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setV_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setV_path(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No null check is made because the column is declared NOT NULL.
        entity.setV_parse_state(cursor.getInt(offset + 3));
     }
    
    @Override
    public final Long updateKeyAfterInsert(VideoParseStateInfo entity, long rowId) {
        // Stores the id SQLite assigned, so rowId 12 makes getV_id() return 12 and later updates
        // and deletes can find the row.
        entity.setV_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VideoParseStateInfo entity) {
        if(entity != null) {
            return entity.getV_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoParseStateInfo entity) {
        // An entity with no id counts as not yet inserted.
        return entity.getV_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
