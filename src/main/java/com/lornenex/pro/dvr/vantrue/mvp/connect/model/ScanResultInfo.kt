/*
 * A parcelable scan result holding a device name, a MAC, an icon resource with its width and
 * height, and a Boolean connection type. Equality and hashing compare every constructor field, and
 * parceling writes and reads those same fields in one fixed order.
 */
package com.lornenex.pro.dvr.vantrue.mvp.connect.model

import android.os.Parcel
import android.os.Parcelable

data class ScanResultInfo(
    val deviceName:String?,
    val mac:String?,
    var iconRes:Int=-1,
    var width:Int=0,
    var height:Int=0,
    val connectType: Boolean): Parcelable {

    /**
     * Reads in the same order writeToParcel writes: both strings, then the three ints, then one
     * byte for connectType.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceName)
        parcel.writeString(mac)
        parcel.writeInt(iconRes)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeByte(if (connectType) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every field. iconRes, width and height are mutable, so changing them after the
     * object is stored in a hash set or used as a map key makes it unfindable.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScanResultInfo) return false

        if (deviceName != other.deviceName) return false
        if (mac != other.mac) return false
        if (iconRes != other.iconRes) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (connectType != other.connectType) return false

        return true
    }

    /**
     * Combines fields with a factor of 31 in declaration order. For example, with both strings
     * null, iconRes -1, a 0x0 size and connectType true, result goes 0, 0, -1, -31, -961 and ends
     * at -29790.
     */
    override fun hashCode(): Int {
        var result = deviceName?.hashCode() ?: 0
        result = 31 * result + (mac?.hashCode() ?: 0)
        result = 31 * result + iconRes
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + if (connectType) 1 else 0
        return result
    }

    companion object CREATOR : Parcelable.Creator<ScanResultInfo> {
        override fun createFromParcel(parcel: Parcel): ScanResultInfo {
            return ScanResultInfo(parcel)
        }

        override fun newArray(size: Int): Array<ScanResultInfo?> {
            return arrayOfNulls(size)
        }
    }
}
