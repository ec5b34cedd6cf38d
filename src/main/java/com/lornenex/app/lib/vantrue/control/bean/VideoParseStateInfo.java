/*
 * A greenDAO entity with one row per video: its name, path and parse state.
 * VideoTrackInfo.video_id holds its v_id.
 */
package com.lornenex.app.lib.vantrue.control.bean;

import com.lornenex.app.lib.vantrue.control.db.DaoSession;

/**
 * Whether a video's GPS track has been read (greenDAO entity of VideoParseStateInfoDao):
 * v_parse_state -1 not read yet, 0 its points are stored under v_id.
 */
public class VideoParseStateInfo {

    private Long v_id;
    private String v_name;
    private String v_path;
    private int v_parse_state;
    /**
     * Transient so the session is never serialized with the entity; greenDAO sets it through
     * __setDaoSession when it attaches the entity.
     */
    private transient DaoSession daoSession;

    /**
     * All-fields constructor, used by the generated DAO when it builds rows from a cursor.
     */
    public VideoParseStateInfo(Long v_id, String v_name, String v_path, int v_parse_state) {
        this.v_id = v_id;
        this.v_name = v_name;
        this.v_path = v_path;
        this.v_parse_state = v_parse_state;
    }

    public VideoParseStateInfo() {
    }

    public Long getV_id() { return v_id; }
    public void setV_id(Long v_id) { this.v_id = v_id; }
    public String getV_name() { return v_name; }
    public void setV_name(String v_name) { this.v_name = v_name; }
    public String getV_path() { return v_path; }
    public void setV_path(String v_path) { this.v_path = v_path; }
    public int getV_parse_state() { return v_parse_state; }
    public void setV_parse_state(int v_parse_state) { this.v_parse_state = v_parse_state; }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
