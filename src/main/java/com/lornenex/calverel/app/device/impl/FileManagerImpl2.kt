/*
 * Loads the connected device's file list into the local store and deletes files either locally or
 * on the device. A folder load stops preview, switches the device to playback mode and picks a
 * device folder. It then fetches the device's file package and the stored local files in parallel
 * on a two-thread pool, joined by a latch. convertFileInfo merges the two into FileInfo rows with
 * derived times, folder ids and local paths, then hands them to fileDao.replaceAll. Cancellation
 * runs from the emitter's cancellable into cancelAll, which shares the futures list and mCancelled
 * flag with the running tasks.
 */
package com.lornenex.calverel.app.device.impl

import android.os.Build
import android.util.Log
import com.lornenex.calverel.app.core.file.FileSizeFormatter
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.core.net.RetrofitClient
import com.lornenex.calverel.app.device.bean.CalverelFile
import com.lornenex.calverel.app.device.bean.CalverelFileDataPackage
import com.lornenex.calverel.app.device.bean.CalverelMode
import com.lornenex.calverel.app.device.bean.FileConfig
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.FolderInfo
import com.lornenex.calverel.app.device.bean.RecordState
import calverel.device.CalverelService
import calverel.device.DeviceControlFactory
import calverel.device.DeviceLogicManager
import util.NumberUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.EmptyStackException
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import java.util.zip.DataFormatException
import kotlin.jvm.internal.Ref
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

/**
 * 文件管理实现类
 */
internal class FileManagerImpl2(builder: NetDelegate.Builder) : FileSelectorImpl(builder) {

    companion object {
        const val TAG = "FileManagerImpl"

        /**
         * Passed as all three arguments to RetrofitClient.setTimeoutsGlobal before each device
         * folder load; its unit is whatever that method expects.
         */
        const val TIMEOUT = 180L
    }

    /**
     * Created on first access from the constructor's builder, and reused for every device call in
     * this class after that.
     */
    private val mDeviceControlImpl: CalverelService by lazy {
        DeviceControlFactory.getControl(builder)
    }

    /**
     * Holds the two task futures of the current load so cancelAll can interrupt them; it is
     * cleared at the start and in the finally of initializeFiles, and every load on this instance
     * shares it.
     */
    private val futures = ArrayList<Future<*>>()
    /**
     * Reset to false at the start of each load and set to true by cancelAll; both tasks and the
     * waiting thread check it, so nothing is converted or emitted after a cancel.
     */
    private val mCancelled = AtomicBoolean()

    /**
     * 根据首个文件的来源选择删除方式
     */
    override fun getDownloadedFiles(): Observable<List<FileInfo>> {
        // This runs when getDownloadedFiles is called, not when the result is subscribed.
        deletedLocal.clear()
        return observeFilesByUseAction(1)
            .concatMap { androidFileList ->
                if (androidFileList.isEmpty())
                    // An empty list ends the stream with EmptyStackException, so
                    // checkSourceObservable only ever gets a non-empty list here.
                    Observable.error(EmptyStackException())
                else
                    checkSourceObservable(androidFileList).concatMap { isAndroidSource ->
                        if (isAndroidSource) {
                            // A list whose files have mixed sources is handled entirely by
                            // whichever branch its first file selects.
                            deleteLocalFiles(androidFileList)
                        } else {
                            //行车记录仪的文件
                            deleteFilesObservable(androidFileList)
                        }
                    }
            }
    }

    override fun deleteFolder(folderInfo: FolderInfo): Observable<Unit> {
        Log.d(TAG, "deleteFolder: $folderInfo")
        // Folder id 1 goes to replaceAllFileInfos without touching the device; every other id
        // changes the global timeouts and runs the device load.
        return if (folderInfo.id == 1L) {
            replaceAllFileInfos()
        } else {
            initFileListWithTimeout(folderInfo.id)
        }
    }

    /**
     * Two threads let the remote and local fetches run side by side; a second load started at the
     * same time queues its tasks behind them.
     */
    private val executor = Executors.newFixedThreadPool(2)


