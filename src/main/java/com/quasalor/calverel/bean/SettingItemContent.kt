/*
 * Represents a settings command item that can point to a parent item, so a chain of parents is
 * parcelled recursively. Equality is narrowed to cmd and cmdId: equals and hashCode ignore every
 * other field. Two items with different names, values or selection state therefore compare equal
 * and share one slot in sets and map keys.
 */
package com.quasalor.calverel.bean

import android.os.Parcel
import android.os.Parcelable

data class SettingItemContent(val cmd: String?, val cmdId: Int, val cmdKey: String?, val parentItemContent: SettingItemContent?, @ParameterQualifier val itemType: Int,
                              val itemName: String?, var itemKey: String?,
    var itemVal: String?, var otherContent: String? = null,
                              var isSelected: Boolean = false
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readParcelable(SettingItemContent::class.java.classLoader),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cmd)
        parcel.writeInt(cmdId)
        parcel.writeString(cmdKey)
        // Writes the whole parent chain recursively, so every ancestor is flattened into the same
        // parcel.
        parcel.writeParcelable(parentItemContent, flags)
        parcel.writeInt(itemType)
        parcel.writeString(itemName)
        parcel.writeString(itemKey)
        parcel.writeString(itemVal)
        parcel.writeString(otherContent)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SettingItemContent) {
            return false
        }
        // Only these two fields decide equality. For example, two items with the same cmd and
        // cmdId 3 but different itemVal are equal.
        return cmd == other.cmd && cmdId == other.cmdId
    }

    override fun hashCode(): Int {
        // Mixes only the fields that equals uses, so equal items always hash alike. A null cmd
        // counts as 0, so cmd null with cmdId 5 gives 31*0+5 = 5.
        var result = cmd?.hashCode() ?: 0
        result = 31 * result + cmdId
        return result
    }

    override fun toString(): String {
        return "SettingItemContent(cmd=$cmd, cmdId=$cmdId, cmdKey=$cmdKey, parentItemContent=$parentItemContent, itemType=$itemType, itemName=$itemName, itemKey=$itemKey, itemVal=$itemVal, otherContent=$otherContent, isSelected=$isSelected)"
    }


    companion object CREATOR : Parcelable.Creator<SettingItemContent> {
        override fun createFromParcel(parcel: Parcel): SettingItemContent {
            return SettingItemContent(parcel)
        }

        override fun newArray(size: Int): Array<SettingItemContent?> {
            return arrayOfNulls(size)
        }
    }

}
