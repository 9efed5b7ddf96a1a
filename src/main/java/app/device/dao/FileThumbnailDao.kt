/*
 * Stores thumbnail records in FILE_THUMBNAIL_INFO, keyed by an id that deleteForFiles matches
 * against file ids. saveThumbnail inserts or updates by that id.
 */
package app.device.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.FileThumbnailInfo

@Dao
interface FileThumbnailDao {

    @Insert
    fun insert(thumbnailInfo: FileThumbnailInfo)

    @Insert
    fun insertAll(thumbnails: List<FileThumbnailInfo>)

    @Update
    fun update(thumbnailInfo: FileThumbnailInfo)

    @Query("SELECT * FROM FILE_THUMBNAIL_INFO WHERE  id=:id")
    fun findById(id: String): FileThumbnailInfo?

    @Transaction
    fun saveThumbnail(thumbnailInfo: FileThumbnailInfo) {
        // The lookup and the write run in one transaction, so they commit together or not at all.
        if (findById(thumbnailInfo.id) == null) {
            insert(thumbnailInfo)
        } else {
            update(thumbnailInfo)
        }
    }

    @Query("DELETE FROM FILE_THUMBNAIL_INFO WHERE id IN (:ids)")
    fun deleteByIds(ids: List<String>)

    @Transaction
    fun deleteForFiles(fileList: List<FileInfo>) {
        // Each file's id is used as the thumbnail id to delete.
        val ids = fileList.mapTo(ArrayList(fileList.size)) { it.id }
        deleteByIds(ids)
    }

    /**
     * Returns 0 when no thumbnail has this id.
     */
    @Query("SELECT COUNT(*) FROM FILE_THUMBNAIL_INFO WHERE id=:id")
    fun countById(id: String): Long
}
