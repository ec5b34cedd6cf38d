/*
 * Carries disk values between Android components as a Parcelable: current and target disk strings,
 * a target disk name, an index with a total count, a file name and a flag for multi-disk display.
 * Data leaves through writeToParcel and comes back through the Parcel constructor, which is
 * reached via CREATOR. The two must handle the fields in the same order.
 */
package com.lornenex.app.lib.device.module;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * 存储硬盘信息
 */
public class DiskInfo implements Parcelable {

    /**
     * 多录模块是否需要显示 true
     */
    private boolean hasMultiDisk;

    @Nullable
    private String curDisk;

    @Nullable
    private String targetDisk;
    @Nullable
    private String targetDiskName;

    private int exeIndex;
    private int totalCount;
    @Nullable
    private String exeFileName;

    public void setHasMultiDisk(boolean hasMultiDisk) {
        this.hasMultiDisk = hasMultiDisk;
    }

    public void setCurDisk(@Nullable String curDisk) {
        this.curDisk = curDisk;
    }

    public void setTargetDisk(@Nullable String targetDisk) {
        this.targetDisk = targetDisk;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setExeIndex(int exeIndex) {
        this.exeIndex = exeIndex;
    }

    public boolean isHasMultiDisk() {
        return this.hasMultiDisk;
    }

    @Nullable
    public String getCurDisk() {
        return this.curDisk;
    }

    @Nullable
    public String getTargetDisk() {
        return this.targetDisk;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public int getExeIndex() {
        return this.exeIndex;
    }

    @Nullable
    public String getExeFileName() {
        return this.exeFileName;
    }

    public void setExeFileName(@Nullable String exeFileName) {
        this.exeFileName = exeFileName;
    }

    @Nullable
    public String getTargetDiskName() {
        return this.targetDiskName;
    }

    public void setTargetDiskName(@Nullable String targetDiskName) {
        this.targetDiskName = targetDiskName;
    }

    public DiskInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 or 0, and the reader maps any nonzero byte back to
        // true; true writes 1, and reading 1 gives 1 != 0, which is true.
        dest.writeByte(this.hasMultiDisk ? (byte) 1 : (byte) 0);
        // writeString accepts null and readString returns it as null, so the Nullable fields
        // survive the round trip.
        dest.writeString(this.curDisk);
        dest.writeString(this.targetDisk);
        dest.writeString(this.targetDiskName);
        dest.writeInt(this.exeIndex);
        dest.writeInt(this.totalCount);
        dest.writeString(this.exeFileName);
    }

    /**
     * Reads in exactly the write order: a byte, three strings, two ints, then one string. Adding
     * or moving a field on one side only shifts every later read and corrupts the object.
     */
    public DiskInfo(Parcel in) {
        this.hasMultiDisk = in.readByte() != 0;
        this.curDisk = in.readString();
        this.targetDisk = in.readString();
        this.targetDiskName = in.readString();
        this.exeIndex = in.readInt();
        this.totalCount = in.readInt();
        this.exeFileName = in.readString();
    }

    public static final Parcelable.Creator<DiskInfo> CREATOR = new Parcelable.Creator<DiskInfo>() {
        @Override
        public DiskInfo createFromParcel(Parcel source) {
            return new DiskInfo(source);
        }

        @Override
        public DiskInfo[] newArray(int size) {
            return new DiskInfo[size];
        }
    };
}
