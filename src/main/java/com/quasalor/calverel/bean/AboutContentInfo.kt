/*
 * Holds one item record with an id, an Int name, an optional value string, a type that defaults to
 * 1, an arrow flag that defaults to true and an optional extra string, and turns it into a Parcel
 * and back.
 */
package com.quasalor.calverel.bean

import android.os.Parcel
import android.os.Parcelable

data class AboutContentInfo(val itemId: Int,
                            val itemName: Int,
                            val itemVal: String?,
                            val itemType: Int = 1,
                            val showArrow: Boolean = true,
                            val expand: String? = null
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing one side
     * without the other shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemId)
        parcel.writeInt(itemName)
        parcel.writeString(itemVal)
        parcel.writeInt(itemType)
        // The flag is sent as a byte, 1 for true, and the parcel constructor treats any nonzero
        // byte as true.
        parcel.writeByte(if (showArrow) 1 else 0)
        parcel.writeString(expand)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AboutContentInfo> {
        override fun createFromParcel(parcel: Parcel): AboutContentInfo {
            return AboutContentInfo(parcel)
        }

        override fun newArray(size: Int): Array<AboutContentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
