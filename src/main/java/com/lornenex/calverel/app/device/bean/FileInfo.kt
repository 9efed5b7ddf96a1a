/*
 * FileInfo is a Room entity stored in table FILE_MANAGER_INFO and keyed by id, and it can also be
 * sent as a Parcelable. It holds one file's size, paths, media type, timestamps, download
 * progress, folder placement and list-view state. writeToParcel and the Parcel constructor must
 * use the same field order, and CREATOR rebuilds objects through that constructor. equals and
 * hashCode look only at name, so objects with different ids but the same name count as equal in
 * sets, maps and list lookups.
 */
package com.lornenex.calverel.app.device.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 用途:文件管理，实体类
 */
@Entity(tableName = "FILE_MANAGER_INFO")
data class FileInfo(
    @PrimaryKey
    var id: String,
    var name: String?,
    var length: Long,
    var strLength: String,
    var dataSource: String?,
    var absolutePath: String?,
    var localPath: String?,
    var thumbnailPath: String?,
    var mediaType: Int,
    var time: Long,
    var createDate: String,
    var createTime: String,
    // 已下载的长度
    var downloadedProgress: Long = 0,
    // 已下载的大小，字符串
    var strDownloadedProgress: String? = null,
    // 判断当前是否处于编辑模式
    var enableSelector: Boolean = false,
    // 当前文件是否已被选中
    var isSelected: Boolean = false,

    var groupName: String?,

    // 当前文件所在的父文件id
    var parentFolderId: Long,
    // 当前文件所在的文件夹id
    var folderId: Long,
    // 当前文件所在的文件夹路径
    var folderPath: String? = null,

    // 当前文件列表界面显示样式
    var viewType: Int = 2,

    // 使用场景
    var useAction: Int = 0,

    // 文件的数据来源
    var source: String = "phone",

    // 过滤条件
    var filter: String

) : Parcelable {

    /**
     * This no-arg constructor fills every field with a fixed default: an empty id, mediaType 1,
     * and parentFolderId and folderId of -1. It sets strDownloadedProgress to an empty string,
     * while the primary constructor defaults it to null.
     */
    constructor() : this(
        id = "",
        name = "",
        length = 0,
        strLength = "",
        dataSource = null,
        absolutePath = null,
        localPath = null,
        thumbnailPath = null,
        mediaType = 1,
        time = 0,
        createDate = "",
        createTime = "",
        downloadedProgress = 0,
        strDownloadedProgress = "",
        enableSelector = false,
        isSelected = false,
        groupName = null,
        parentFolderId = -1,
        folderId = -1,
        folderPath = null,
        viewType = 2,
        useAction = 0,
        source = "phone",
        filter = ""
    )

    /**
     * Fields are read in exactly the order writeToParcel writes them, so a change to one method
     * must be made in the other too. The !! reads for id, strLength, createDate, createTime,
     * source and filter throw NullPointerException if a null string arrives in that slot.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        name = parcel.readString(),
        length = parcel.readLong(),
        strLength = parcel.readString()!!,
        dataSource = parcel.readString(),
        absolutePath = parcel.readString(),
        localPath = parcel.readString(),
        thumbnailPath = parcel.readString(),
        mediaType = parcel.readInt(),
        time = parcel.readLong(),
        createDate = parcel.readString()!!,
        createTime = parcel.readString()!!,
        downloadedProgress = parcel.readLong(),
        strDownloadedProgress = parcel.readString(),
        enableSelector = parcel.readByte() != 0.toByte(),
        isSelected = parcel.readByte() != 0.toByte(),
        groupName = parcel.readString(),
        parentFolderId = parcel.readLong(),
        folderId = parcel.readLong(),
        folderPath = parcel.readString(),
        viewType = parcel.readInt(),
        useAction = parcel.readInt(),
        source = parcel.readString()!!,
        filter = parcel.readString()!!
    )

    /**
     * Equality compares only name and ignores id, paths and every other field. Two objects with
     * different ids but the same name "a.jpg" are equal, and two objects with null names are also
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileInfo) return false

        return name == other.name
    }

    /**
     * The hash is built from name alone, matching equals, and a null name hashes to 0.
     */
    override fun hashCode(): Int {
        return name?.hashCode() ?: 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeLong(length)
        parcel.writeString(strLength)
        parcel.writeString(dataSource)
        parcel.writeString(absolutePath)
        parcel.writeString(localPath)
        parcel.writeString(thumbnailPath)
        parcel.writeInt(mediaType)
        parcel.writeLong(time)
        parcel.writeString(createDate)
        parcel.writeString(createTime)
        parcel.writeLong(downloadedProgress)
        parcel.writeString(strDownloadedProgress)
        // Each Boolean is written as one byte, 1 or 0, and read back as true when the byte is
        // non-zero.
        parcel.writeByte(if (enableSelector) 1 else 0)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeString(groupName)
        parcel.writeLong(parentFolderId)
        parcel.writeLong(folderId)
        parcel.writeString(folderPath)
        parcel.writeInt(viewType)
        parcel.writeInt(useAction)
        parcel.writeString(source)
        parcel.writeString(filter)
    }

    /**
     * Returning 0 means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable needs a CREATOR companion to unmarshal objects, and createFromParcel passes the
     * parcel to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<FileInfo> {
        override fun createFromParcel(parcel: Parcel): FileInfo {
            return FileInfo(parcel)
        }

        /**
         * This returns an array of the requested size with every slot set to null.
         */
        override fun newArray(size: Int): Array<FileInfo?> {
            return arrayOfNulls(size)
        }
    }
}
