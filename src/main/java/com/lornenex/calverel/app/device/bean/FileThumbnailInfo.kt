/*
 * FileThumbnailInfo is a Room entity stored in table FILE_THUMBNAIL_INFO and keyed by id. It links
 * a file's name, folder path and media type to the path of its thumbnail.
 */
package com.lornenex.calverel.app.device.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 用途:文件缩略图数据实体类
 */
@Entity(tableName = "FILE_THUMBNAIL_INFO")
data class FileThumbnailInfo(

    @PrimaryKey
    var id: String,

    // 文件名称
    var fileName: String,

    // 缩略图路径
    var path: String?,

    // 文件夹路径
    var folderPath: String?,

    // 文件类型
    var mediaType: Int
) {
    /**
     * Two objects are equal only when all five fields match, including the nullable path and
     * folderPath, where null equals null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileThumbnailInfo) return false

        if (id != other.id) return false
        if (fileName != other.fileName) return false
        if (path != other.path) return false
        if (folderPath != other.folderPath) return false
        return mediaType == other.mediaType
    }

    /**
     * The hash folds the five fields together, multiplying by 31 at each step, and a null path or
     * folderPath adds 0. Objects that are equal under equals therefore always get the same hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (folderPath?.hashCode() ?: 0)
        result = 31 * result + mediaType.hashCode()
        return result
    }
}
