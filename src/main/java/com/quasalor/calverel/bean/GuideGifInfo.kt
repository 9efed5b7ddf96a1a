/*
 * Holds an optional gif path and model string plus three Int fields as a Parcelable value, sent
 * through a Parcel in one fixed order.
 */
package com.quasalor.calverel.bean

import android.os.Parcel
import android.os.Parcelable

data class GuideGifInfo(val gifPath: String?, val model: String?, val btnName: Int, val largeContent: Int, val smallContent: Int) : Parcelable {


    /**
     * Reads two strings and then three ints; a string written as null reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    // Written in the same order the parcel constructor reads them back
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gifPath)
        parcel.writeString(model)
        parcel.writeInt(btnName)
        parcel.writeInt(largeContent)
        parcel.writeInt(smallContent)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GuideGifInfo> {
        override fun createFromParcel(parcel: Parcel): GuideGifInfo {
            return GuideGifInfo(parcel)
        }

        override fun newArray(size: Int): Array<GuideGifInfo?> {
            return arrayOfNulls(size)
        }
    }
}