    /**
     * 本地数据，远程数据拉取任务
     */
    private fun initializeFiles(
        id: Long,
        emitter: ObservableEmitter<Unit>
    ) {
        // start times the whole load for the final log, while taskTime is reset after the mode
        // switch so the SD-card log times only the fetch.
        val start = System.currentTimeMillis()
        var taskTime = System.currentTimeMillis()
        try {
            // A failure to stop preview is printed and ignored, so the mode switch is still
            // attempted.
            mDeviceControlImpl.stopPreviewSync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            //执行回放
            val connectionState = mDeviceControlImpl.getRecordingTimeSync()
            // A value of 0 switches straight to playback, 1 waits two seconds before stopRecord,
            // and any other value stops recording at once; all three paths end in MODE_PLAYBACK.
            // If any call in this block throws, the folder choice below is skipped, but the
            // fetches still run.
            when (connectionState) {
                0 -> {
                    mDeviceControlImpl.setModeSync(CalverelMode.MODE_PLAYBACK)
                }

                1 -> {
                    try {
                        Thread.sleep(2000)
                    } catch (e: Exception) {
                    }
                    stopRecord()
                    mDeviceControlImpl.setModeSync(CalverelMode.MODE_PLAYBACK)
                }

                else -> {
                    stopRecord()
                    mDeviceControlImpl.setModeSync(CalverelMode.MODE_PLAYBACK)
                }
            }
            Log.i(TAG, "文件列表初始化-切换模式耗时[${System.currentTimeMillis() - taskTime}ms]")
            // Folder id 2 selects device folder 0, and every other id selects 1.
            if (id == 2L) {
                mDeviceControlImpl.setFileFolderSync(0)
            } else {
                mDeviceControlImpl.setFileFolderSync(1)
            }
            taskTime = System.currentTimeMillis()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // The flag is reset before the tasks are submitted, so a cancelAll from an earlier
            // load does not stop this one.
            mCancelled.set(false)
            futures.clear()

            // Each task counts down once in its finally, so await returns even when a fetch
            // throws.
            val countDownLatch = CountDownLatch(2)
            val remoteData = Ref.ObjectRef<CalverelFileDataPackage>()
            val localData = Ref.ObjectRef<List<FileInfo>>()
            futures.add(executor.submit {
                try {
                    if (!mCancelled.get() && !emitter.isDisposed) {
                        // For models matched by "A329", the fetch waits two seconds first. An
                        // interrupt during that wait is swallowed, and the fetch still runs.
                        if (DeviceLogicManager.isCurrentModelIn("A329")) {
                            try {
                                Thread.sleep(2000)
                            } catch (e: Exception) {
                            }
                        }
                        remoteData.element = mDeviceControlImpl.getFileDataPackage()
                        Log.i(TAG, "文件列表初始化-获取SD卡数据耗时[${System.currentTimeMillis() - taskTime}ms]")
                    }
                } catch (e: Exception) {
                    // Errors after a cancel are dropped. Otherwise they go to onError while the
                    // emitter is live, or are only printed once it is disposed.
                    if (!mCancelled.get())
                        if (emitter.isDisposed) {
                            e.printStackTrace()
                        } else {
                            emitter.onError(e)
                        }
                } finally {
                    countDownLatch.countDown()
                }
            })

            futures.add(executor.submit {
                try {
                    if (!mCancelled.get() && !emitter.isDisposed) {
                        localData.element = loadAllFiles()
                    }
                } catch (e: Exception) {
                    // Errors raised after cancelAll are not forwarded.
                    if (!mCancelled.get()) {
                        emitter.onError(e)
                    }
                } finally {
                    countDownLatch.countDown()
                }
            })
            //处理取消事件
            emitter.setCancellable {
                Log.d(
                    TAG,
                    "initializeFiles: setCancellable"
                )
                cancelAll()
                // A future cancelled before it started never runs its finally, so without this
                // drain await could wait forever.
                while (countDownLatch.count > 0) countDownLatch.countDown()
            }
            //等待两个任务执行
            try {
                countDownLatch.await()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // If either fetch left its Ref empty, convertFileInfo gets null for it. For example, a
            // missing remote package means no device files, so replaceAll receives an empty list.
            if (!mCancelled.get() && !emitter.isDisposed) {
                //转换
                convertFileInfo(remoteData.element?.allFile, localData.element)
                Log.i(TAG, "文件列表初始化-完成耗时[${System.currentTimeMillis() - start}ms]")
                emitter.onNext(Unit)
                emitter.onComplete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (!mCancelled.get()) {
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }

        } finally {
            // The list is cleared whether the load finished, failed or was cancelled.
            futures.clear()
        }
    }

    private fun cancelAll() {
        // The flag is set before the futures are cancelled, so a task that runs on past its
        // interrupt still sees the cancel at its next check.
        mCancelled.set(true)
        futures.forEach {
            it.cancel(true);
        }
    }

    private fun stopRecord() {
        try {
            // Failures are printed and swallowed so that the playback mode switch after it still
            // runs.
            mDeviceControlImpl.updateRecordState(RecordState.STOP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 检查首个文件的来源是否为手机端
     */
    private fun checkSourceObservable(fileList: List<FileInfo>): Observable<Boolean> {
        // Emits true only when the first file's source equals "phone". Errors go to onError while
        // subscribed, and to reportLog after disposal.
        return createObservableOnSubscribe {
            try {
                val iterator = fileList.iterator()
                if (iterator.hasNext()) {
                    val info = iterator.next()
                    //是否为android播放
                    val isAndroidSource = info.source == "phone"
                    // An empty list emits nothing and only completes, so the concatMap in
                    // getDownloadedFiles then produces no delete result.
                    it.onNext(isAndroidSource)
                }
                it.onComplete()
            } catch (e: Exception) {
                if (!it.isDisposed) {
                    it.onError(e)
                } else {
                    reportLog(null, e)
                }
            }
        }
    }

    private fun deleteFilesObservable(fileList: List<FileInfo>): Observable<List<FileInfo>> {
        return createObservableOnSubscribe {
            try {
                val deleteList = ArrayList<FileInfo>()
                val deleteFailList = ArrayList<FileInfo>()
                fileList.forEach { fileInfo ->
                    val deleteFile = mDeviceControlImpl.deleteFile(fileInfo.dataSource!!)
                    // A numeric status is passed to handleRemoteResult as an Int and its result is
                    // kept, while a non-numeric status only counts as a failure. For example,
                    // statuses "0", "x" and "1" emit two results and log one failure.
                    if (NumberUtils.isNumber(deleteFile.status)) {
                        deleteList.add(
                            handleRemoteResult(fileInfo, deleteFile.status.toInt())
                        )
                    } else {
                        deleteFailList.add(fileInfo)
                    }
                }
                if (deleteFailList.isNotEmpty()) {
                    Log.e(TAG, "文件删除失败，失败数量[${deleteFailList.size}]")
                } else {
                    Log.d(TAG, "删除任务执行完毕，文件删除成功,执行数量[${deleteList.size}]")
                }
                // The collected results are emitted even when some deletes failed.
                it.onNext(deleteList)
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) {
                    e.printStackTrace()
                } else {
                    it.onError(e)
                }

            }

        }
    }

    /**
     * Any exception gets a suppressed RuntimeException listing every input file's fileInfo, and is
     * then rethrown to initializeFiles.
     */
    @Throws(ParseException::class)
    private fun convertFileInfo(
        allFile: ArrayList<CalverelFile>?,
        localDataList: List<FileInfo>?
    ) {
        try {
            val start = System.currentTimeMillis()
            val fileList = ArrayList<FileInfo>()
            //文件类型
            var prefix = "F"
            val folderMap = LinkedHashMap<Long, FolderInfo>()
            allFile?.forEach {
                val calverelFileInfo = it.fileInfo
                val fileInfo = FileInfo()
                fileInfo.name = calverelFileInfo?.name
                fileInfo.viewType = 2
                // Names ending in png or jpg, in any case, become mediaType 2, and all others
                // become 1; the name must be non-null.
                fileInfo.mediaType = if (fileInfo.name!!.endsWith("png", true)
                    || fileInfo.name!!.endsWith("jpg", true)
                ) 2 else 1
                fileInfo.length = calverelFileInfo?.size ?: 0
                fileInfo.strLength = FileSizeFormatter.formatSize(fileInfo.length)
                fileInfo.dataSource = calverelFileInfo?.fpath
                // Drops the first three characters of fpath and turns backslashes into slashes.
                // For example, fpath "ab\cd\e.mp4" becomes baseUrl + "/cd/e.mp4".
                fileInfo.absolutePath =
                    calverel.device.CameraHost.baseUrl + "/" + calverelFileInfo!!.fpath!!.substring(
                        3,
                        calverelFileInfo.fpath!!.length
                    ).replace("\\", "/")
                fileInfo.thumbnailPath = null

                // The pattern allows leading non-digits, then four digits, then five two-digit
                // groups, each optionally preceded by one non-digit. A matching name is rewritten
                // as "$1/$2/$3 $4:$5:$6". A name without such digits comes back unchanged, find
                // then fails, and the device's time string is parsed instead.
                var timeString = Regex("\\D*(\\d{4})\\D?(\\d{2})\\D?(\\d{2})\\D?(\\d{2})\\D?(\\d{2})\\D?(\\d{2}).*")
                    .replace(fileInfo.name!!, "$1/$2/$3 $4:$5:$6")
                val matcher = Pattern.compile("\\D*(\\d{4})\\D?(\\d{2})\\D?(\\d{2})\\D?(\\d{2})\\D?(\\d{2})\\D?(\\d{2}).*")
                    .matcher(timeString)
                if (matcher.find()) {
                    timeString = timeString.substring(matcher.start(), matcher.end())
                } else {
                    Log.e(TAG, "insert: not find pattern [${fileInfo.name}]")
                    timeString = calverelFileInfo.time!!
                }
                // From API 26, the formatters are cached in fields and the parsed wall-clock time
                // is read as UTC; below 26, SimpleDateFormat parses in the default time zone. A
                // parse failure throws on the first path, but on the second it is only printed and
                // the date fields stay unset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val timeFormatter = fullFormatter ?: DateTimeFormatter.ofPattern(
                        "yyyy/MM/dd HH:mm:ss"
                    ).also { fullFormatter = it }
                    val time = LocalDateTime.parse(timeString, timeFormatter)
                    val dateFormatter =
                        slashFormatter ?: DateTimeFormatter.ofPattern("yyyy/MM/dd").also { slashFormatter = it }
                    val groupNameFormatter =
                        chineseFormatter ?: DateTimeFormatter.ofPattern(localizedDatePattern).also { chineseFormatter = it }
                    val timeFormatter2 = albumFormatter ?: DateTimeFormatter.ofPattern(
                        FileConfig.ALBUM_TIME_PATTERN
                    ).also { albumFormatter = it }
                    val filterFormatter =
                        dashFormatter ?: DateTimeFormatter.ofPattern(
                            "yyyy-MM-dd"
                        ).also { dashFormatter = it }

                    fileInfo.time = time.toInstant(ZoneOffset.UTC).toEpochMilli()
                    fileInfo.createDate = time.format(dateFormatter)
                    fileInfo.createTime = time.format(timeFormatter2)
                    fileInfo.groupName = time.format(groupNameFormatter)
                    fileInfo.filter = time.format(filterFormatter)
                } else {
                    val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH)
                    val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH)
                    val groupDateFormat = SimpleDateFormat(localizedDatePattern, Locale.ENGLISH)
                    val timeFormat = SimpleDateFormat(FileConfig.ALBUM_TIME_PATTERN, Locale.ENGLISH)
                    val filterDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    try {
                        val time = simpleDateFormat.parse(timeString)!!
                        fileInfo.time = time.time
                        fileInfo.createDate = dateFormat.format(time)
                        fileInfo.createTime = timeFormat.format(time)
                        fileInfo.groupName = groupDateFormat.format(time)
                        fileInfo.filter = filterDateFormat.format(time)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }

                // The leading letter adds 1, 2 or 3 ms to time for I, R and F respectively.
                if (fileInfo.name?.startsWith("I", true) == true) {
                    fileInfo.time = fileInfo.time + 1
                    prefix = "I"
                } else if (fileInfo.name?.startsWith("R", true) == true) {
                    fileInfo.time = fileInfo.time + 2
                    prefix = "R"
                } else if (fileInfo.name?.startsWith("F", true) == true) {
                    fileInfo.time = fileInfo.time + 3
                    prefix = "F"
                }
                // 按媒体类型、文件路径和前缀确定所属文件夹
                fileInfo.folderId = if (fileInfo.mediaType == 2) {
                    when (prefix) {
                        "R" -> 2053L
                        "I" -> 2052L
                        else -> 2051L
                    }
                } else if (fileInfo.dataSource!!.substring(3).startsWith("RO", ignoreCase = true)) {
                    when (prefix) {
                        "R" -> 2033L
                        "I" -> 2032L
                        else -> 2031L
                    }
                } else if (fileInfo.dataSource!!.substring(3).startsWith("PARKING", ignoreCase = true)) {
                    // 停车录影
                    when (prefix) {
                        "R" -> 3043L
                        "I" -> 3042L
                        else -> 3041L
                    }
                } else {
                    when (prefix) {
                        "R" -> 2023L
                        "I" -> 2022L
                        else -> 2021L
                    }
                }
                // Each folder is fetched once per call, and getFolder must not return null or the
                // !! below throws.
                if (!folderMap.containsKey(fileInfo.folderId))
                    folderMap[fileInfo.folderId] = folderApi.getFolder(fileInfo.folderId)
                val folderInfo = folderMap[fileInfo.folderId]!!
                fileInfo.parentFolderId = folderInfo.parentId
                fileInfo.folderPath = folderInfo.path
                // The id joins name, parent folder id and folder id with "#", so the same name in
                // different folders stays distinct.
                fileInfo.id =
                    "${fileInfo.name}#${fileInfo.parentFolderId}#${fileInfo.folderId}"
                fileInfo.source = "device"
                // The local path is copied from the first local entry equal to this row under
                // FileInfo's equals, or left null when none is found.
                val indexOf = localDataList?.indexOf(fileInfo) ?: -1
                fileInfo.localPath = if (indexOf < 0) null else localDataList!![indexOf].localPath
                fileList += fileInfo
            }
            //处理相同id的文件
            val sameIdMap = LinkedHashMap<String?, ArrayList<FileInfo>>()
            // Rows are grouped by id in the order they were first seen.
            fileList.forEach {
                sameIdMap.getOrPut(it.id) { ArrayList() }.add(it)
            }
            // For an id seen more than once, only its first row is removed; three rows sharing one
            // id leave two.
            sameIdMap.forEach { (_, v) ->
                if (v.size > 1) {
                    //移除第一个
                    val obj = v.iterator().next()
                    val index = fileList.indexOf(obj)
                    Log.e(TAG, "convertFileInfo: 删除重复数据[$obj]")
                    fileList.removeAt(index)
                }
            }
            // The local list is passed as a mutable copy, or as an empty list when it is null.
            fileDao.replaceAll(
                fileList,
                if (localDataList == null) ArrayList<FileInfo>() else localDataList.toMutableList()
            )
            // Clearing the group formatter makes the next conversion rebuild it from the current
            // localizedDatePattern.
            fullFormatter = null
            chineseFormatter = null
            albumFormatter = null
            // allFile is cleared only on success; after a failure it is still intact for the
            // suppressed message below.
            allFile?.clear()
            folderMap.clear()
            Log.d(TAG, "转换文件耗时：${System.currentTimeMillis() - start} ms")
        } catch (e: Exception) {
            // The message is every file's fileInfo joined with ", ".
            e.addSuppressed(RuntimeException(allFile?.joinToString {
                it.fileInfo.toString()
            }))
            throw e
        }
    }

    private fun initFileListWithTimeout(id: Long): Observable<Unit> {
        // The timeouts apply to every RetrofitClient user. They are set when deleteFolder is
        // called, before anyone subscribes.
        RetrofitClient.setTimeoutsGlobal(TIMEOUT, TIMEOUT, TIMEOUT)
        return initFileListObservable(id)
    }

    private fun initFileListObservable(id: Long): Observable<Unit> {
        // initializeFiles blocks the thread running this callback until both fetches end or the
        // load is cancelled.
        return createObservableOnSubscribe { emitter ->
            initializeFiles(id, emitter)
        }
    }
}
