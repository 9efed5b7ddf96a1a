/*
 * Reads and writes FILE_MANAGER_INFO rows for files from the 'device' or 'phone' source, with
 * their selection flags, useAction state and local path. Folder queries match folderPath with LIKE
 * '%path%', so any row whose path contains the given text is included. getFilesForFolder turns a
 * folder's rows into a display list of header rows and file rows, and also fills the caller's map
 * of filter values. The @Transaction methods combine the single-statement queries so each set of
 * writes commits or rolls back together.
 */
package app.device.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.FolderInfo

@Dao
interface FileManagerInfoDao {

    @Insert
    fun insertAll(fileList: List<FileInfo>)

    /**
     * Mutates the caller's lists. The lists are cleared only after every insert succeeds,
     * so a failure leaves all lists and the old table rows intact.
     */
    @Transaction
    fun replaceAll(vararg lists: MutableList<FileInfo>) {
        deleteAll()
        for (list in lists) {
            if (list.isNotEmpty()) {
                insertAll(list)
            }
        }
        for (list in lists) {
            list.clear()
        }
    }

    @Insert
    fun insert(fileInfo: FileInfo)

    @Update
    fun update(fileInfo: FileInfo)

    @Query("DELETE FROM FILE_MANAGER_INFO")
    fun deleteAll()

    @Query("DELETE FROM FILE_MANAGER_INFO WHERE id=:id")
    fun deleteById(id: String)

    @Query("DELETE FROM FILE_MANAGER_INFO WHERE name=:fileName AND source='phone'")
    fun deleteByName(fileName: String?)

    @Query("DELETE FROM FILE_MANAGER_INFO WHERE id IN (:ids)")
    fun deleteByIds(ids: List<String>)

    @Transaction
    fun replaceFiles(fileList: List<FileInfo>) {
        // Null names are dropped, so nameless rows keep their localPath, while ids are taken from
        // every file.
        val fileNames = fileList.mapNotNullTo(ArrayList()) { it.name }
        val fileIds = fileList.mapTo(ArrayList(fileList.size)) { it.id }
        // Device rows with these names lose localPath before the given ids are deleted, and both
        // steps commit together.
        clearLocalPathsByNames(fileNames)
        deleteByIds(fileIds)
    }

    @Transaction
    fun getFilesForFolder(
        folderInfo: FolderInfo,
        source: String,
        fileDateMaps: MutableMap<String, ArrayList<String>>,
    ): List<FileInfo> {
        // Resets selection on every row, not just this folder's. useAction stays: rows marked
        // for download elsewhere are still read by the download and its refresh.
        clearSelectionFlags()
        // Throws NullPointerException when the folder has no path. The selection flags cleared
        // just before are then rolled back with the transaction.
        val folderPath = folderInfo.path!!
        val fileDateList = ArrayList<String>()
        // findGroupedByFilter returns one row per filter/createDate pair, so a filter value
        // appears once for each date it spans. The list replaces any earlier entry for this
        // folderPath.
        for (fileInfo in findGroupedByFilter(source, folderPath)) {
            fileDateList.add(fileInfo.filter)
        }
        fileDateMaps[folderPath] = fileDateList

        val files = findInFolderBySource(source, folderPath)
        // An empty folder yields a one-item list carrying only the folder ids, so the result is
        // never empty.
        if (files.isEmpty()) {
            // single placeholder entry for an empty folder
            val emptyFile = FileInfo()
            emptyFile.parentFolderId = folderInfo.parentId
            emptyFile.folderId = folderInfo.id
            emptyFile.viewType = 3
            return mutableListOf(emptyFile)
        }

        val result = ArrayList<FileInfo>()
        // Header ids come from the current time in milliseconds and go up by one per header, so
        // they differ within one call. For example, three groups at time 1000 get "1000", "1001"
        // and "1002".
        var seed = System.currentTimeMillis()
        var pendingGroup: String? = null
        // groupBy keeps keys in the order they first appear in the time-descending list. For
        // example, keys A_1, B_1, A_1 become A_1, A_1, B_1, giving two headers instead of three.
        for (file in files.groupBy { it.groupName + '_' + it.createDate }.values.flatten()) {
            // groupName G and createDate D give key "G_D". A header is added whenever the key
            // differs from the previous row's key, so rows must arrive grouped. Here they are
            // grouped by key, keeping time order within each group.
            val currentGroup = file.groupName + '_' + file.createDate
            if (pendingGroup != currentGroup) {
                // header entry starting a new group/date section
                val header = FileInfo().apply {
                    id = seed.toString()
                    name = file.groupName
                    viewType = 1
                    createDate = file.createDate
                    groupName = file.groupName
                    this.folderPath = file.folderPath
                }
                result.add(header)
                pendingGroup = currentGroup
                seed++
            }
            // Only rows with viewType 2 follow their header; rows of other types still open a
            // header but are not listed.
            if (file.viewType == 2) {
                result.add(file)
            }
        }
        return result
    }

    @Query("SELECT SUM(length) FROM FILE_MANAGER_INFO WHERE isSelected=1 AND viewType=2 AND localPath IS NULL")
    fun sumSelectedLength(): Long

    /**
     * Substring matching means a path also returns rows of any longer path that contains it;
     * newest time first.
     */
    @Query("SELECT * FROM FILE_MANAGER_INFO WHERE source=:source AND folderPath LIKE '%'||:folderPath||'%' ORDER BY time DESC")
    fun findInFolderBySource(source: String, folderPath: String): List<FileInfo>

    @Query("SELECT * FROM FILE_MANAGER_INFO WHERE source=:source AND folderPath LIKE '%'||:folderPath||'%' ORDER BY time DESC")
    fun listInFolder(source: String, folderPath: String): List<FileInfo>

