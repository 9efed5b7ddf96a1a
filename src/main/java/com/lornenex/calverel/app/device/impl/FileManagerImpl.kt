/*
 * Indexes the app's media files into FileInfo records and keeps the file DAO in step as those
 * files are moved into the shared album or deleted. loadAllFiles merges files under the app's own
 * Downloads/CALVEREL directory with shared media: a MediaStore query on Android R and above, or
 * the DCIM directories below R. buildFileInfo turns each file into a record by matching its path
 * to a folder id and parsing a timestamp out of its name. Most operations are Observables that run
 * their work on subscription and pass failures to onError unless the subscriber has already
 * disposed. deletedLocal collects deleted records across calls until takeDeletedFiles writes them
 * to the DAO, and pendingFile holds a MediaStore delete refused with SecurityException until
 * deletePendingFile retries it or resetPending drops it.
 */
package com.lornenex.calverel.app.device.impl

import android.annotation.SuppressLint
import android.content.ContentUris
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.annotation.RequiresApi
import app.device.api.FolderApi
import com.lornenex.calverel.app.core.file.FileSizeFormatter
import com.lornenex.calverel.app.core.file.FileUtils2
import com.lornenex.calverel.app.core.file.MediaUriUtils
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileConfig
import com.lornenex.calverel.app.device.bean.FileDelException
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.RemoteFileDelException
import com.lornenex.calverel.app.device.db.CalverelManagerDatabase
import app.device.dao.FileManagerInfoDao
import app.device.dao.FileThumbnailDao
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Abstract, so it is used through a subclass. The builder goes to NetDelegate and is also captured
 * by the folderApi initializer to build a FolderManagerImpl.
 */
abstract class FileManagerImpl(builder: NetDelegate.Builder) : NetDelegate(builder) {
    companion object {
        /**
         * Parse pattern for the normalized timestamp that buildFileInfo derives from a file name,
         * e.g. 2023/04/05 12:34:56.
         */
        const val DATE_TIME_PATTERN = "yyyy/MM/dd HH:mm:ss"
        const val DATE_PATTERN_SLASH = "yyyy/MM/dd"
        /**
         * Chosen through localizedDatePattern only when the default language is zh; it yields e.g.
         * 2023年04月05日.
         */
        const val DATE_PATTERN_CHINESE = "yyyy年MM月dd日"
        const val DATE_PATTERN_DASH = "yyyy-MM-dd"
        const val TAG: String = "FileManagerImpl"
        /**
         * Matches six digit groups of 4,2,2,2,2,2 digits, each optionally preceded by one
         * non-digit, plus any non-digit prefix and any suffix. For NO20230405-123456F.mp4 the
         * groups are 2023, 04, 05, 12, 34, 56. Because the match covers the prefix and suffix too,
         * the replace in buildFileInfo turns the whole name into 2023/04/05 12:34:56.
         */
        const val DATE_REGEX: String = "\\D*(\\d{4})\\D?(\\d{2})\\D?(\\d{2})\\D?(\\d{2})\\D?(\\d{2})\\D?(\\d{2}).*"
    }

    /**
     * Created on first read of fileDao, so the database is only opened when a DAO call is actually
     * made.
     */
    private val fileDaoLazy = lazy {
        CalverelManagerDatabase.getDatabase(mContext).getFileManagerInfoDao()
    }

    val fileDao: FileManagerInfoDao
        get() = fileDaoLazy.value

    val folderApi: FolderApi by lazy {
        FolderManagerImpl(builder)
    }

