/*
 * Holds one optional voltage string that Simple XML reads from a Function element and that can
 * travel through an Android Parcel as a single string. The parcel constructor and readFromParcel
 * both read that one string, matching what writeToParcel writes.
 */
package com.lornenex.app.lib.device.module;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the Function element carry other children and attributes, which are ignored
 * instead of failing deserialization.
 */
@Root(name = "Function", strict = false)
public class VoltageInfo implements Parcelable {

    @Element(required = false)
    private String VOLTAGE;

    public String getVOLTAGE() {
        return VOLTAGE;
    }

    public void setVOLTAGE(String VOLTAGE) {
        this.VOLTAGE = VOLTAGE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.VOLTAGE);
    }

    /**
     * Refills an existing instance from a parcel, unlike the Parcel constructor, which builds a
     * new one; both expect the single string that writeToParcel wrote.
     */
    public void readFromParcel(Parcel source) {
        this.VOLTAGE = source.readString();
    }

    public VoltageInfo() {
    }

    public VoltageInfo(String VOLTAGE) {
        this.VOLTAGE = VOLTAGE;
    }

    public VoltageInfo(Parcel in) {
        this.VOLTAGE = in.readString();
    }

    public static final Parcelable.Creator<VoltageInfo> CREATOR = new Parcelable.Creator<VoltageInfo>() {
        @Override
        public VoltageInfo createFromParcel(Parcel source) {
            return new VoltageInfo(source);
        }

        @Override
        public VoltageInfo[] newArray(int size) {
            return new VoltageInfo[size];
        }
    };
}
