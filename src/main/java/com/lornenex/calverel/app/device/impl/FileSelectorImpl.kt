/*
 * Exposes file and folder lookups and updates as RxJava Observables, reading and writing FileInfo
 * records through fileDao, folder definitions through folderApi, and album entries through the
 * MediaStore content resolver. Most methods wrap a blocking call in an emitter that emits once and
 * completes. Exceptions go to onError, or to reportLog when the subscriber has already disposed.
 * getStorageType turns a folder's parent id into the "device" or "phone" string that most DAO
 * queries filter on. mDateFilterCache is the one piece of mutable state: getFiles hands it to the
 * DAO, getFilePaths reads it by folder path, and refresh empties it.
 */
package com.lornenex.calverel.app.device.impl

import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.util.Log
import androidx.annotation.RequiresApi
import calverel.device.DeviceLogicManager
import calverel.device.FileRepository
import com.lornenex.calverel.app.core.file.FileSizeFormatter
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileConfig
import com.lornenex.calverel.app.device.bean.FileDownloadException
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.FolderInfo
import com.lornenex.calverel.app.device.bean.RemoteFolderInfo
import com.lornenex.calverel.app.device.db.DeviceCmdInfoDatabase
import app.device.api.CalverelMenuSetApi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.io.File
import java.util.EmptyStackException
import java.util.concurrent.TimeUnit

/**
 * Implements FileRepository through the overrides below, on top of FileManagerImpl, which is built
 * from the same NetDelegate builder.
 */
abstract class FileSelectorImpl(builder: NetDelegate.Builder) : FileManagerImpl(builder), FileRepository {

    /**
     * Created on first access, which happens only in getRemoteFolders when the A329 save-location
     * branch runs; it shares the builder passed to this class.
     */
    private val mCalverelMenuSetInfoImpl: CalverelMenuSetApi by lazy {
        CalverelMenuSetInfoImpl(builder)
    }

    /**
     * Resolved lazily from mContext on first use; only getRemoteFolders reads it, to look up the
     * save-location command.
     */
    private val mCmdDeviceInfoDao by lazy {
        DeviceCmdInfoDatabase.getDatabase(mContext).getCmdDeviceInfoDao()
    }


    /**
     * Keyed by folder path. Nothing in this class adds entries; getFiles passes the map to
     * fileDao.getFilesForFolder, so any entries come from there. getFilePaths returns the stored
     * list itself, so a caller that changes that list changes the cache.
     */
    private val mDateFilterCache = LinkedHashMap<String, ArrayList<String>>()

    override fun getAllFiles(): Observable<List<FileInfo>> {
        // concatMap handles each emitted list only after the previous deleteInternalFiles stream
        // finishes, so results keep their order. Action 1 is the same value deleteFiles writes
        // into useAction for files marked for deletion.
        return observeFilesByUseAction(1).concatMap { deleteInternalFiles(it.toMutableList()) }
    }