    /**
     * Formatters cached across buildFileInfo calls on API 26 and above. Each is built the first
     * time it is null, and queryMediaStoreFiles sets four of them back to null when its scan ends.
     */
    var fullFormatter: DateTimeFormatter? = null
    var slashFormatter: DateTimeFormatter? = null
    var chineseFormatter: DateTimeFormatter? = null
    var albumFormatter: DateTimeFormatter? = null
    var dashFormatter: DateTimeFormatter? = null
    /**
     * Set when a MediaStore delete in deleteLocalFile throws SecurityException, so
     * deletePendingFile can repeat that delete later. resetPending clears it.
     */
    private var pendingFile: FileInfo? = null
    /**
     * The last record passed through updateFileRecord.
     */
    var lastFile: FileInfo? = null
    /**
     * Fixed on first read, so a locale change after that does not alter it. With zh it yields
     * 2023年04月05日, with any other language 2023-04-05.
     */
    val localizedDatePattern: String by lazy {
        val language = Locale.getDefault().language
        if (language == "zh") DATE_PATTERN_CHINESE else DATE_PATTERN_DASH
    }
    /**
     * Collects records deleted by deleteLocalFiles and deleteInternalFiles until takeDeletedFiles
     * writes them to the DAOs and empties it. Entries can therefore carry over from one call to
     * the next.
     */
    protected val deletedLocal = mutableListOf<FileInfo>()
    private val fileThumbnailDaoLazy = lazy {
        CalverelManagerDatabase.getDatabase(mContext).getFileThumbnailDao()
    }

    val fileThumbnailDao: FileThumbnailDao
        get() = fileThumbnailDaoLazy.value

    /**
     * mapOf keeps insertion order, so the find in buildFileInfo checks keys in the listed order
     * and takes the first key contained in the path.
     */
    private val pathFolderIdMap by lazy {
        mapOf(
            FileConfig.LOCAL_NORMAL_FRONT_PATH to 1021L,
            FileConfig.LOCAL_NORMAL_REAR_PATH to 1023L,
            FileConfig.LOCAL_NORMAL_INTERIOR_PATH to 1022L,
            FileConfig.LOCAL_EVENT_FRONT_PATH to 1031L,
            FileConfig.LOCAL_EVENT_REAR_PATH to 1033L,
            FileConfig.LOCAL_EVENT_INTERIOR_PATH to 1032L,
            FileConfig.LOCAL_PARKING_FRONT_PATH to 1041L,
            FileConfig.LOCAL_PARKING_REAR_PATH to 1043L,
            FileConfig.LOCAL_PARKING_INTERIOR_PATH to 1042L,
            FileConfig.LOCAL_IMAGE_FRONT_PATH to 1051L,
            FileConfig.LOCAL_IMAGE_INTERIOR_PATH to 1052L,
            FileConfig.LOCAL_IMAGE_REAR_PATH to 1053L
        )
    }


