/*
 * Holds one sampled point: a creation time, latitude and longitude with their tag strings, speed,
 * elevation, an elevation difference and a device name. The id and createTime are boxed Longs, so
 * either can be null until assigned. Three constructors cover an empty record, a record without an
 * id and a record with one. Equality is object identity, because equals and hashCode are not
 * overridden.
 */
package com.lornenex.pro.dvr.vantrue.bean;

public class MileageInfo {
    /**
     * Null after the no-arg constructor and the constructor without id; it is set only by the full
     * constructor or setId.
     */
    private Long id;
    /**
     * Boxed, so it may be null; unboxing a null value into a long throws NullPointerException.
     */
    private Long createTime;
    private double latitude;
    private double longitude;
    private String latTag;
    private String lonTag;
    private double speed;
    private double elevation;
    private double elevationDiff;
    private String deviceName;

    /**
     * Builds a record without an id, leaving id null; the remaining arguments follow the field
     * order.
     */
    public MileageInfo(Long createTime, double latitude, double longitude, String latTag, String lonTag, double speed, double elevation, double elevationDiff, String deviceName) {
        this.createTime = createTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.latTag = latTag;
        this.lonTag = lonTag;
        this.speed = speed;
        this.elevation = elevation;
        this.elevationDiff = elevationDiff;
        this.deviceName = deviceName;
    }

    /**
     * All doubles start at 0.0 and all object fields, including id and createTime, start null.
     */
    public MileageInfo() {
    }

    /**
     * Same as the constructor above with id as the first argument.
     */
    public MileageInfo(Long id, Long createTime, double latitude, double longitude, String latTag, String lonTag, double speed, double elevation, double elevationDiff, String deviceName) {
        this.id = id;
        this.createTime = createTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.latTag = latTag;
        this.lonTag = lonTag;
        this.speed = speed;
        this.elevation = elevation;
        this.elevationDiff = elevationDiff;
        this.deviceName = deviceName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLatTag() {
        return latTag;
    }

    public void setLatTag(String latTag) {
        this.latTag = latTag;
    }

    public String getLonTag() {
        return lonTag;
    }

    public void setLonTag(String lonTag) {
        this.lonTag = lonTag;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getElevation() {
        return elevation;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public double getElevationDiff() {
        return elevationDiff;
    }

    public void setElevationDiff(double elevationDiff) {
        this.elevationDiff = elevationDiff;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Prints createTime labelled as time plus the position, tag, speed and elevation fields; id,
     * elevationDiff and deviceName are not included.
     */
    @Override
    public String toString() {
        return "MileageInfo{" +
                "time=" + createTime +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", latTag='" + latTag + '\'' +
                ", lonTag='" + lonTag + '\'' +
                ", speed=" + speed +
                ", elevation=" + elevation +
                '}';
    }
}