    /**
     * Builds a display list for one folder and a set of date filters: header items (viewType 1)
     * followed by the records of their group. If the query finds nothing, the list holds only a
     * placeholder (viewType 3).
     */
    override fun filterFiles(folderInfo: FolderInfo, dateFilters: ArrayList<String>): Observable<List<FileInfo>> {
        return createObservableOnSubscribe { result ->
            try {
                val newDataList = ArrayList<FileInfo>()
                val storageType = getStorageType(folderInfo.parentId)
                val dataList =
                    fileDao.findByDates(storageType, folderInfo.path!!, dateFilters)
                // With an empty result the loop below adds nothing, so the placeholder carrying
                // the folder's parentId and id is the only item emitted.
                if (dataList.isEmpty()) {
                    newDataList.add(FileInfo().apply {
                        parentFolderId = folderInfo.parentId
                        folderId = folderInfo.id
                        viewType = 3
                    })
                }

                // 每组（分组名+日期）前插入一个标题项
                var lastTitle: String? = null
                // Header ids are consecutive values starting at the current millisecond count: the
                // first header gets "T", the next "T+1", and so on. They are kept as strings so
                // they do not clash with record ids in the list.
                var id: Long = System.currentTimeMillis()
                // groupBy keeps keys in first-seen order, so records sharing a group name and date
                // become adjacent. Example: A(g,d1), B(g,d2), C(g,d1) flattens to A, C, B, which
                // yields header g_d1, A, C, header g_d2, B.
                for (imageFile in dataList.groupBy { "${it.groupName}_${it.createDate}" }.values.flatten()) {
                    val title = "${imageFile.groupName}_${imageFile.createDate}"
                    if (lastTitle != title) {
                        lastTitle = title
                        newDataList.add(FileInfo().apply {
                            this.id = "${id++}"
                            this.name = imageFile.groupName
                            this.viewType = 1
                            this.createDate = imageFile.createDate
                            this.groupName = imageFile.groupName
                            this.folderPath = imageFile.folderPath
                        })
                    }
                    // Only viewType 2 records are copied. A group whose records all have another
                    // viewType still gets a header with nothing under it.
                    if (imageFile.viewType == 2) {
                        newDataList.add(imageFile)
                    }
                }

                result.onNext(newDataList)
                result.onComplete()
            } catch (e: Exception) {
                if (result.isDisposed) {
                    reportLog(null, e)
                } else {
                    result.onError(e)
                }
            }
        }
    }


    /**
     * Deletes nothing on disk. It flags the given records in the database: isSelected on,
     * enableSelector off, and useAction set to the action code (1 delete, 2 download, 3 sync to
     * album, matching the log text). A null or empty list fails the stream with
     * EmptyStackException.
     */
    override fun deleteFiles(selectedFiles: MutableList<FileInfo>?, action: Int): Observable<Unit> {
        return createObservableOnSubscribe { result ->
            try {
                if (selectedFiles.isNullOrEmpty()) {
                    throw EmptyStackException()
                }
                // clearSelection runs before updateAll, so the flags written for this batch are
                // the last write to the selection state.
                fileDao.clearSelection()
                Log.d(
                    TAG, when (action) {
                        1 -> "文件将被删除[${selectedFiles.size}]"
                        2 -> "文件进入下载状态[${selectedFiles.size}]"
                        3 -> "文件同步到外部相册[${selectedFiles.size}]"
                        else -> "什么也没做[${selectedFiles.size}]"
                    }
                )

                selectedFiles.forEach {
                    it.isSelected = true
                    it.enableSelector = false
                    it.useAction = action
                }
                fileDao.updateAll(selectedFiles)
                // The caller's own list is emptied after the records are saved, so the caller sees
                // an empty list once the stream has emitted.
                selectedFiles.clear()
                result.onNext(Unit)
                result.onComplete()
            } catch (e: Exception) {
                if (result.isDisposed) {
                    reportLog(null, e)
                } else {
                    result.onError(e)
                }
            }
        }
    }

    override fun getFolderFiles(folderInfo: FolderInfo): Observable<List<FileInfo>> {
        return createObservableOnSubscribe { result ->
            try {
                val storageType = getStorageType(folderInfo.parentId)
                // folderInfo.path must be non-null; a null path throws here and reaches the
                // subscriber through onError.
                val data = fileDao.findInFolderBySource(storageType, folderInfo.path!!)
                result.onNext(data)
                result.onComplete()
            } catch (e: Exception) {
                if (result.isDisposed) {
                    reportLog(null, e)
                } else {
                    result.onError(e)
                }
            }
        }
    }

    override fun getCurrentFile(): Observable<FileInfo> = syncUsedFilesToAlbum()

    override fun clearFiles(): Observable<Unit> = resetPending()

    /**
     * A path with no cache entry gets a fresh empty list, which is not stored in the map.
     */
    override fun getFilePaths(folderInfo: FolderInfo): ArrayList<String> = mDateFilterCache[folderInfo.path] ?: ArrayList()

