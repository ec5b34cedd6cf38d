/*
 * A plain holder with no logic that stores values as given, with no checks or conversions. Most
 * values come in pairs, and the rear one is named with a _rear or Rear suffix. The int fields
 * default to 0, so an object from the no-arg constructor stands for a version that is not
 * downloaded and not cancelled. It also shows no dot, may still show the hint dialog, has count 0,
 * is not marked newer and is not being installed.
 */
package com.lornenex.pro.dvr.vantrue.bean;

/**
 * Firmware version offered for one camera (keyed by its Wi-Fi SSID), stored by greenDAO in table
 * OTAVERSION_INFO (db.OTAVersionInfoDao) and read by Gson from the update server's "result"; the
 * underscore names (new_version, md5_rear...) are the server's JSON keys.
 */
public class OTAVersionInfo {

    /** SSID of the camera Wi-Fi the version belongs to; the table's primary key. */
    private String ssid;
    /** Newest firmware version for the front camera, as reported by the update server. */
    private String new_version;
    /** Newest firmware version for the rear camera; null when the server sends none. */
    private String version_rear;
    /** Package sizes in bytes, kept as the server's text. */
    private String size;
    /**
     * The rear package size, kept as text in the same way as size.
     */
    private String size_rear;
    /** Local package file names, taken from the last path segment of url / url_rear. */
    private String fileName;
    private String fileNameRear;
    /** Download addresses of the front and rear packages. */
    private String url;
    private String url_rear;
    /** Where the downloaded, MD5-checked packages lie; null while not downloaded. */
    private String absolutePath;
    private String absolutePathRear;
    /** Expected MD5 of the front and rear packages. */
    private String md5;
    private String md5_rear;
    /** Time of the last save (System.currentTimeMillis()); the queries order rows by it. */
    private long time;
    private String state;
    /** Release time of the version, as the server sends it. */
    private String create_time;
    /** Board name the version is meant for. */
    private String device;
    /** 1 when the front / rear package is downloaded and verified, else 0. */
    private int fileState;
    /**
     * The rear counterpart of fileState, with the same 1 and 0 meaning.
     */
    private int fileStateRear;
    /** 1 once the user cancelled the upgrade prompt for this version. */
    private int msgState;
    /** 1 while the "new version" dot should be shown. */
    private int dotState;
    /** 0 while the upgrade hint dialog may still be shown, 1 after. */
    private int dialogHintState;
    /** How many times this version has been matched again since it was first stored. */
    private int count;
    /** 1 when a newer version than the camera's exists, else 0. */
    private int versionTag;
    /** 1 while an upgrade of this version is under way. */
    private int updateState;

    /**
     * Gson and callers that build a fresh row use this constructor. Every field stays null, 0 or
     * 0L until it is set.
     */
    public OTAVersionInfo() {
    }

    /**
     * All columns in table order (the order OTAVersionInfoDao.readEntity passes them).
     */
    public OTAVersionInfo(String ssid, String new_version, String version_rear, String size, String size_rear, String fileName, String fileNameRear, String url, String url_rear, String absolutePath, String absolutePathRear, String md5, String md5_rear, long time, String state, String create_time, String device, int fileState, int fileStateRear, int msgState, int dotState, int dialogHintState, int count, int versionTag, int updateState) {
        // The 25 arguments are stored exactly as passed. Many share a type, so their order must
        // stay in step with the table's column order, because a swapped pair of String arguments
        // would still compile.
        this.ssid = ssid;
        this.new_version = new_version;
        this.version_rear = version_rear;
        this.size = size;
        this.size_rear = size_rear;
        this.fileName = fileName;
        this.fileNameRear = fileNameRear;
        this.url = url;
        this.url_rear = url_rear;
        this.absolutePath = absolutePath;
        this.absolutePathRear = absolutePathRear;
        this.md5 = md5;
        this.md5_rear = md5_rear;
        this.time = time;
        this.state = state;
        this.create_time = create_time;
        this.device = device;
        this.fileState = fileState;
        this.fileStateRear = fileStateRear;
        this.msgState = msgState;
        this.dotState = dotState;
        this.dialogHintState = dialogHintState;
        this.count = count;
        this.versionTag = versionTag;
        this.updateState = updateState;
    }

    /**
     * This is the primary key, so two objects with the same ssid stand for the same row.
     */
    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getNew_version() {
        return new_version;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    /**
     * This may be null, so check it before comparing or parsing it.
     */
    public String getVersion_rear() {
        return version_rear;
    }

    public void setVersion_rear(String version_rear) {
        this.version_rear = version_rear;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize_rear() {
        return size_rear;
    }

    public void setSize_rear(String size_rear) {
        this.size_rear = size_rear;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileNameRear() {
        return fileNameRear;
    }

    public void setFileNameRear(String fileNameRear) {
        this.fileNameRear = fileNameRear;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_rear() {
        return url_rear;
    }

    public void setUrl_rear(String url_rear) {
        this.url_rear = url_rear;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getAbsolutePathRear() {
        return absolutePathRear;
    }

    public void setAbsolutePathRear(String absolutePathRear) {
        this.absolutePathRear = absolutePathRear;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5_rear() {
        return md5_rear;
    }

    public void setMd5_rear(String md5_rear) {
        this.md5_rear = md5_rear;
    }

    /**
     * The value is in milliseconds since the epoch. The larger of two rows' times belongs to the
     * later save, and that is the order the queries use.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * This is returned as stored, and this class gives the text no meaning.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * Callers set this and absolutePath separately, and this class does not tie the two together.
     */
    public int getFileState() {
        return fileState;
    }

    /**
     * Any int is accepted here, but only 0 and 1 have a meaning.
     */
    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public int getFileStateRear() {
        return fileStateRear;
    }

    public void setFileStateRear(int fileStateRear) {
        this.fileStateRear = fileStateRear;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public int getDotState() {
        return dotState;
    }

    public void setDotState(int dotState) {
        this.dotState = dotState;
    }

    public int getDialogHintState() {
        return dialogHintState;
    }

    public void setDialogHintState(int dialogHintState) {
        this.dialogHintState = dialogHintState;
    }

    /**
     * Only the constructor and setCount change this value; nothing in this class increments it.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getVersionTag() {
        return versionTag;
    }

    public void setVersionTag(int versionTag) {
        this.versionTag = versionTag;
    }

    public int getUpdateState() {
        return updateState;
    }

    public void setUpdateState(int updateState) {
        this.updateState = updateState;
    }
}