    @Query("SELECT * FROM FILE_MANAGER_INFO WHERE useAction=:useAction ORDER BY time DESC")
    fun findByUseAction(useAction: Int): List<FileInfo>

    /**
     * Resets useAction on every row, with no source or folder condition.
     */
    @Query("UPDATE FILE_MANAGER_INFO SET useAction=0")
    fun resetUseAction()

    @Query("UPDATE FILE_MANAGER_INFO SET localPath=NULL WHERE name IN (:fileNames) AND source='device'")
    fun clearLocalPathsByNames(fileNames: List<String>)

    @Query("UPDATE FILE_MANAGER_INFO SET localPath=NULL WHERE name=:fileName AND source='device'")
    fun clearLocalPathByName(fileName: String?)

    /**
     * Picks rows with useAction 2 and no localPath; countUnlocalizedDownloads counts the same set.
     */
    @Query("SELECT * FROM FILE_MANAGER_INFO WHERE viewType=2 AND useAction=2 AND localPath IS NULL ORDER BY time DESC")
    fun findPendingDownloads(): List<FileInfo>

    @Query("SELECT COUNT(*) FROM FILE_MANAGER_INFO WHERE viewType=2 AND useAction=2 AND localPath IS NULL")
    fun countUnlocalizedDownloads(): Long?

    @Query("UPDATE FILE_MANAGER_INFO SET useAction=0 WHERE useAction=1 AND viewType=2")
    fun resetPendingActions()

    /**
     * dateList values are compared with the filter column, the same values getFilesForFolder puts
     * into fileDateMaps.
     */
    @Query("SELECT * FROM FILE_MANAGER_INFO WHERE source=:source AND filter IN (:dateList) AND folderPath LIKE '%'||:folderPath||'%' ORDER BY time DESC")
    fun findByDates(source: String, folderPath: String, dateList: List<String>): List<FileInfo>

    @Query("SELECT * FROM FILE_MANAGER_INFO WHERE viewType=2 AND useAction=2 AND localPath IS NOT NULL AND folderPath LIKE '%'||:folderPath||'%'")
    fun findDownloadedInFolder(folderPath: String): List<FileInfo>

    @Query("SELECT COUNT(*) FROM FILE_MANAGER_INFO WHERE folderPath LIKE '%'||:folderPath||'%' AND source=:source")
    fun countInFolder(folderPath: String, source: String): Long?

    @Query("SELECT * FROM FILE_MANAGER_INFO WHERE source=:source AND folderPath LIKE '%'||:folderPath||'%' GROUP BY folderPath ORDER BY parentFolderId")
    fun findGroupedByFolder(source: String, folderPath: String?): List<FileInfo>

    /**
     * SQLite takes the non-grouped columns from an arbitrary row of each group.
     */
    @Query("SELECT * FROM FILE_MANAGER_INFO WHERE source=:source AND folderPath LIKE '%'||:folderPath||'%' GROUP BY filter,createDate ORDER BY time DESC")
    fun findGroupedByFilter(source: String, folderPath: String): List<FileInfo>

    /**
     * clearSelection also sets useAction to 0 on every row, while clearSelectionFlags leaves it
     * unchanged.
     */
    @Query("UPDATE FILE_MANAGER_INFO SET useAction=0,enableSelector=0,isSelected=0")
    fun clearSelection()

    @Query("UPDATE FILE_MANAGER_INFO SET enableSelector=0,isSelected=0")
    fun clearSelectionFlags()

    @Query("SELECT * FROM FILE_MANAGER_INFO WHERE viewType=2 AND useAction=2 AND id=:fileId")
    fun findDownloadedById(fileId: String): FileInfo?

    @Query("SELECT * FROM FILE_MANAGER_INFO WHERE time BETWEEN :beginTime AND :endTime AND source=:source AND folderPath LIKE '%'||:folderPath||'%' ORDER BY time DESC")
    fun findByTimeRange(source: String, folderPath: String, beginTime: Long, endTime: Long): List<FileInfo>

    /**
     * update() first writes the caller's changes to the original row. Any 'phone' row with the
     * same name is then deleted, so the inserted copy does not sit beside an older phone row of
     * that name.
     */
    @Transaction
    fun copyToPhone(fileInfo: FileInfo, newFileId: String) {
        update(fileInfo)
        deleteByName(fileInfo.name)
        // The copy gets newFileId and source 'phone', while the original row keeps its own id and
        // source.
        val copy = fileInfo.copy().apply {
            id = newFileId
            source = "phone"
        }
        insert(copy)
    }

    @Update
    fun updateAll(fileList: List<FileInfo>)

    @Transaction
    fun changeId(fileInfo: FileInfo, newFileId: String) {
        // The old row is deleted before the insert, so the old and new ids never both exist. The
        // caller's object is changed in place and keeps newFileId even if the transaction rolls
        // back.
        deleteById(fileInfo.id)
        fileInfo.id = newFileId
        insert(fileInfo)
    }

    /**
     * Picks up to preloadCount rows of one mediaType that have no thumbnail yet and a time at or
     * before endTime, newest first.
     */
    @Query("SELECT * FROM FILE_MANAGER_INFO WHERE folderPath LIKE '%'||:folderPath||'%' AND time<=:endTime AND source=:source AND mediaType=:mediaType AND (thumbnailPath ='' OR thumbnailPath IS NULL) ORDER BY time DESC LIMIT :preloadCount")
    fun findPreloadCandidates(
        folderPath: String,
        source: String,
        endTime: Long,
        mediaType: Int,
        preloadCount: Int,
    ): List<FileInfo>

    @Query("SELECT * FROM FILE_MANAGER_INFO WHERE name=:fileName AND source='phone'")
    fun findByName(fileName: String): FileInfo?
}
