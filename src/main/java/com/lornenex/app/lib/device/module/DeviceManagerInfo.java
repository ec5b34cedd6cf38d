/*
 * Plain mutable holder that pairs a long id with two int flags, manager and useNet; the accessors
 * read and write them directly, with no range checks.
 */
package com.lornenex.app.lib.device.module;

/**
 * 存储设备管理信息
 */
public class DeviceManagerInfo {
    private long id;
    /**
     * 以修改
     */
    private int manager;
    /**
     * 是否连接过云端
     */
    private int useNet;

    public DeviceManagerInfo(long id, int manager, int useNet) {
        this.id = id;
        this.manager = manager;
        this.useNet = useNet;
    }

    public long getId() {
        return this.id;
    }

    public int getManager() {
        return this.manager;
    }

    public int getUseNet() {
        return this.useNet;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setManager(int manager) {
        this.manager = manager;
    }

    public void setUseNet(int useNet) {
        this.useNet = useNet;
    }

    /**
     * Setting both flags to 0 matches Java's field defaults, so the result is the same as leaving
     * them unset; id stays 0.
     */
    public DeviceManagerInfo() {
        this.manager = 0;
        this.useNet = 0;
    }
}
