/*
 * Plain holder of ssid, name and mac strings that travels between Android components as a
 * Parcelable, writing and reading the three in the same order.
 */
package com.lornenex.app.lib.device.module;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceBluetoothInfo implements Parcelable {
    private String ssid;
    private String name;
    private String mac;
    public static final String BLUETOOTH_NAME = "bluetooth_name";
    public static final String BLUETOOTH_MAC = "bluetooth_mac";

    public DeviceBluetoothInfo(String ssid, String name, String mac) {
        this.ssid = ssid;
        this.name = name;
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getSsid() {
        return ssid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Written as ssid, name, mac; the Parcel constructor reads that same order, so a new field
        // must go in at the same place in both.
        dest.writeString(this.ssid);
        dest.writeString(this.name);
        dest.writeString(this.mac);
    }

    /**
     * Leaves all three fields null.
     */
    public DeviceBluetoothInfo() {
    }

    public DeviceBluetoothInfo(Parcel in) {
        this.ssid = in.readString();
        this.name = in.readString();
        this.mac = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<DeviceBluetoothInfo> CREATOR = new Parcelable.Creator<DeviceBluetoothInfo>() {
        public DeviceBluetoothInfo createFromParcel(Parcel source) {
            return new DeviceBluetoothInfo(source);
        }

        public DeviceBluetoothInfo[] newArray(int size) {
            return new DeviceBluetoothInfo[size];
        }
    };
}
