/*
 * Pairs a command string with an ssid and an optional Long id, and moves them between Android
 * components as a Parcelable; writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.lornenex.app.lib.device.module;

import android.os.Parcel;
import android.os.Parcelable;

public class DvrInfoCmdInfo implements Parcelable {
    private Long cmdId;//自增主键
    private String cmd;
    private String ssid;//wifi名称

    public String getCmd() {
        return this.cmd;
    }

    public Long getCmdId() {
        return this.cmdId;
    }

    public String getSsid() {
        return this.ssid;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCmdId(Long cmdId) {
        this.cmdId = cmdId;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A nullable Long has no direct Parcel form, so a marker byte goes first. Null writes 0
        // and nothing else; a non-null id writes 1 and then the long, so cmdId 7 becomes byte 1
        // followed by 7L.
        if (this.cmdId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.cmdId);
        }
        dest.writeString(this.cmd);
        dest.writeString(this.ssid);
    }

    public DvrInfoCmdInfo(Long cmdId, String cmd, String ssid) {
        this.cmdId = cmdId;
        this.cmd = cmd;
        this.ssid = ssid;
    }

    public DvrInfoCmdInfo() {
    }

    public DvrInfoCmdInfo(Parcel in) {
        // The long is read only after a marker of 1, which keeps the stream aligned, so cmd and
        // ssid are read from the right position whether or not cmdId was present.
        if (in.readByte() == 0) {
            this.cmdId = null;
        } else {
            this.cmdId = in.readLong();
        }
        this.cmd = in.readString();
        this.ssid = in.readString();
    }

    public static final Parcelable.Creator<DvrInfoCmdInfo> CREATOR = new Parcelable.Creator<DvrInfoCmdInfo>() {
        @Override
        public DvrInfoCmdInfo createFromParcel(Parcel source) {
            return new DvrInfoCmdInfo(source);
        }

        @Override
        public DvrInfoCmdInfo[] newArray(int size) {
            return new DvrInfoCmdInfo[size];
        }
    };
}
