/*
 * Maps an XML element with a storage card's counters and sizes (normal, emergency image, emergency
 * video, free size, disk size) plus command and status codes. Every element is optional.
 */
package com.lornenex.app.lib.device.module;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class TFCardInfo {

    /**
     * Normal : 0
     * EmrImage : 0
     * EmrVideo : 0
     * Status : 0
     * FreeSize : 11730149376
     * Cmd : 273
     * DiskSize : 14496325632
     */

    @Element(required = false)
    private long Normal;
    @Element(required = false)
    private long EmrImage;
    @Element(required = false)
    private long EmrVideo;
    /**
     * A missing element leaves its field at 0, just as a reported zero would.
     */
    @Element(required = false)
    private int Status;
    /**
     * FreeSize and DiskSize are longs because sample values such as 14496325632 exceed the int
     * maximum of 2147483647.
     */
    @Element(required = false)
    private long FreeSize;
    @Element(required = false)
    private int Cmd;
    @Element(required = false)
    private long DiskSize;

    public long getNormal() {
        return Normal;
    }

    public void setNormal(long Normal) {
        this.Normal = Normal;
    }

    public long getEmrImage() {
        return EmrImage;
    }

    public void setEmrImage(long EmrImage) {
        this.EmrImage = EmrImage;
    }

    public long getEmrVideo() {
        return EmrVideo;
    }

    public void setEmrVideo(long EmrVideo) {
        this.EmrVideo = EmrVideo;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public long getFreeSize() {
        return FreeSize;
    }

    public void setFreeSize(long FreeSize) {
        this.FreeSize = FreeSize;
    }

    public int getCmd() {
        return Cmd;
    }

    public void setCmd(int Cmd) {
        this.Cmd = Cmd;
    }

    public long getDiskSize() {
        return DiskSize;
    }

    public void setDiskSize(long DiskSize) {
        this.DiskSize = DiskSize;
    }
}