    /**
     * Emits the total length of the selected records, or fails with FileDownloadException. Code 3
     * means too little free space or a selection larger than the free space; code 2 means nothing
     * is selected. The checks run in that order.
     */
    override fun getTotalSize(): Observable<Long> {
        return createObservableOnSubscribe { result ->
            try {
                val selectedSize: Long = fileDao.sumSelectedLength()
                Log.d(TAG, "getSelectedFileSize: $selectedSize")
                val stat = StatFs(Environment.getExternalStorageDirectory().path)
                val totalSize = FileSizeFormatter.getAvailableBytes(stat)
                // This is integer division, so any free space below 2,000,000,000 bytes fails. For
                // example, 1,900,000,000 bytes gives 1 and fails, while 2,000,000,000 bytes gives
                // 2 and passes.
                if (totalSize / 1000000000 <= 1) {
                    throw FileDownloadException(3)
                } else if (selectedSize > totalSize) {
                    throw FileDownloadException(3)
                } else if (selectedSize == 0L) {
                    throw FileDownloadException(2)
                }
                result.onNext(selectedSize)
                result.onComplete()
            } catch (e: Exception) {
                if (result.isDisposed) {
                    reportLog(null, e)
                } else {
                    result.onError(e)
                }
            }
        }
    }

    override fun getParentFolders(folderInfo: FolderInfo): Observable<List<FolderInfo>> {
        Log.e(TAG, "getChildFolderList: $folderInfo")
        // Folders whose parentId is 10 are fetched remotely through folderApi. Every other parent
        // builds its tab list from the grouped records stored in fileDao.
        return if (folderInfo.parentId == 10L) {
            folderApi.getFolderListObs(folderInfo.id)
        } else {
            createObservableOnSubscribe { result ->
                try {
                    val data = ArrayList<FolderInfo>()
                    val storageType = getStorageType(folderInfo.parentId)
                    val fileList = fileDao.findGroupedByFolder(storageType, folderInfo.path)
                    // Tabs are built only when the records span more than one folder. Each folder
                    // gets a resource-id name chosen by which id set it belongs to, and may have
                    // its path overwritten.
                    if (fileList.size > 1) {
                        val nameList = ArrayList<Int>()
                        fileList.forEach {
                            val child = folderApi.getFolder(it.folderId)
                            child.name = if (child.id == 2021L ||
                                child.id == 2031L ||
                                child.id == 3041L ||
                                child.id == 2051L ||
                                child.id == 2011L
                            ) {
                                folderApi.getFolderResConfig().tabFrontRes
                            } else if (child.id == 2023L ||
                                child.id == 2033L ||
                                child.id == 3043L ||
                                child.id == 2053L ||
                                child.id == 2013L
                            ) {
                                // This path is not final; the getLocalFolderPath call below
                                // replaces it, using its "front"/"rear" substrings.
                                child.path = FileConfig.LOCAL_ALL_REAR
                                folderApi.getFolderResConfig().tabRearRes
                            } else if (child.id == 2022L ||
                                child.id == 2032L ||
                                child.id == 3042L ||
                                child.id == 2052L ||
                                child.id == 2012L
                            ) {
                                child.path = FileConfig.LOCAL_ALL_INTERIOR
                                folderApi.getFolderResConfig().tabInteriorRes
                            } else {
                                folderApi.getFolderResConfig().tabAllRes
                            }
                            // The parent's id (folderInfo.id) picks the path family and the
                            // child's path picks front, rear or interior. A null child path throws
                            // and fails the stream.
                            child.path = getLocalFolderPath(folderInfo.id, child.path!!)
                            // Names are resource ids (Int), so two folders that map to the same
                            // tab resource produce one tab; the first one seen is kept.
                            if (nameList.indexOf(child.name) < 0) {
                                nameList.add(child.name)
                                data.add(child)
                            }
                        }
                    }

                    // Zero or one distinct tab collapses to a single entry for the folder itself,
                    // titled by its id. Two or more get an "all" entry at index 0; for example,
                    // three tabs give four items with "all" first.
                    if (data.isEmpty() || data.size == 1) {
                        val child = folderApi.getFolder(folderInfo.id)
                        child.name = if (child.id == 201L) {
                            folderApi.getFolderResConfig().titleAllRes
                        } else if (child.id == 203L) {
                            folderApi.getFolderResConfig().titleLockRes
                        } else if (child.id == 204L) {
                            folderApi.getFolderResConfig().titleParkingRes
                        } else {
                            folderApi.getFolderResConfig().titleImageRes
                        }
                        if (data.isNotEmpty()) {
                            data.clear()
                        }
                        data.add(child)
                    } else {
                        val child = folderApi.getFolder(folderInfo.id)
                        child.name = folderApi.getFolderResConfig().tabAllRes
                        data.add(0, child)
                    }
                    result.onNext(data)
                    result.onComplete()
                } catch (e: Exception) {
                    if (result.isDisposed) {
                        reportLog(null, e)
                    } else {
                        result.onError(e)
                    }
                }
            }
        }
    }

