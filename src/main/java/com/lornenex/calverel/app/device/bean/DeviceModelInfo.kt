/*
 * Parcelable holder for a device's icon, optional name and firmware version tag, so it can be
 * passed between Android components.
 */
package com.lornenex.calverel.app.device.bean

import android.os.Parcel
import android.os.Parcelable

data class DeviceModelInfo(
    val icon:String,
    val name:String?,
    val fwVersionTag:String
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; a null icon or fwVersionTag throws
     * here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(name)
        parcel.writeString(fwVersionTag)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the framework finds it when rebuilding instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DeviceModelInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceModelInfo {
            return DeviceModelInfo(parcel)
        }

        override fun newArray(size: Int): Array<DeviceModelInfo?> {
            return arrayOfNulls(size)
        }
    }

}
