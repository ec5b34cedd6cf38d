/*
 * Plain holder that pairs a Wi-Fi ssid with its password and a long time value; the accessors
 * store and return each value unchanged, with no encoding or validation of the password.
 */
package com.lornenex.app.lib.device.module;

/**
 * 存储连接设备的 Wi-Fi 密码
 */
public class DeviceWiFiInfo {

    private String ssid;

    private String password;

    private long time;

    public DeviceWiFiInfo(String ssid, String password, long time) {
        this.ssid = ssid;
        this.password = password;
        this.time = time;
    }

    public String getPassword() {
        return this.password;
    }

    public String getSsid() {
        return this.ssid;
    }

    public long getTime() {
        return this.time;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public DeviceWiFiInfo() {
    }
}