    override fun getFiles(folderInfo: FolderInfo): Observable<List<FileInfo>> {
        return createObservableOnSubscribe { result ->
            try {
                val storageType = getStorageType(folderInfo.parentId)
                // The date-filter cache is passed by reference, so the DAO call can read and fill
                // it for later getFilePaths calls.
                val checkedMap = fileDao.getFilesForFolder(folderInfo, storageType, mDateFilterCache)
                result.onNext(checkedMap)
                result.onComplete()
            } catch (e: Exception) {
                if (result.isDisposed) {
                    reportLog(null, e)
                } else {
                    result.onError(e)
                }
            }
        }
    }

    override fun getRemoteFolders(remoteFolderInfo: RemoteFolderInfo): Observable<List<FolderInfo>> {
        // The list is built once for each item clearFolders emits, after that item arrives.
        return folderApi.clearFolders().concatMap {
            createObservableOnSubscribe { result: ObservableEmitter<List<FolderInfo>> ->
                try {
                    // Entries are added in fixed order: 2, 3 and 4, each only when its flag is
                    // set, then 1, which is always added. The list is therefore never empty and
                    // folders[0] always exists.
                    val folders = ArrayList<FolderInfo>()
                    if (remoteFolderInfo.hasSdCardFolder) {
                        folders.add(FolderInfo().apply {
                            this.id = 2L
                            this.name = folderApi.getFolderResConfig().titleSdCardFolderRes
                        })
                    }
                    if (remoteFolderInfo.hasSsdFolder) {
                        folders.add(FolderInfo().apply {
                            this.id = 3L
                            this.name = folderApi.getFolderResConfig().titleSsdFolderRes
                        })
                    }
                    if (remoteFolderInfo.hasEmmcFolder) {
                        folders.add(FolderInfo().apply {
                            this.id = 4L
                            this.name = folderApi.getFolderResConfig().titleEmmcFolderRes
                        })
                    }
                    folders.add(FolderInfo().apply {
                        this.id = 1L
                        this.name = folderApi.getFolderResConfig().titleLocalFolderRes
                    })

                    // Only an A329 with the SSD flag reads the saved location. A menu value of "0"
                    // selects id 2, "1" selects id 3, and every other entry is cleared. Example:
                    // flags for 2 and 3 with value "1" give [2 off, 3 on, 1 off].
                    if (remoteFolderInfo.hasSsdFolder && DeviceLogicManager.isCurrentModelIn("A329")) {
                        val storageLocation = mCmdDeviceInfoDao.queryCmd("A329", "CMD_SET_FILE_SAVE_LOCATION")
                        if (storageLocation != null) {
                            val location: String = mCalverelMenuSetInfoImpl.getMenuValue(storageLocation.cmd)
                            folders.forEach {
                                if (it.id == 2L && location == "0") {
                                    it.isSelected = true
                                } else if (it.id == 3L && location == "1") {
                                    it.isSelected = true
                                } else {
                                    it.isSelected = false
                                }
                            }
                        }
                        // Counts unselected entries. If every entry is unselected (for example a
                        // value of "5", or no location found), the first entry is selected so
                        // exactly one default shows.
                        var i = 0
                        folders.forEach {
                            if (!it.isSelected) i++
                        }
                        if (i == folders.size) {
                            folders[0].isSelected = true
                        }
                    } else {
                        folders[0].isSelected = true
                    }

                    Log.d(TAG, "getFolderList: \n${folders.joinToString("\n")}")
                    result.onNext(folders)
                    result.onComplete()
                } catch (e: Exception) {
                    if (result.isDisposed) {
                        reportLog(null, e)
                    } else {
                        result.onError(e)
                    }
                }
            }
        }
    }

