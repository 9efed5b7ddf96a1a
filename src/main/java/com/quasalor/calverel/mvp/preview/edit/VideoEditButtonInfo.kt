/*
 * Parcelable description of one edit button. The Parcel constructor reads the six fields in the
 * same order that writeToParcel writes them, so the two must change together. Each boolean is sent
 * as one byte, and any nonzero byte reads back as true.
 */
package com.quasalor.calverel.mvp.preview.edit

import android.os.Parcel
import android.os.Parcelable

data class VideoEditButtonInfo(
    val itemId: Int,
    var itemName: String?,
    var itemIcon: Int,
    var isSelected: Boolean,
    var targetIndex: Int = -1,
    var changeState: Boolean = false
) : Parcelable {
    /**
     * A null name written with writeString reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemId)
        parcel.writeString(itemName)
        parcel.writeInt(itemIcon)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeInt(targetIndex)
        parcel.writeByte(if (changeState) 1 else 0)
    }

    override fun describeContents(): Int = 0

    // Buttons are identified by their item id only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoEditButtonInfo) return false
        // Only itemId is compared, so two buttons that differ in name, selection or index still
        // count as equal.
        return itemId == other.itemId
    }

    /**
     * Using the id as the hash keeps hashing consistent with equals in sets and maps.
     */
    override fun hashCode(): Int = itemId

    override fun toString(): String {
        return "VideoEditButtonInfo(itemId=$itemId, itemName=$itemName, itemIcon=$itemIcon, isSelected=$isSelected, targetIndex=$targetIndex, changeState=$changeState)"
    }

    companion object CREATOR : Parcelable.Creator<VideoEditButtonInfo> {
        override fun createFromParcel(parcel: Parcel): VideoEditButtonInfo {
            return VideoEditButtonInfo(parcel)
        }

        override fun newArray(size: Int): Array<VideoEditButtonInfo?> {
            return arrayOfNulls(size)
        }
    }
}
