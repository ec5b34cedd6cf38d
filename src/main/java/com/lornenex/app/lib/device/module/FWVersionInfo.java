/*
 * Plain holder for a device's identity and firmware details: mac, cmd, chip, customer and brand
 * codes, a firmware version string with an int code, a creation time and several extra version
 * strings. It carries no XML or Parcel annotations, so values reach it only through its
 * constructor and setters, which store them unchanged.
 */
package com.lornenex.app.lib.device.module;

public class FWVersionInfo {

    private String mac;
    private String cmd;
    private String chip;
    private String custCode;
    private String custName;
    private String brandCode;

    private String fwVersion;
    private int versionCode;

    private long createTime;

    private String model;
    private String version;
    private String web;
    private String version_ahd;
    private String Version_eth1;

    /**
     * Fourteen positional parameters, twelve of them Strings, so swapping two Strings compiles
     * without error. Note that custCode comes before custName here, the reverse of DeviceInfo's
     * constructor, and that versionCode and createTime sit between fwVersion and model.
     */
    public FWVersionInfo(String mac, String cmd, String chip, String custCode, String custName, String brandCode, String fwVersion, int versionCode, long createTime, String model, String version, String web, String version_ahd, String Version_eth1) {
        this.mac = mac;
        this.cmd = cmd;
        this.chip = chip;
        this.custCode = custCode;
        this.custName = custName;
        this.brandCode = brandCode;
        this.fwVersion = fwVersion;
        this.versionCode = versionCode;
        this.createTime = createTime;
        this.model = model;
        this.version = version;
        this.web = web;
        this.version_ahd = version_ahd;
        this.Version_eth1 = Version_eth1;
    }

    public String getBrandCode() {
        return this.brandCode;
    }

    public String getChip() {
        return this.chip;
    }

    public String getCmd() {
        return this.cmd;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getCustCode() {
        return this.custCode;
    }

    public String getCustName() {
        return this.custName;
    }

    /**
     * fwVersion is text while versionCode is an int, so any ordering of versions should use
     * versionCode; string comparison can put a higher version first.
     */
    public String getFwVersion() {
        return this.fwVersion;
    }

    public String getMac() {
        return this.mac;
    }

    public String getModel() {
        return this.model;
    }

    public String getVersion() {
        return this.version;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersion_ahd() {
        return this.version_ahd;
    }

    public String getVersion_eth1() {
        return this.Version_eth1;
    }

    public String getWeb() {
        return this.web;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setChip(String chip) {
        this.chip = chip;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersion_ahd(String version_ahd) {
        this.version_ahd = version_ahd;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field rather than the parameter.
     */
    public void setVersion_eth1(String Version_eth1) {
        this.Version_eth1 = Version_eth1;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    /**
     * Leaves every String null and both versionCode and createTime at 0.
     */
    public FWVersionInfo() {
    }
}
