/*
 * Records one entry about an update run. It holds a MAC address and SSID, current and target
 * version strings for two units, a message, a log type and a step code from the int constants, a
 * creation-time string and an update type. The IntDef annotations let lint check constructor
 * arguments against the listed codes. The setters and fields take any int.
 */
package com.lornenex.pro.dvr.vantrue.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OTAUpdateLog {

    private Long id;
    private String mac;
    private String ssid;
    private String oldVersion;
    private String rearVersion;
    private String targetVersion;
    private String targetRearVersion;
    private String log;
    /**
     * A record from the no-arg constructor starts as a normal entry at STEP_UN_DO, so an untouched
     * record reads as type 0, step -1.
     */
    private int logType = LOG_NORMAL;
    private int step = STEP_UN_DO;
    private String createTime;
    /**
     * Starts at -1; no constants for this value are defined in this class.
     */
    private int updateType = -1;
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Log types stored in logType; the LogType annotation below restricts annotated parameters to
     * these two values.
     */
    public static final int LOG_NORMAL = 0;
    public static final int LOG_ERROR = 1;

    /**
     * SOURCE retention means the annotation exists only for lint checks at compile time and is
     * absent from the class file, so nothing enforces it while running.
     */
    @IntDef({LOG_NORMAL,
             LOG_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogType {
    }

    /**
     * STEP_UN_DO is -1, below the numbered steps; the rest run 0 to 16 in groups: download 0 to 3,
     * connect 4 to 6, getting the path 7, upload 8 to 11, file verification 12 to 14 and the final
     * result 15 and 16.
     */
    public static final int STEP_UN_DO = -1;
    public static final int STEP_DOWNLOAD_START = 0;
    public static final int STEP_DOWNLOAD_STOP = 1;
    public static final int STEP_DOWNLOAD_SUCCESS = 2;
    public static final int STEP_DOWNLOAD_FAILED = 3;

    public static final int STEP_CONNECT_START = 4;
    public static final int STEP_CONNECT_FAILED = 5;
    public static final int STEP_CONNECT_SUCCESS = 6;
    public static final int STEP_GET_OTA_PATH = 7;
    public static final int STEP_UPLOAD_START = 8;
    public static final int STEP_UPLOAD_STOP = 9;
    public static final int STEP_UPLOAD_FAILED = 10;
    public static final int STEP_UPLOAD_SUCCESS = 11;
    public static final int STEP_FILE_VERIFY_START = 12;
    public static final int STEP_FILE_VERIFY_FAILED = 13;
    public static final int STEP_FILE_VERIFY_SUCCESS = 14;
    public static final int STEP_UPDATE_FAILED = 15;
    public static final int STEP_UPDATE_SUCCESS = 16;


    /**
     * Lists all eighteen step codes, from -1 to 16, so lint accepts any of them for a parameter
     * marked Step; a new step constant must also be added here or lint will flag it.
     */
    @IntDef({STEP_UN_DO,
             STEP_DOWNLOAD_START,
             STEP_DOWNLOAD_STOP,
             STEP_DOWNLOAD_SUCCESS,
             STEP_DOWNLOAD_FAILED,

             STEP_CONNECT_START,
             STEP_CONNECT_FAILED,
             STEP_CONNECT_SUCCESS,

             STEP_GET_OTA_PATH,
             STEP_UPLOAD_START,
             STEP_UPLOAD_STOP,
             STEP_UPLOAD_FAILED,
             STEP_UPLOAD_SUCCESS,

             STEP_FILE_VERIFY_START,
             STEP_FILE_VERIFY_FAILED,
             STEP_FILE_VERIFY_SUCCESS,

             STEP_UPDATE_FAILED,
             STEP_UPDATE_SUCCESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Step {
    }

    /**
     * Keeps the field defaults: logType 0, step -1, updateType -1, and every string and id null.
     */
    public OTAUpdateLog() {
    }

    /**
     * @param id               id
     * @param mac              macAddress
     * @param ssid             ssid
     * @param oldVersion       dvr front old version
     * @param rearVersion      dvr rear old version
     * @param targetVersion    dvr front target version
     * @param targetRearVersion dvr rear target version
     * @param log              log content
     * @param logType          log type
     * @param step             log step
     */
    public OTAUpdateLog(Long id, String mac, String ssid, String oldVersion,String rearVersion, String targetVersion, String targetRearVersion, String log, @LogType int logType, @Step int step,String createTime,int updateType) {
        // Every argument overwrites the field defaults, so passing 0 for step stores
        // STEP_DOWNLOAD_START rather than STEP_UN_DO, and passing 0 for updateType replaces the
        // default -1.
        this.id = id;
        this.mac = mac;
        this.ssid = ssid;
        this.oldVersion = oldVersion;
        this.rearVersion = rearVersion;

        this.targetVersion = targetVersion;
        this.targetRearVersion = targetRearVersion;
        this.log = log;
        this.logType = logType;
        this.step = step;
        this.createTime = createTime;
        this.updateType = updateType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    public String getRearVersion() {
        return rearVersion;
    }

    public void setRearVersion(String rearVersion) {
        this.rearVersion = rearVersion;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public String getTargetRearVersion() {
        return targetRearVersion;
    }

    public void setTargetRearVersion(String targetRearVersion) {
        this.targetRearVersion = targetRearVersion;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public int getLogType() {
        return logType;
    }

    /**
     * The parameter carries no LogType annotation, so lint does not check values passed here.
     */
    public void setLogType(int logType) {
        this.logType = logType;
    }

    public int getStep() {
        return step;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    /**
     * Like setLogType, it accepts any int with no Step check, so an out-of-range code is stored as
     * given.
     */
    public void setStep(int step) {
        this.step = step;
    }
}