    override fun getLatestFile(): Observable<FileInfo> {
        // The query runs only after a 300 ms timer. When lastFile is null, the stream
        // completes without emitting.
        return start(Observable.timer(300, TimeUnit.MILLISECONDS))
            .concatMap {
                createObservableOnSubscribe { result: ObservableEmitter<FileInfo> ->
                    try {
                        // lastFile is read when the timer fires, not when getLatestFile is called,
                        // so a value set during the delay is the one emitted.
                        lastFile?.also(result::onNext)
                        result.onComplete()
                    } catch (e: Exception) {
                        if (result.isDisposed) {
                            reportLog(null, e)
                        } else {
                            result.onError(e)
                        }
                    }
                }
            }
    }

    /**
     * Adopts a file already on disk: it strips the name, records the file in the database and
     * emits its FileInfo. A path that is not a regular file only logs and completes without
     * emitting.
     */
    override fun getFileByName(newFilePath: String): Observable<FileInfo> {
        return createObservableOnSubscribe { result ->
            try {
                val file = File(newFilePath)
                if (file.isFile) {
                    // 文件名去除temp
                    val newFile =
                        File(file.absoluteFile.parentFile, file.name.replace("temp", "")).takeIf { file.renameTo(it) } ?: file

                    val newFileInfo =
                        buildFileInfo(null, newFile.name, newFile.absolutePath, newFile.length())
                    Log.i(TAG, newFileInfo.toString())
                    // The record is inserted before it is emitted, so subscribers receive a
                    // FileInfo that is already in the database.
                    fileDao.insert(newFileInfo)
                    result.onNext(newFileInfo)
                } else {
                    Log.e(TAG, "文件信息创建失败")
                }
                result.onComplete()
            } catch (e: Exception) {
                if (result.isDisposed) {
                    reportLog(null, e)
                } else {
                    result.onError(e)
                }
            }
        }
    }

