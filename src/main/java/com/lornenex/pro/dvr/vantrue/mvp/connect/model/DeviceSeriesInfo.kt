/*
 * A parcelable filter item for a device series holding a name, a type, a selection flag and icon
 * size, whose identity rests on the name alone.
 */
package com.lornenex.pro.dvr.vantrue.mvp.connect.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 设备的筛选系列等信息
 */
data class DeviceSeriesInfo (val itemName:String?,
                             val itemType:Int,//设备的类型
                             var isSelected:Boolean=false,
                             var icon:Int=-1,
                             var iconWidth:Int=-1,
                             var iconHeight:Int=-1): Parcelable {

    /**
     * Equality ignores type, selection and icon fields. Two items of the same class with equal
     * itemName, or both null, are equal, so a copy with a toggled isSelected still matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeviceSeriesInfo

        if (itemName != other.itemName) return false

        return true
    }

    override fun hashCode(): Int{
        // Uses only itemName to agree with equals; a null name hashes to 0.
        return itemName?.hashCode() ?: 0
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change to one must be
     * mirrored in the other.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemName)
        parcel.writeInt(itemType)
        // The flag travels as one byte, 1 or 0, and reading treats any nonzero byte as true.
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeInt(icon)
        parcel.writeInt(iconWidth)
        parcel.writeInt(iconHeight)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceSeriesInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceSeriesInfo {
            return DeviceSeriesInfo(parcel)
        }

        override fun newArray(size: Int): Array<DeviceSeriesInfo?> {
            return arrayOfNulls(size)
        }
    }
}
