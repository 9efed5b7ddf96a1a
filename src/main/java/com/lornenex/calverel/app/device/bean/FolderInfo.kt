/*
 * Holds a folder used in file management. Room stores only id, parentId, path and sequence. The
 * @Ignore fields exist only in memory and in parcels. Equality depends on id alone.
 */
package com.lornenex.calverel.app.device.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * 文件管理中的文件夹定义 (本地、Sdcard)
 *
 * @property id FolderId
 * @property parentId 上一层
 * @property path 文件夹路径
 * @property sequence 排序号
 * @property name 文件夹名称
 * @property icon 文件夹图标
 * @property description 描述信息
 * @property isSelected 是否选中
 */
@Entity(tableName = "FOLDER_MANAGER_INFO")
data class FolderInfo(
    @PrimaryKey var id: Long = -1,
    var parentId: Long = -1,
    var path: String? = null,
    var sequence: Int = 0,
    @Ignore var name: Int = -1,
    @Ignore var icon: Int = -1,
    @Ignore var description: String? = null,
    @Ignore var isSelected: Boolean = false
) : Parcelable {

    /**
     * The fields are read in exactly the order writeToParcel writes them, so any new field must be
     * added to both in the same position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    /**
     * Two folders with the same id are equal even if their path or selection differ. Sets and list
     * lookups rely on this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FolderInfo) return false
        return id == other.id
    }

    /**
     * Hashing by id keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(parentId)
        parcel.writeString(path)
        parcel.writeInt(sequence)
        parcel.writeInt(name)
        parcel.writeInt(icon)
        parcel.writeString(description)
        // The boolean is written as a byte, 1 or 0, and read back as true for any nonzero byte.
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "FolderInfo(id=$id, parentId=$parentId, path=$path, sequence=$sequence, name=$name, icon=$icon, description=$description, isSelected=$isSelected)"
    }


    /**
     * The CREATOR companion name is what Parcelable lookup expects for rebuilding FolderInfo from
     * a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<FolderInfo> {
        override fun createFromParcel(parcel: Parcel): FolderInfo {
            return FolderInfo(parcel)
        }

        override fun newArray(size: Int): Array<FolderInfo?> {
            return arrayOfNulls(size)
        }
    }
}