    /**
     * Reads the DISPLAY_NAME of the first row for the uri and looks that name up with
     * findFileInMediaStore. A null uri, no row, a null name or no usable record all complete
     * without emitting.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun getFileByUri(uri: Uri?): Observable<FileInfo> {
        return createObservableOnSubscribe { result: ObservableEmitter<FileInfo> ->
            try {
                if (uri != null) {
                    val cursor =
                        mContext.contentResolver.query(uri, FileConfig.SYSTEM_FILE_PROJECTION, null, null, null)
                    // use closes the cursor even when reading throws. A null cursor gives a null
                    // name.
                    val displayName = cursor?.use {
                        if (it.moveToFirst()) it.getString(
                            it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                        ) else null
                    }
                    if (displayName != null) {
                        val newFileInfo = findFileInMediaStore(displayName)
                        newFileInfo?.apply(result::onNext)
                    }
                }
                result.onComplete()
            } catch (e: Exception) {
                if (result.isDisposed) {
                    reportLog(null, e)
                } else {
                    result.onError(e)
                }
            }
        }.map { it }
    }

    override fun getSubFolders(folderInfo: FolderInfo): Observable<List<FolderInfo>> {
        // The folder with id 1 loads the children of 10; every other id loads the children of 20.
        val folderId = if (folderInfo.id != 1L) {
            20L
        } else {
            10L
        }
        return folderApi.loadFoldersObs(folderId).concatMap { folders ->
            createObservableOnSubscribe { result: ObservableEmitter<List<FolderInfo>> ->
                try {
                    // Each folder from folderApi is changed in place: its description becomes its
                    // record count as text, and a null count becomes "0". Example: 12 records give
                    // "12".
                    for (folder in folders) {
                        val storageType = getStorageType(folder.parentId)
                        val count = fileDao.countInFolder(folder.path!!, storageType) ?: 0L
                        folder.description = "${count}"
                    }
                    result.onNext(folders)
                    result.onComplete()
                } catch (e: Exception) {
                    if (result.isDisposed) {
                        reportLog(null, e)
                    } else {
                        result.onError(e)
                    }
                }
            }
        }
    }

    override fun getFoldersByTime(time: Long): Observable<List<FolderInfo>> {
        return createObservableOnSubscribe { result ->
            try {
                val data = ArrayList<FolderInfo>()
                data.addAll(folderApi.getFolders())
                // Only id 10 gets the local title; every other folder, whatever its id, gets the
                // SD-card title.
                data.forEach {
                    it.name = if (it.id == 10L) {
                        folderApi.getFolderResConfig().titleLocalFolderRes
                    } else {
                        folderApi.getFolderResConfig().titleSdCardFolderRes
                    }
                }
                result.onNext(data)
                result.onComplete()
            } catch (e: Exception) {
                if (result.isDisposed) {
                    reportLog(null, e)
                } else {
                    result.onError(e)
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun getFirstFile(): Observable<FileInfo> = deletePendingFile()

    /**
     * Resets useAction to 0 on downloaded records and emits them. With no fileInfo, every
     * downloaded record in the folder is reset; otherwise only the record with the given id is.
     */
    override fun moveFile(folderInfo: FolderInfo, fileInfo: FileInfo?): Observable<FileInfo> {
        return createObservableOnSubscribe { result ->
            try {
                var newFile: FileInfo?
                if (fileInfo == null) {
                    val newFileList = fileDao.findDownloadedInFolder(folderInfo.path!!)
                    Log.i(TAG, "refreshDownloadState: ${newFileList.size}")
                    // Each record is emitted before the batch updateAll, so subscribers can see
                    // items before they are saved.
                    newFileList.forEach {
                        it.useAction = 0
                        result.onNext(it)
                    }
                    if (newFileList.isNotEmpty()) {
                        fileDao.updateAll(newFileList)
                    }
                } else {
                    newFile = fileDao.findDownloadedById(fileInfo.id)
                    // If no downloaded record has that id, the passed object is emitted unchanged
                    // and nothing is written.
                    if (newFile == null) {
                        result.onNext(fileInfo)
                    } else {
                        newFile.useAction = 0
                        fileDao.update(newFile)
                        result.onNext(newFile)
                    }
                }
                result.onComplete()
            } catch (e: Exception) {
                if (result.isDisposed) {
                    reportLog(null, e)
                } else {
                    result.onError(e)
                }
            }
        }
    }

    /**
     * Example: parent 203 gives "device", parent 10 gives "phone". The string is the storage
     * filter passed to the DAO queries above.
     */
    fun getStorageType(folderId: Long) = if (DEVICE_FOLDER_IDS.contains(folderId)) {
        "device"
    } else {
        "phone"
    }

