/*
 * A remembered device entry that can be written to a Parcel. Equality and hashing use only ssid
 * and mac, so entries for the same device with different times or layout values are equal.
 */
package com.lornenex.pro.dvr.vantrue.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes

data class DeviceInfoBean(
    /**
     * ssid
     */
    var ssid: String? = null,

    /**
     * mac地址
     */
    var mac: String? = null,

    /**
     * ble名称
     */
    var bleName: String? = null,

    /**
     * 上次连接的时间戳
     */
    val time: Long,

    /**
     * 机型代表图片
     */
    @DrawableRes var imgRes: Int,

    /**
     * bean's width
     */
    var width: Int,

    /**
     * bean's height
     */
    var height: Int,

    /**
     * item布局类型
     */
    var itemType: Int
) : Parcelable {
    /**
     * Fields are read in the exact order writeToParcel writes them, and changing one order without
     * the other would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    /**
     * This replaces the data-class equality, so time, bleName, image and layout fields are
     * ignored. For example, the same ssid and mac saved at two different times match as one device
     * in sets and list lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeviceInfoBean

        if (ssid != other.ssid) return false
        if (mac != other.mac) return false

        return true
    }

    /**
     * The hash is built from the same two fields as equals, so equal objects always get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = ssid?.hashCode() ?: 0
        result = 31 * result + (mac?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ssid)
        parcel.writeString(mac)
        parcel.writeString(bleName)
        parcel.writeLong(time)
        parcel.writeInt(imgRes)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(itemType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the Parcelable mechanism finds it as the static CREATOR
     * field.
     */
    companion object CREATOR : Parcelable.Creator<DeviceInfoBean> {
        override fun createFromParcel(parcel: Parcel): DeviceInfoBean {
            return DeviceInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<DeviceInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
