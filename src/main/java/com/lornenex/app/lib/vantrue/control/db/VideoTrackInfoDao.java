/*
 * Maps VideoTrackInfo objects to VIDEO_TRACK_INFO rows. Each row has an autoincrement _id,
 * latitude, longitude, speed and angle stored as REAL, four text fields, and a VIDEO_ID that links
 * it to a parse-state row. Binding and reading follow the same pattern as the parse-state DAO,
 * over ten columns in a fixed order. It also serves the to-many lookup from a parse-state entity:
 * a query filtered on VIDEO_ID is built once, then each call takes a per-thread copy and sets the
 * id before listing the matching rows.
 */
package com.lornenex.app.lib.vantrue.control.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornenex.app.lib.vantrue.control.bean.VideoTrackInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "VIDEO_TRACK_INFO".
*/
public class VideoTrackInfoDao extends AbstractDao<VideoTrackInfo, Long> {

    public static final String TABLENAME = "VIDEO_TRACK_INFO";

    /**
     * Properties of entity VideoTrackInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 fix the column order shared by createTable, the 1-based binding slots
         * and the 0-based cursor offsets; for example, Speed is ordinal 5, slot 6 and offset + 5.
         */
        public final static Property Track_id = new Property(0, Long.class, "track_id", true, "_id");
        public final static Property Latitude = new Property(1, float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, float.class, "longitude", false, "LONGITUDE");
        public final static Property Rmc = new Property(3, String.class, "rmc", false, "RMC");
        /**
         * VIDEO_ID is the column the relation query filters on.
         */
        public final static Property Video_id = new Property(4, Long.class, "video_id", false, "VIDEO_ID");
        public final static Property Speed = new Property(5, float.class, "speed", false, "SPEED");
        public final static Property Nsind = new Property(6, String.class, "nsind", false, "NSIND");
        public final static Property Ewind = new Property(7, String.class, "ewind", false, "EWIND");
        public final static Property Status = new Property(8, String.class, "status", false, "STATUS");
        public final static Property Angle = new Property(9, float.class, "angle", false, "ANGLE");
    }

    /**
     * Built lazily under the DAO's lock and then reused by all threads, each of which works on its
     * own copy.
     */
    private Query<VideoTrackInfo> videoParseStateInfo_MVideoTrackInfoListQuery;


    public VideoTrackInfoDao(DaoConfig config) {
        super(config);
    }
    
    public VideoTrackInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column bound without a null check in bindValues is NOT NULL; only _id and the four
        // text columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_TRACK_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: track_id
                "\"LATITUDE\" REAL NOT NULL ," + // 1: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 2: longitude
                "\"RMC\" TEXT," + // 3: rmc
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 4: video_id
                "\"SPEED\" REAL NOT NULL ," + // 5: speed
                "\"NSIND\" TEXT," + // 6: nsind
                "\"EWIND\" TEXT," + // 7: ewind
                "\"STATUS\" TEXT," + // 8: status
                "\"ANGLE\" REAL NOT NULL );"); // 9: angle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_TRACK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VideoTrackInfo entity) {
        // Clears the reused statement so that null fields skipped below bind as NULL, not as
        // values left over from the previous entity.
        stmt.clearBindings();
 
        Long track_id = entity.getTrack_id();
        // A null id is left unbound, which lets SQLite assign the next autoincrement value.
        if (track_id != null) {
            stmt.bindLong(1, track_id);
        }
        // Floats are widened to double for binding and stored as REAL.
        stmt.bindDouble(2, entity.getLatitude());
        stmt.bindDouble(3, entity.getLongitude());
 
        String rmc = entity.getRmc();
        if (rmc != null) {
            stmt.bindString(4, rmc);
        }
        // Bound without a null check, matching the NOT NULL column.
        stmt.bindLong(5, entity.getVideo_id());
        stmt.bindDouble(6, entity.getSpeed());
 
        String nsind = entity.getNsind();
        if (nsind != null) {
            stmt.bindString(7, nsind);
        }
 
        String ewind = entity.getEwind();
        if (ewind != null) {
            stmt.bindString(8, ewind);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
        stmt.bindDouble(10, entity.getAngle());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, VideoTrackInfo entity) {
        // Uses the same slot layout as the DatabaseStatement overload, so keep both in step.
        stmt.clearBindings();
 
        Long track_id = entity.getTrack_id();
        if (track_id != null) {
            stmt.bindLong(1, track_id);
        }
        stmt.bindDouble(2, entity.getLatitude());
        stmt.bindDouble(3, entity.getLongitude());
 
        String rmc = entity.getRmc();
        if (rmc != null) {
            stmt.bindString(4, rmc);
        }
        stmt.bindLong(5, entity.getVideo_id());
        stmt.bindDouble(6, entity.getSpeed());
 
        String nsind = entity.getNsind();
        if (nsind != null) {
            stmt.bindString(7, nsind);
        }
 
        String ewind = entity.getEwind();
        if (ewind != null) {
            stmt.bindString(8, ewind);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
        stmt.bindDouble(10, entity.getAngle());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset + 0 so that joined rows can place this entity's columns after
        // another entity's.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VideoTrackInfo readEntity(Cursor cursor, int offset) {
        // With offset 0, latitude comes from column 1 and angle from column 9; a join that puts
        // these columns at offset 4 shifts every read by 4.
        VideoTrackInfo entity = new VideoTrackInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // track_id
            cursor.getFloat(offset + 1), // latitude
            cursor.getFloat(offset + 2), // longitude
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rmc
            cursor.getLong(offset + 4), // video_id
            cursor.getFloat(offset + 5), // speed
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nsind
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ewind
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // status
            cursor.getFloat(offset + 9) // angle
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VideoTrackInfo entity, int offset) {
        // Refills an existing object using the same column-to-offset mapping as the constructor
        // form.
        entity.setTrack_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLatitude(cursor.getFloat(offset + 1));
        entity.setLongitude(cursor.getFloat(offset + 2));
        entity.setRmc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideo_id(cursor.getLong(offset + 4));
        entity.setSpeed(cursor.getFloat(offset + 5));
        entity.setNsind(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEwind(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAngle(cursor.getFloat(offset + 9));
     }
    
    @Override
    public final Long updateKeyAfterInsert(VideoTrackInfo entity, long rowId) {
        // Writes the row id SQLite assigned into the entity so that later updates and deletes
        // target that row.
        entity.setTrack_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VideoTrackInfo entity) {
        if(entity != null) {
            return entity.getTrack_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoTrackInfo entity) {
        // A null track id marks an entity that has not been inserted yet.
        return entity.getTrack_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "mVideoTrackInfoList" to-many relationship of VideoParseStateInfo. */
    public List<VideoTrackInfo> _queryVideoParseStateInfo_MVideoTrackInfoList(Long video_id) {
        // The lock ensures only one thread builds and stores the shared query; calls after the
        // first skip the build.
        synchronized (this) {
            if (videoParseStateInfo_MVideoTrackInfoListQuery == null) {
                QueryBuilder<VideoTrackInfo> queryBuilder = queryBuilder();
                // The null is a placeholder: the condition reserves parameter 0, which each call
                // fills with the real id.
                queryBuilder.where(Properties.Video_id.eq(null));
                videoParseStateInfo_MVideoTrackInfoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so setting the parameter here cannot
        // change another thread's query while it runs.
        Query<VideoTrackInfo> query = videoParseStateInfo_MVideoTrackInfoListQuery.forCurrentThread();
        query.setParameter(0, video_id);
        // Returns every track row whose VIDEO_ID equals the given id, or an empty list when none
        // match.
        return query.list();
    }

}