    /**
     * The folder id picks the path family (201, 203, 204, or any other id for the image family),
     * then the path picks the variant. "front" is checked before "rear", the match is
     * case-sensitive, and anything else falls to interior. Example: 203 with a path containing
     * "rear" gives LOCAL_EVENT_REAR_PATH.
     */
    fun getLocalFolderPath(folderId: Long, folderPath: String) = if (folderId == 201L) {
        if (folderPath.contains("front")) {
            FileConfig.LOCAL_ALL_FRONT
        } else if (folderPath.contains("rear")) {
            FileConfig.LOCAL_ALL_REAR
        } else {
            FileConfig.LOCAL_ALL_INTERIOR
        }
    } else if (folderId == 203L) {
        if (folderPath.contains("front")) {
            FileConfig.LOCAL_EVENT_FRONT_PATH
        } else if (folderPath.contains("rear")) {
            FileConfig.LOCAL_EVENT_REAR_PATH
        } else {
            FileConfig.LOCAL_EVENT_INTERIOR_PATH
        }
    } else if (folderId == 204L) {
        if (folderPath.contains("front")) {
            FileConfig.LOCAL_PARKING_FRONT_PATH
        } else if (folderPath.contains("rear")) {
            FileConfig.LOCAL_PARKING_REAR_PATH
        } else {
            FileConfig.LOCAL_PARKING_INTERIOR_PATH
        }
    } else {
        if (folderPath.contains("front")) {
            FileConfig.LOCAL_IMAGE_FRONT_PATH
        } else if (folderPath.contains("rear")) {
            FileConfig.LOCAL_IMAGE_REAR_PATH
        } else {
            FileConfig.LOCAL_IMAGE_INTERIOR_PATH
        }
    }

    override fun refresh() {
        // After this, getFilePaths returns empty lists until entries are put back through
        // getFiles.
        mDateFilterCache.clear()
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun findFileInMediaStore(displayName: String?): FileInfo? {
        if (displayName == null) {
            return null
        }
        try {
            val newFileInfo = fileDao.findByName(displayName)
            // The test is a case-sensitive "mp4" suffix with no dot. A missing record counts as
            // not video, so the image collection is queried, and the method then returns null
            // anyway.
            val isVideo = newFileInfo?.name?.endsWith("mp4") == true
            var selectionArgs: Array<String>? = null
            val query: Cursor? = if (isVideo) {
                // The LIKE pattern matches any RELATIVE_PATH containing the album root, the app
                // name and the VIDEO folder. Zero-size rows are excluded and the newest rows come
                // first.
                selectionArgs = arrayOf("%${FileConfig.ALBUM_ROOT_PATH_SYSTEM}$mAppName${File.separator}VIDEO%")
                mContext.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    FileConfig.SYSTEM_FILE_PROJECTION,
                    "${MediaStore.MediaColumns.RELATIVE_PATH} like ? AND ${MediaStore.MediaColumns.SIZE} >0",
                    selectionArgs,
                    "${MediaStore.MediaColumns.DATE_ADDED} desc"
                )
            } else {
                selectionArgs = arrayOf("%${FileConfig.ALBUM_ROOT_PATH_SYSTEM}$mAppName${File.separator}IMAGE%")
                mContext.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    FileConfig.SYSTEM_FILE_PROJECTION,
                    "${MediaStore.MediaColumns.RELATIVE_PATH} like ? AND ${MediaStore.MediaColumns.SIZE} >0",
                    selectionArgs,
                    "${MediaStore.MediaColumns.DATE_ADDED} desc"
                )
            }
            var nonExist = true
            try {
                // Throws if DISPLAY_NAME is missing from the projection; the outer catch rethrows
                // it to the caller. A null cursor skips the loop and leaves nonExist true.
                val columnIndex = query?.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                while (query?.moveToNext() == true) {
                    // The scan stops at the first row whose name is exactly equal, so nonExist
                    // ends false only when a match exists.
                    nonExist = displayName != query.getString(columnIndex!!)
                    if (!nonExist) break
                }
            } finally {
                query?.close()
            }

            // 相册中没有同名文件时才返回数据库中的记录
            return if (nonExist) newFileInfo else null
        } catch (e: Exception) {
            // A failure here is passed on to the caller.
            e.printStackTrace();
            throw e
        }
        return null
    }

    companion object {
        const val TAG = "FileSelectorImpl"

        /**
         * Folder ids whose records are stored under the "device" storage type; getStorageType maps
         * any other id to "phone".
         */
        val DEVICE_FOLDER_IDS = arrayOf(20L, 201L, 202L, 203L, 204L, 205L)
    }

}