    /**
     * Removes the DAO row for fileInfo and emits fileInfo, unless resultCode reports that the
     * local delete failed.
     */
    fun deleteRemoteFile(fileInfo: FileInfo, resultCode: Int): Observable<FileInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                // A negative code, such as -2 from deleteLocalFile when File.delete fails, raises
                // RemoteFileDelException carrying the file, and the DAO row is kept.
                if (resultCode < 0) {
                    throw RemoteFileDelException(fileInfo)
                }
                fileDao.deleteById(fileInfo.id)
                emitter.onNext(fileInfo)
                emitter.onComplete()
            } catch (e: Exception) {
                // After disposal onError is not called; the trace is only printed.
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * Synchronous form of deleteRemoteFile: the same negative-code rule applies, but the exception
     * is thrown straight to the caller.
     */
    fun handleRemoteResult(fileInfo: FileInfo, resultCode: Int): FileInfo {
        if (resultCode < 0) {
            throw RemoteFileDelException(fileInfo)
        }
        fileDao.deleteById(fileInfo.id)
        return fileInfo
    }

    /**
     * Emits a result code for deleting info's file. It starts from resultCode (0 by default), and
     * a null or empty localPath emits that value unchanged.
     */
    private fun deleteLocalFile(info: FileInfo, resultCode: Int = 0): Observable<Int> {
        return createObservableOnSubscribe { emitter ->
            try {
                var localResult = resultCode
                if (!info.localPath.isNullOrEmpty()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // On R and above, a path outside the package's directory is shared media
                        // and is deleted through the ContentResolver by _id, so info.id must be
                        // the MediaStore id.
                        if (!info.localPath!!.contains(mContext.packageName, true)) {
                            try {
                                if (info.name?.lowercase()?.endsWith("jpg") == true) {
                                    // image
                                }
                                // ContentResolver.delete returns the number of rows removed. That
                                // number becomes the emitted code and is later passed to
                                // deleteRemoteFile.
                                localResult = mContext.contentResolver.delete(MediaStore.Files.getContentUri("external"), "_id = ?", arrayOf(info.id))
                                if (localResult >= 0) {
                                    Log.d(TAG, "deleteLocalFile: 媒体文件删除成功[${info.absolutePath}]")
                                } else {
                                    Log.e(TAG, "deleteLocalFile: 媒体文件删除失败[${info.absolutePath}]")
                                }
                            } catch (e: SecurityException) {
                                // The file is remembered and the exception rethrown, so the
                                // subscriber receives the SecurityException through onError while
                                // deletePendingFile can still retry the same file.
                                pendingFile = info
                                throw e
                            }
                        } else {
                            // Files in the app's own directory are deleted directly: 0 on success,
                            // -2 on failure. A path that is not a regular file keeps the incoming
                            // code.
                            val file = File(info.localPath!!)
                            if (file.isFile) {
                                if (file.delete()) {
                                    Log.d(TAG, "deleteLocalFile: 媒体文件删除成功[${file.absolutePath}]")
                                    localResult = 0
                                } else {
                                    Log.e(TAG, "deleteLocalFile: 媒体文件删除失败[${file.absolutePath}]")
                                    localResult = -2
                                }
                            }
                        }
                    } else {
                        // Below R, every path is deleted directly, with the same 0 / -2 codes.
                        val file = File(info.localPath!!)
                        if (file.isFile) {
                            if (!file.delete()) {
                                Log.e(TAG, "deleteLocalFile: 媒体文件删除失败[${info.absolutePath}]")
                                localResult = -2
                            } else {
                                Log.d(TAG, "deleteLocalFile: 媒体文件删除成功[${info.absolutePath}]")
                                localResult = 0
                            }
                        }
                    }
                }
                emitter.onNext(localResult)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * Returns the live deletedLocal list rather than a copy, so the result changes as later
     * deletes add entries and takeDeletedFiles clears them.
     */
    fun getDeletedFiles(): List<FileInfo> = deletedLocal

    fun observeFilesByUseAction(useAction: Int): Observable<List<FileInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                emitter.onNext(fileDao.findByUseAction(useAction))
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }


    /**
     * loadAllFiles runs only when subscribed, and that call also resets the use action of every
     * DAO record.
     */
    fun observeAllFiles(): Observable<MutableList<FileInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                emitter.onNext(loadAllFiles())
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * Rebuilds the full list from disk without writing it to the DAO; replaceAllFileInfos is the
     * path that stores the result.
     */
    fun loadAllFiles(): MutableList<FileInfo> {
        //清除所有的文件使用状态
        fileDao.resetUseAction()
        val recordedFileInfos = mutableListOf<FileInfo>()
        recordedFileInfos.addAll(loadAppFiles())
        // queryMediaStoreFiles is annotated for Q, but it is only reached on R and above. Below R,
        // the DCIM directories are read directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            recordedFileInfos.addAll(queryMediaStoreFiles())
        } else {
            recordedFileInfos.addAll(loadLegacyFiles())
        }
        return recordedFileInfos
    }

    /**
     * 加载Q及以上设备文件
     */
    @SuppressLint("SimpleDateFormat")
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun queryMediaStoreFiles(): MutableList<FileInfo> {
        val recordedFileInfos = mutableListOf<FileInfo>()
        // The same two names also select the MediaStore table and relative path in
        // queryMediaStoreCursor.
        val paths = arrayOf("VIDEO", "IMAGE")
        paths.forEach {
            val recordedInfoCursor = queryMediaStoreCursor(it)
            val isImage = it == "IMAGE"
            //数据库查出来的某些视频是没有文件的
            recordedInfoCursor?.run {
                // Column indices are looked up once per cursor; the path column is looked up again
                // on every row below.
                val idCol = getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                val nameCol = getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                val sizeCol = if (isImage) getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
                else getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
                while (moveToNext()) {
                    val id = getLong(idCol)
                    val name = getString(nameCol)
                    // The local path comes from whatever column FileConfig.SYSTEM_FILE_PROJECTION
                    // lists first.
                    val localPath = getString(getColumnIndexOrThrow(FileConfig.SYSTEM_FILE_PROJECTION[0]))
                    val size = getLong(sizeCol)
                    var `is`: InputStream? = null
                    try {
                        //本地文件
                        var uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id)
                        // Opening a stream only checks that the file behind the row exists.
                        // FileNotFoundException drops the row. A null name or path fails the !!
                        // check, lands in the generic catch, and also drops the row.
                        `is` = mContext.contentResolver.openInputStream(uri)
                        recordedFileInfos.add(buildFileInfo(id.toString(), name!!, localPath!!, size))
                    } catch (e: FileNotFoundException) {
                        Log.e(TAG, "文件:$name,$localPath" + "不存在")
                    } catch (e: Exception) {
                        Log.e(TAG, "文件:$name,$localPath", e)
                    } finally {
                        try {
                            // The stream is only a probe, so it is closed in finally; an
                            // IOException on close is ignored.
                            `is`?.close()
                        } catch (e: IOException) {
                        }
                    }
                }
            }
            // Closed after each folder. A null cursor skips that folder entirely.
            recordedInfoCursor?.close()
        }
        fullFormatter = null
        slashFormatter = null
        chineseFormatter = null
        albumFormatter = null
        return recordedFileInfos
    }


    @RequiresApi(Build.VERSION_CODES.Q)
    fun queryMediaStoreCursor(folderPath: String): Cursor? {
        // Rows must have a relative path containing the app's album folder and a size above zero.
        // The SIZE and DATE_ADDED names resolve to the shared MediaColumns columns, so the same
        // selection and sort order also work on the Images table.
        val videoSelection = "${MediaStore.MediaColumns.RELATIVE_PATH} like ? AND ${MediaStore.Video.Media.SIZE} >0"
        // For "VIDEO" this gives % + ALBUM_ROOT_PATH_SYSTEM + mAppName + /VIDEO%, so the text may
        // appear anywhere in RELATIVE_PATH.
        val selectionArgs = arrayOf("%${FileConfig.ALBUM_ROOT_PATH_SYSTEM}${mAppName}${File.separator}${folderPath}%")
        val isImage = folderPath == "IMAGE"
        // "IMAGE" queries the Images table; any other value queries the Video table.
        val mediaUri = when {
            isImage -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        // The query can return null; queryMediaStoreFiles treats that as an empty folder.
        val query = mContext.contentResolver.query(
            mediaUri,
            FileConfig.SYSTEM_FILE_PROJECTION,
            videoSelection,
            selectionArgs,
            "${MediaStore.Video.Media.DATE_ADDED} desc"
        )
        return query
    }


    /**
     * 加载应用自定义目录文件
     */

    private fun loadAppFiles(): MutableList<FileInfo> {
        val recordedFileInfos = mutableListOf<FileInfo>()
        // This is app-specific external storage under Downloads/CALVEREL. When listFiles returns
        // null, the result is empty.
        val appDir = File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "CALVEREL")
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        appDir.listFiles()?.forEach {
            collectLocalFiles(it, recordedFileInfos)
        }
        return recordedFileInfos
    }

    /**
     * Walks the tree depth first and sends every non-directory entry to addLocalFile. A directory
     * whose listFiles returns null adds nothing.
     */
    private fun collectLocalFiles(file: File, list: MutableList<FileInfo>) {
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                if (it.isDirectory) {
                    collectLocalFiles(it, list)
                } else {
                    addLocalFile(it, list)
                }
            }
        } else {
            addLocalFile(file, list)
        }
    }

    /**
     * 加载低于R版本设备DCIM目录下的文件
     */
    private fun loadLegacyFiles(): MutableList<FileInfo> {
        val recordedFileInfos = mutableListOf<FileInfo>()
        val paths = arrayOf("VIDEO", "IMAGE")
        paths.forEach {
            // The path is DCIM/<mAppName>/CALVEREL/VIDEO or IMAGE. A missing directory is skipped.
            val shortPath = "$mAppName${File.separator}CALVEREL${File.separator}$it"
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), shortPath)
            if (dir.exists()) {
                dir.listFiles()?.forEach { file ->
                    collectLocalFiles(file, recordedFileInfos)
                }
            }
        }
        return recordedFileInfos
    }

    /**
     * Lists a regular file or removes it. Directories and other non-files are ignored.
     */
    private fun addLocalFile(file: File, list: MutableList<FileInfo>) {
        if (file.isFile) {
            // Names ending in download or containing temp, in any case (e.g. clip.mp4.download,
            // Temp_01.mp4), are deleted rather than listed.
            if (!file.name.endsWith("download", true) && !file.name.contains("temp", true)) {
                // Empty files are deleted rather than listed.
                if (file.length() == 0L) {
                    try {
                        file.delete()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        // Without an id, the record gets the composite name#parent#folder id. A
                        // build failure is printed and the file is left out.
                        list.add(buildFileInfo(name = file.name, absolutePath = file.absolutePath, size = file.length()))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                try {
                    file.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Builds a record from a name and path: the media type comes from the extension, the folder
     * from the path, and the time and date labels from the digits in the name.
     */
    fun buildFileInfo(
        id: String? = null,
        name: String,
        absolutePath: String,
        size: Long
    ): FileInfo {
        val filename = name
        // Any name ending in jpg, in any case, is type 2; everything else is type 1.
        // deleteLocalFiles relies on 1 to pick the Video content URI.
        val mediaType = if (filename.endsWith("jpg", true)) {
            2
        } else {
            1
        }
        // Case-sensitive substring test. For example, a path containing LOCAL_EVENT_REAR_PATH
        // yields 1033. If no key matches, a.JPG falls back to 1051 and a.mp4 to 1021.
        val folderId = pathFolderIdMap.entries.find {
            absolutePath.contains(it.key, false)
        }?.value ?: if (mediaType == 2) 1051L else 1021L

        // The folder supplies the parentId, id and path copied into the record.
        val folderInfo = folderApi.getFolder(folderId)

        // A name without the six digit groups is left as it is, so the find below fails and time
        // stays 0 and the date strings stay empty.
        val newName: String = filename.replace(Regex(DATE_REGEX), "$1/$2/$3 $4:$5:$6")
        val pattern: Pattern = Pattern.compile(DATE_REGEX)
        val matcher: Matcher = pattern.matcher(newName)
        var timed = 0L
        var date = ""
        var albumName = ""
        var chineseName = ""
        var dashName = ""
        if (matcher.find()) {
            //解析时间
            val filenameDate = newName.substring(matcher.start(), matcher.end())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (fullFormatter == null) {
                    fullFormatter = DateTimeFormatter.ofPattern(DATE_TIME_PATTERN)
                }
                // Values that fit the digit pattern but not the calendar, such as month 13, throw
                // here. The exception is not caught in this method, so addLocalFile's or
                // queryMediaStoreFiles' catch drops the file.
                val localDateTime = LocalDateTime.parse(filenameDate, fullFormatter)

                if (slashFormatter == null) {
                    slashFormatter = DateTimeFormatter.ofPattern(DATE_PATTERN_SLASH)
                }

                if (chineseFormatter == null) {
                    chineseFormatter = DateTimeFormatter.ofPattern(localizedDatePattern)
                }

                if (albumFormatter == null) {
                    albumFormatter = DateTimeFormatter.ofPattern(FileConfig.ALBUM_TIME_PATTERN)
                }

                if (dashFormatter == null) {
                    dashFormatter = DateTimeFormatter.ofPattern(DATE_PATTERN_DASH)
                }

                // The wall-clock time is read as UTC: 2023/04/05 12:34:56 gives 1680698096000.
                timed = localDateTime.toInstant(ZoneOffset.UTC).toEpochMilli()
                // The same instant gives date 2023/04/05, groupName in the localized pattern,
                // filter 2023-04-05, and albumName in FileConfig.ALBUM_TIME_PATTERN.
                date = localDateTime.format(slashFormatter)
                albumName = localDateTime.format(albumFormatter)
                chineseName = localDateTime.format(chineseFormatter)
                dashName = localDateTime.format(dashFormatter)
            } else {
                // Below API 26, new SimpleDateFormat objects are made on each call and parse in
                // the device's default time zone. A ParseException is only printed, so the
                // defaults remain.
                val dateFormat = SimpleDateFormat(DATE_TIME_PATTERN, Locale.ENGLISH)
                val slashFormat = SimpleDateFormat(DATE_PATTERN_SLASH, Locale.ENGLISH)
                val chineseFormat = SimpleDateFormat(localizedDatePattern, Locale.ENGLISH)
                val albumFormat = SimpleDateFormat(FileConfig.ALBUM_TIME_PATTERN, Locale.ENGLISH)
                val dashFormat = SimpleDateFormat(DATE_PATTERN_DASH, Locale.ENGLISH)
                try {
                    val parseDate = dateFormat.parse(filenameDate)!!
                    timed = parseDate.time
                    date = slashFormat.format(parseDate)
                    albumName = albumFormat.format(parseDate)
                    chineseName = chineseFormat.format(parseDate)
                    dashName = dashFormat.format(parseDate)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        }
        // A MediaStore id passes through unchanged; app files get e.g. clip.mp4#<parentId>#1021.
        val fileInfo = FileInfo(
            id ?: "$filename#${folderInfo.parentId}#${folderInfo.id}",
            filename,
            size,
            FileSizeFormatter.formatSize(size),
            null,
            null,
            absolutePath,
            "",
            mediaType,
            timed,
            date,
            albumName,
            groupName = chineseName,
            parentFolderId = folderInfo.parentId,
            folderId = folderInfo.id,
            folderPath = folderInfo.path,
            filter = dashName
        )
        when {
            fileInfo.name?.contains("I", true) == true -> {
                fileInfo.time = fileInfo.time + 1
            }

            fileInfo.name?.contains("R", true) == true -> {
                fileInfo.time = fileInfo.time + 2
            }

            fileInfo.name?.contains("F", true) == true -> {
                fileInfo.time = fileInfo.time + 3
            }
        }
        return fileInfo
    }


    /**
     * Rescans all files and replaces the DAO contents with the scan, emitting Unit once the write
     * is done.
     */
    fun replaceAllFileInfos(): Observable<Unit> {
        return observeAllFiles().concatMap { allFiles ->
            createObservableOnSubscribe { emitter ->
                try {
                    fileDao.replaceAll(allFiles)
                    emitter.onNext(Unit)
                    emitter.onComplete()
                } catch (e: Exception) {
                    if (emitter.isDisposed) {
                        reportLog(null, e)
                    } else {
                        emitter.onError(e)
                    }
                }
            }
        }
    }

    /**
     * Moves an app-private file into the shared album, updates its record, and emits it. A null
     * localPath fails the !! check and reaches onError.
     */
    private fun syncToAlbum(fileInfo: FileInfo): Observable<FileInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                val localPath = fileInfo.localPath!!
                // Only paths containing the package name, in any case, are moved; any other record
                // is emitted unchanged.
                if (fileInfo.localPath!!.contains(mContext.packageName, true)) {
                    val folderInfo = folderApi.getFolder(fileInfo.folderId)
                    // The destination is mAppName followed by the record's folder path.
                    val shortPath = "$mAppName" + File.separator + folderInfo.path
                    Log.d(TAG, "文件另存至: $shortPath")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        //Q及以上版本只能通过MediaStore操作媒体文件
                        var mediaUri = com.lornenex.calverel.app.device.bean.syncToAlbum(
                            mContext,
                            fileInfo.localPath!!,
                            fileInfo.name!!,
                            shortPath
                        )
                        //保存到相册后删除应用中的文件
                        val oldFile = File(localPath)
                        if (oldFile.isFile) {
                            oldFile.delete()
                        }
                        //本地Id，用于删除本地文件
                        val localId = MediaUriUtils.getMediaId(mediaUri)
                        // If no id can be read from the URI, the current time in milliseconds
                        // becomes the new record id.
                        val recordedSourceId = localId ?: System.currentTimeMillis()
                        //刷新DAO本地数据
                        fileInfo.localPath = MediaUriUtils.getFilePath(mediaUri)
                        updateFileRecord(fileInfo, recordedSourceId.toString())
                    } else {
                        //低于Q的版本用MediaScannerConnection刷新媒体文件
                        val oldFile = File(localPath)
                        // Below R, the file is renamed to DCIM/<mAppName>/<folder path>/<name>.
                        val dirStr =
                            "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path}${File.separator}$shortPath"
                        val dir = File(dirStr, fileInfo.name!!)
                        //创建文件夹
                        val parentFile = dir.parentFile
                        if (parentFile != null) {
                            if (!parentFile.exists()) {
                                //创建文件夹
                                parentFile.mkdirs()
                            }
                            //修改文件路径
                            if (!oldFile.renameTo(dir)) {
                                // A failed move stops here with IOException, before the record is
                                // touched.
                                throw IOException("rename failed: ${dir.absolutePath}")
                            }
                        }
                        // After a successful rename the old path no longer names a file, so this
                        // delete only acts if it still does.
                        if (oldFile.isFile) {
                            oldFile.delete()
                        }
                        // Local flag used only to choose the scan MIME pattern: 1 for jpg or png,
                        // 0 otherwise. It differs from FileInfo.mediaType.
                        val mediaType =
                            if (fileInfo.name?.endsWith("jpg", true) == true || fileInfo.name?.endsWith("png", true) == true) {
                                //图片
                                1
                            } else {
                                0
                            }
                        // The record is updated here, before the onNext and onComplete below, so
                        // the emitted fileInfo holds the new path.
                        fileInfo.localPath = dir.absolutePath
                        fileInfo.useAction = 0
                        updateFileRecord(fileInfo, fileInfo.id)
                        // The scan is started with no callback, so emission does not wait for it.
                        MediaScannerConnection.scanFile(
                            mContext, arrayOf(dir.absolutePath),
                            if (mediaType != 0) arrayOf("image/*") else arrayOf("video/*"),
                            null
                        )
                    }
                }
                emitter.onNext(fileInfo)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * Drops the pending MediaStore delete and the collected deletions, then resets pending actions
     * in the DAO.
     */
    fun resetPending(): Observable<Unit> {
        return createObservableOnSubscribe { emitter ->
            try {
                pendingFile = null
                deletedLocal.clear()
                fileDao.resetPendingActions()
                emitter.onNext(Unit)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * Takes records with use action 3 and moves them one at a time, in order, since both steps use
     * concatMap. An error in one file ends the stream, so the remaining files are not moved.
     */
    fun syncUsedFilesToAlbum(): Observable<FileInfo> {
        return observeFilesByUseAction(3)
            .concatMap { files ->
                start(Observable.fromIterable(files))
            }
            .concatMap { info ->
                syncToAlbum(info)
            }
    }

    /**
     * Clears the use action, stores the record under recordedSourceId, and remembers it in
     * lastFile.
     */
    private fun updateFileRecord(fileInfo: FileInfo, recordedSourceId: String) {
        fileInfo.useAction = 0
        // Records whose source is device go through copyToPhone; all others through changeId.
        if (fileInfo.source == "device") {
            fileDao.copyToPhone(fileInfo, recordedSourceId)
        } else {
            fileDao.changeId(fileInfo, recordedSourceId)
        }
        lastFile = fileInfo
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun deletePendingFile(): Observable<FileInfo> {
        // With nothing pending the result completes empty. Otherwise the retried local delete's
        // code is fed to deleteRemoteFile, so a failure code keeps the DAO row.
        return if (pendingFile != null) {
            this.deleteLocalFile(pendingFile!!)
                .concatMap {
                    deleteRemoteFile(pendingFile!!, it)
                }
        } else Observable.empty()
    }

    /**
     * Copies the entries before clear() so the returned list survives. The DAOs receive the full
     * collected set, including entries left by earlier calls.
     */
    private fun takeDeletedFiles(): MutableList<FileInfo> {
        val result = mutableListOf<FileInfo>()
        result.addAll(deletedLocal)
        fileDao.replaceFiles(deletedLocal)
        fileThumbnailDao.deleteForFiles(deletedLocal)
        deletedLocal.clear()
        return result
    }

    /**
     * Deletes the given files and emits the records deleted so far. On R and above, shared media
     * cannot be deleted here and is reported through FileDelException.
     */
    fun deleteLocalFiles(files: List<FileInfo>): Observable<List<FileInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val outer = mutableListOf<FileInfo>()
                    val deleteRequestList = mutableListOf<Uri>()
                    files.forEach {
                        // Outer means the path is set and does not contain the package name.
                        if (it.localPath != null && it.localPath?.contains(mContext.packageName, true) == false) {
                            //取出外部文件
                            outer.add(it)
                        }
                    }
                    // If any file is outer, nothing is deleted directly in this call. For example,
                    // 5 files with 2 outer log 5, 2 and 3, and the subscriber gets
                    // FileDelException with 2 URIs while the 3 internal files stay.
                    if (outer.isNotEmpty()) {
                        Log.d(TAG, "delToLocal: 预计删除[${files.size}],其中外部文件[${outer.size}],内部文件[${files.size - outer.size}]")
                        outer.forEach {
                            val uri = if (it.mediaType == 1) {
                                // id.toLong needs a numeric MediaStore id; a composite id throws
                                // NumberFormatException, which also ends in onError.
                                ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), it.id.toLong())
                            } else {
                                ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), it.id.toLong())
                            }
                            deletedLocal.add(it)
                            deleteRequestList.add(uri)
                        }
                        Log.d(TAG, "delToLocal: " + deletedLocal.size)
                        // takeDeletedFiles is skipped, so the outer records stay in deletedLocal
                        // until a later takeDeletedFiles, e.g. from deleteInternalFiles.
                        throw FileDelException(deleteRequestList)
                    } else {
                        //剩余文件直接删除
                        files.forEach {
                            // With no outer files, each file is deleted directly, and a return
                            // above zero counts as success.
                            val i = FileUtils2.deleteFile(it.localPath)
                            if (i > 0) {
                                Log.d(TAG, "delToLocal: 内部文件删除成功[${it.localPath}]")
                                deletedLocal.add(it)
                            } else {
                                Log.e(TAG, "delLocal: 删除失败 $it")
                            }
                        }
                    }
                } else {
                    files.forEach {
                        val i = FileUtils2.deleteFile(it.localPath)
                        if (i > 0) {
                            Log.d(TAG, "delLocal: 本地媒体删除成功 ${it.localPath}")
                            deletedLocal.add(it)
                        } else {
                            Log.e(TAG, "delLocal: 删除失败")
                        }
                    }
                }
                // Emits every collected record, including any left by earlier calls, after writing
                // them to the DAOs.
                emitter.onNext(takeDeletedFiles())
                emitter.onComplete()
            } catch (e: Exception) {
                // Errors, FileDelException among them, are printed and reported before the
                // disposal check.
                e.printStackTrace()
                reportLog(null, e)
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * Deletes only the app-private files of the list, then empties the caller's list and emits
     * everything collected in deletedLocal.
     */
    fun deleteInternalFiles(files: MutableList<FileInfo>): Observable<MutableList<FileInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                val inner = mutableListOf<FileInfo>()
                files.forEach {
                    if (it.localPath != null && it.localPath?.contains(mContext.packageName, true) == true) {
                        inner.add(it)
                    }
                }
                var rst = 0
                //删除内部文件
                inner.forEach {
                    val i = FileUtils2.deleteFile(it.localPath)
                    if (i > 0) {
                        // rst counts only this call's deletions. The emitted list can be longer: 2
                        // outer records queued by deleteLocalFiles plus 3 deleted here emit 5.
                        rst++
                        deletedLocal.add(it)
                    } else {
                        Log.e(TAG, "deleteInternalFile: 删除失败 $it")
                    }
                }
                Log.d(TAG, "deleteInternalFile: 内部文件删除[${rst}] ")
                // Mutates the list the caller passed in, not a copy.
                files.clear()
                val takeDeletedFiles = takeDeletedFiles()
                Log.d(TAG, "累计删除数量: ${takeDeletedFiles.size}")
                emitter.onNext(takeDeletedFiles)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

}
