/*
 * Plain holder for one firmware release record tied to a device mac: download location, version
 * name and code, flags stored as ints, update text and a file code. The class does no parsing or
 * checking. updateTime stays the string it was given, and the int flags keep whatever numbers the
 * caller stored.
 */
package com.lornenex.app.lib.device.module;

/**
 * 存储设备的固件信息
 */
public class DeviceVersionInfo {
    private String mac;
    /**
     * 查询条件的id
     */
    private int vId;
    /**
     * 文件下载路径
     */
    private String downloadUrl;
    /**
     * 版本号
     */
    private String versionName;
    /**
     * 版本号
     */
    private int versionCode;
    /**
     * 是否强制升级
     */
    private int isForce;
    /**
     * 版本更新时间
     */
    private String updateTime;
    /**
     * 版本更新描述
     */
    private String updateDescription;
    /**
     * 文件签名
     */
    private String fileCode;
    /**
     * 设备固件id
     */
    private int firmwareId;

    /**
     * 查询已升级设备参数
     */
    private int oldVersionCode;

    /**
     * 查询忽略升级是否有效的参数
     */
    private int isIgnore;

    /**
     * Twelve positional parameters, including runs of adjacent ints (versionCode and isForce, then
     * firmwareId, oldVersionCode and isIgnore); swapping two of them compiles and silently stores
     * values in the wrong fields.
     */
    public DeviceVersionInfo(String mac, int vId, String downloadUrl, String versionName, int versionCode, int isForce, String updateTime, String updateDescription, String fileCode, int firmwareId, int oldVersionCode, int isIgnore) {
        this.mac = mac;
        this.vId = vId;
        this.downloadUrl = downloadUrl;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.isForce = isForce;
        this.updateTime = updateTime;
        this.updateDescription = updateDescription;
        this.fileCode = fileCode;
        this.firmwareId = firmwareId;
        this.oldVersionCode = oldVersionCode;
        this.isIgnore = isIgnore;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getFileCode() {
        return this.fileCode;
    }

    public int getFirmwareId() {
        return this.firmwareId;
    }

    public int getIsForce() {
        return this.isForce;
    }

    public int getIsIgnore() {
        return this.isIgnore;
    }

    public String getMac() {
        return this.mac;
    }

    public int getOldVersionCode() {
        return this.oldVersionCode;
    }

    public String getUpdateDescription() {
        return this.updateDescription;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public int getVId() {
        return this.vId;
    }

    /**
     * versionCode is an int and compares numerically, while versionName is free text. Comparing
     * names as strings puts "1.10" before "1.9", because at the third character '1' sorts before
     * '9'.
     */
    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public void setFirmwareId(int firmwareId) {
        this.firmwareId = firmwareId;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public void setIsIgnore(int isIgnore) {
        this.isIgnore = isIgnore;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOldVersionCode(int oldVersionCode) {
        this.oldVersionCode = oldVersionCode;
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVId(int vId) {
        this.vId = vId;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Leaves every String null and every int 0, so a record built here and only partly set reads 0
     * for isForce and isIgnore.
     */
    public DeviceVersionInfo() {
    }
}
