/*
 * Holds one settings row: a display name, a key, a value, and selected and clickable flags. It
 * implements Parcelable so the row can be placed in an Intent or Bundle. Each of the three strings
 * may be null.
 */
package com.lornenex.app.lib.device.module;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class SettingInfo implements Parcelable {

    @Nullable
    private String itemName;

    @Nullable
    private String key;

    @Nullable
    private String value;

    /**
     * Both flags are false after the no-arg constructor.
     */
    private boolean isSelected;

    private boolean isClickEnable;

    public SettingInfo(@Nullable String itemName, @Nullable String key, @Nullable String value, boolean isSelected, boolean isClickEnable) {
        this.itemName = itemName;
        this.key = key;
        this.value = value;
        this.isSelected = isSelected;
        this.isClickEnable = isClickEnable;
    }

    public SettingInfo() {
    }

    /**
     * Reads three strings, then two flag bytes, mirroring writeToParcel. A string written as null
     * comes back as null.
     */
    public SettingInfo(Parcel in) {
        itemName = in.readString();
        key = in.readString();
        value = in.readString();
        // Any nonzero byte counts as true; the writer produces only 1 or 0.
        isSelected = in.readByte() != 0;
        isClickEnable = in.readByte() != 0;
    }

    public static final Creator<SettingInfo> CREATOR = new Creator<SettingInfo>() {
        @Override
        public SettingInfo createFromParcel(Parcel in) {
            return new SettingInfo(in);
        }

        @Override
        public SettingInfo[] newArray(int size) {
            return new SettingInfo[size];
        }
    };

    @Nullable
    public String getItemName() {
        return itemName;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    @Nullable
    public String getValue() {
        return value;
    }

    public boolean isClickEnable() {
        return isClickEnable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setItemName(@Nullable String itemName) {
        this.itemName = itemName;
    }

    public void setKey(@Nullable String key) {
        this.key = key;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setClickEnable(boolean clickEnable) {
        isClickEnable = clickEnable;
    }

    public void setValue(@Nullable String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemName);
        dest.writeString(key);
        dest.writeString(value);
        // Each flag is stored as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isClickEnable ? 1 : 0));
    }
}
