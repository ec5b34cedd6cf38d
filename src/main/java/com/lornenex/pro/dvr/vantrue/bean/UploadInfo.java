/*
 * simple-xml fills Cmd, Status and OTA_FILE from elements of the same names, because the
 * annotations give no other name. strict = false makes it skip any other element in the reply.
 */
package com.lornenex.pro.dvr.vantrue.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The camera's XML reply to the OTA upload commands (custom=1&cmd=2228/2229&str=ready/start/cancel
 * and the file upload): Status (0 = ok, -2 upload failed, -3 file check failed) and, for "ready",
 * OTA_FILE, the path on the camera the package is posted to. isFront is not part of the reply; the
 * caller sets it to the side the command was for.
 */
@Root(strict = false)
public class UploadInfo {
    @Element(required = false)
    private String Cmd;
    /**
     * This is optional like the other two. A reply without Status leaves it at the int default 0,
     * and a missing Cmd or OTA_FILE stays null.
     */
    @Element(required = false)
    private int Status;
    @Element(required = false)
    private String OTA_FILE;

    private boolean isFront;

    public UploadInfo() {
    }

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getOTA_FILE() {
        return OTA_FILE;
    }

    public void setOTA_FILE(String OTA_FILE) {
        this.OTA_FILE = OTA_FILE;
    }

    public boolean isFront() {
        return isFront;
    }

    public void setFront(boolean front) {
        isFront = front;
    }

    @Override
    public String toString() {
        // This lists all four fields, isFront included, for logging.
        return "UploadInfo{" +
                "Cmd='" + Cmd + '\'' +
                ", Status=" + Status +
                ", OTA_FILE='" + OTA_FILE + '\'' +
                ", isFront=" + isFront +
                '}';
    }
}
