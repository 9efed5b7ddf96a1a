/*
 * Stores folders in FOLDER_MANAGER_INFO and reads children by parentId in ascending sequence
 * order. getRootFolders returns rows with parentId -1, and replaceAll swaps the whole table in one
 * transaction.
 */
package app.device.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.lornenex.calverel.app.device.bean.FolderInfo
import io.reactivex.rxjava3.core.Observable

@Dao
interface FolderInfoDao {

    @Insert
    fun insertAll(folderList: List<FolderInfo>)

    @Transaction
    fun replaceAll(folderList: List<FolderInfo>) {
        deleteAll()
        insertAll(folderList)
    }

    @Query("DELETE FROM FOLDER_MANAGER_INFO")
    fun deleteAll()

    /**
     * Rows with sequence -1 are left out, while getRootFolders applies no such filter and no
     * order.
     */
    @Query("SELECT * FROM FOLDER_MANAGER_INFO WHERE parentId=:parentFolderId AND sequence!=-1 ORDER BY sequence ASC")
    fun findChildren(parentFolderId: Long): MutableList<FolderInfo>

    /**
     * Through Room's RxJava support, the list is emitted again whenever the table changes.
     */
    @Query("SELECT * FROM FOLDER_MANAGER_INFO WHERE parentId=:parentFolderId AND sequence!=-1 ORDER BY sequence ASC")
    fun observeChildren(parentFolderId: Long): Observable<List<FolderInfo>>

    @Query("SELECT * FROM FOLDER_MANAGER_INFO WHERE parentId=-1")
    fun getRootFolders(): MutableList<FolderInfo>

    @Query("SELECT * FROM FOLDER_MANAGER_INFO WHERE id=:folderId")
    fun findById(folderId: Long): FolderInfo?
}
