/*
 * A greenDAO entity that holds one parsed GPS point. VantrueVideoInfo fills it from an RMC
 * sentence, with a null track_id and video_id 0.
 */
package com.lornenex.app.lib.vantrue.control.bean;

/**
 * One GPS point of a video's track (greenDAO entity of VideoTrackInfoDao); video_id is the
 * VideoParseStateInfo row of the video it belongs to.
 */
public class VideoTrackInfo {

    private Long track_id;
    /**
     * Signed decimal degrees: south latitudes and west longitudes are negative. For example,
     * 4807.038,N gives 48 + 7.038/60 = 48.1173.
     */
    private float latitude;
    private float longitude;
    /**
     * The raw sentence up to its checksum star, with the leading $ put back.
     */
    private String rmc;
    private long video_id;
    /**
     * Kilometres per hour, taken from the sentence's knots times 1.852. For example, 10 knots
     * gives 18.52.
     */
    private float speed;
    /**
     * The hemisphere letters N/S and E/W as read; they are kept even though the sign is already
     * applied to the coordinates.
     */
    private String nsind;
    private String ewind;
    /**
     * Always A for points built by VantrueVideoInfo, which drops every other status.
     */
    private String status;
    /**
     * The sentence's angle field, or 0 when it is empty or not a number.
     */
    private float angle;

    public VideoTrackInfo(Long track_id, float latitude, float longitude, String rmc, long video_id,
                          float speed, String nsind, String ewind, String status, float angle) {
        this.track_id = track_id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.rmc = rmc;
        this.video_id = video_id;
        this.speed = speed;
        this.nsind = nsind;
        this.ewind = ewind;
        this.status = status;
        this.angle = angle;
    }

    public VideoTrackInfo() {
    }

    public Long getTrack_id() { return track_id; }
    public void setTrack_id(Long track_id) { this.track_id = track_id; }
    public float getLatitude() { return latitude; }
    public void setLatitude(float latitude) { this.latitude = latitude; }
    public float getLongitude() { return longitude; }
    public void setLongitude(float longitude) { this.longitude = longitude; }
    public String getRmc() { return rmc; }
    public void setRmc(String rmc) { this.rmc = rmc; }
    public long getVideo_id() { return video_id; }
    public void setVideo_id(long video_id) { this.video_id = video_id; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public String getNsind() { return nsind; }
    public void setNsind(String nsind) { this.nsind = nsind; }
    public String getEwind() { return ewind; }
    public void setEwind(String ewind) { this.ewind = ewind; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public float getAngle() { return angle; }
    public void setAngle(float angle) { this.angle = angle; }
}
