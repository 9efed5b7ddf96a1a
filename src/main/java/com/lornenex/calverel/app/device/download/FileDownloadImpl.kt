/*
 * Moves pending file records from the database into the app's external Downloads folder. Each file
 * is either copied from a local cache or fetched over HTTP with a resumable Range request and then
 * copied. runDownload sorts pending records into cachedFiles and needDownloadFiles, then
 * moveCachedFiles and downloadAll drain them one head entry at a time, each finished file going
 * through moveFile and updateFileInfo. The shared flags downloading and paused, the lock object
 * and two latches coordinate the worker with cancelDownload, resumeDownload and cancelTask. Work
 * runs inside Observables, so it starts on subscription and stops at the next check after the
 * emitter is disposed.
 */
package com.lornenex.calverel.app.device.download

import android.os.Environment
import android.util.Log
import com.lornenex.calverel.app.core.file.CacheDirs
import com.lornenex.calverel.app.core.file.FileSizeFormatter
import com.lornenex.calverel.app.core.file.Md5FileNameGenerator
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.core.utils.Logger
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.db.CalverelManagerDatabase
import com.lornenex.calverel.app.core.exception.FileMoveException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import t.DebugLog
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer
import okio.buffer
import okio.sink
import okio.source

class FileDownloadImpl(builder: NetDelegate.Builder) : NetDelegate(builder), DeviceDownloader {

    /**
     * Both the DAO and the HTTP client are built on first use, so constructing the downloader
     * touches neither the database nor OkHttp.
     */
    private val daoLazy = lazy { CalverelManagerDatabase.getDatabase(mContext).getFileManagerInfoDao() }
    private val dao by daoLazy
    private val httpClientLazy = lazy {
        // Client used synchronously by downloadFile; the long read timeout lets a slow stream go
        // up to 180 seconds between reads before the read fails.
        OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(180, TimeUnit.SECONDS)
            .readTimeout(180, TimeUnit.SECONDS)
            .build()
    }
    private val httpClient: OkHttpClient by httpClientLazy

    companion object {
        const val TAG = "FileDownloadImpl"

        /**
         * Markers passed to moveFile telling it which collection to drop a finished entry from:
         * cachedFiles for SOURCE_CACHE, needDownloadFiles otherwise.
         */
        const val SOURCE_CACHE = 0x0001
        const val SOURCE_DOWNLOAD = 0x0002
        /**
         * moveFile reports copy progress in tenths of the file, so a finished copy reaches 10.
         */
        const val PROGRESS_MAX = 10
        /**
         * 110 equals the 100 percent steps of writeStream plus the 10 steps of moveFile, the scale
         * of a file that is downloaded and then copied; copy-only work announces PROGRESS_MAX
         * instead.
         */
        const val PROGRESS_START = PROGRESS_MAX * 10 + 10

        /**
         * Source-only marker on moveFile's marker parameter; it has no effect at run time.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class DownloadMarker
    }


    /**
     * Emits the number of records the DAO counts as not yet localized, treating a null count as 0,
     * then completes. When the subscriber is already gone the error goes to reportLog, because
     * onError on a disposed emitter would be routed to RxJava's global error handler.
     */
    private fun checkCache(emitter: ObservableEmitter<Int>) {
        try {
            val count = dao.countUnlocalizedDownloads()
            emitter.onNext((count ?: 0L).toInt())
            emitter.onComplete()
        } catch (e: Exception) {
            if (emitter.isDisposed) {
                reportLog(null, e)
            } else {
                emitter.onError(e)
            }
        }
    }

    /**
     * The move and download loops run only while this is true; cancelTask and the interruption
     * paths clear it.
     */
    private var downloading = false
    /**
     * Created just before the final step of a successful move and counted down after it;
     * cancelTask awaits it so cancellation does not clear state in the middle of that step.
     */
    private var copyLatch: CountDownLatch? = null
    /**
     * Recreated for each head entry in downloadAll; downloadFile waits on it after moveFile, and
     * every path of moveFile that returns normally counts it down, so that wait ends at once.
     */
    private var cancelLatch: CountDownLatch? = null
    /**
     * Set by cancelDownload; downloadAll sleeps on lock while it is true, and writeStream and
     * moveFile stop copying at the next chunk.
     */
    private var paused: Boolean = false

    private var currentIndex = 0
    /**
     * Concurrent collections let cancelTask iterate them while the loops remove finished entries.
     */
    private val needDownloadFiles: MutableList<FileInfo> = CopyOnWriteArrayList()
    /**
     * Keyed by the cached file so moveFile can drop a SOURCE_CACHE entry by its file.
     */
    private val cachedFiles: MutableMap<File, FileInfo> = ConcurrentHashMap()

    /**
     * Splits pending records into cache hits and files still to fetch, then handles hits before
     * downloads. The first item emitted is the number of pending records; onComplete is sent even
     * when disposal stopped the work early.
     */
    private fun runDownload(listener: DownloadListener, emitter: ObservableEmitter<Int>) {
        try {
            val downloadList = dao.findPendingDownloads()
            val cacheRoot = CacheDirs.getVideoDir(mContext).absolutePath
            val md5 = Md5FileNameGenerator()
            // 清空下载列表
            needDownloadFiles.clear()
            // 清空缓存
            cachedFiles.clear()
            emitter.onNext(downloadList.size)
            Log.d(TAG, "当前任务数量[${downloadList.size}]")
            for (fileInfo in downloadList) {
                // Records of mediaType 2 skip the cache lookup and always go to the download list.
                if (fileInfo.mediaType == 2) {
                    needDownloadFiles.add(fileInfo)
                    continue
                }
                // A record counts as cached when a file with the generated name for its source
                // path exists in the video cache dir.
                val cacheFileName = md5.generateName(fileInfo.absolutePath)
                val cacheFile = File(cacheRoot, cacheFileName)
                if (cacheFile.exists()) {
                    cachedFiles[cacheFile] = fileInfo
                } else {
                    // 需要下载的文件
                    needDownloadFiles.add(fileInfo)
                }

                // 取消下载
                if (emitter.isDisposed) {
                    break
                }
            }

            if (emitter.isDisposed) {
                Log.e(TAG, "取消下载前的缓存检查")
            } else {
                // cancelTask clears this flag to stop the move and download loops that follow.
                downloading = true
                // 优先处理缓存数据
                if (!emitter.isDisposed) {
                    moveCachedFiles(
                        emitter, listener
                    )
                }
                // 其次处理网络数据并移动至指定目录
                if (!emitter.isDisposed) {
                    downloadAll(emitter, listener)
                }
            }
            emitter.onComplete()
        } catch (e: Exception) {
            if (emitter.isDisposed) {
                reportLog(null, e)
            } else {
                emitter.onError(e)
            }
        }
    }


    /**
     * Copies each cache hit to its final place through moveFile with SOURCE_CACHE. Errors thrown
     * here go to the listener with a null file rather than to the emitter, so runDownload still
     * goes on to downloadAll.
     */
    private fun moveCachedFiles(
        emitter: ObservableEmitter<Int>,
        listener: DownloadListener
    ) {
        try {
            if (cachedFiles.isEmpty()) {
                return
            }

            // PROGRESS_MAX announces copy-only work, whose per-file progress runs from 0 to 10.
            listener.onDownloadProgress(PROGRESS_MAX)
            Log.d(TAG, "本地有缓存，数量[${cachedFiles.size}]")
            // A new iterator is built on each pass because moveFile removes the finished entry
            // from the map. Each pass starts again from the current first entry.
            while (cachedFiles.isNotEmpty() && downloading && !emitter.isDisposed) {
                val it = cachedFiles.entries.iterator()
                if (it.hasNext()) {
                    val entry = it.next()
                    val cacheFile = entry.key
                    val fileInfo = entry.value

                    moveFile(fileInfo, cacheFile, listener, SOURCE_CACHE)
                }
            }

            // Disposal or a cancel during the loop leaves downloading false, so downloadAll stops
            // at its own check.
            if (emitter.isDisposed || !downloading) {
                downloading = false
                Log.e(TAG, "缓存文件移动到指定目录任务执行中断")
            }

            if (downloading) {
                // 清空任务
                cachedFiles.clear()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listener.onDownloadError(null, e)
        }
    }

    /**
     * Handles needDownloadFiles one head entry at a time until it empties or the work stops. An
     * entry leaves the list only through a finished move, a failed request or an error; a paused
     * or incomplete download keeps it at the head so the next pass resumes it.
     */
    private fun downloadAll(
        emitter: ObservableEmitter<Int>,
        listener: DownloadListener
    ) {
        if (needDownloadFiles.isEmpty()) {
            return
        }

        // 检查文件是否下载到本地，
        // 已下载: 直接从本地拷贝至指定目录，
        // 未下载： 下载完成后拷贝至指定目录
        listener.onDownloadProgress(PROGRESS_START)
        Log.d(TAG, "开启文件下载,数量[${needDownloadFiles.size}]")
        // 检查缓存
        val md5 = Md5FileNameGenerator()
        // Temp and finished downloads are kept here under the generated name, and a finished file
        // left from an earlier pass is moved without fetching it again.
        val videoDir =
            File(mContext.getCacheDir().absolutePath + File.separator + "video_download")
        if (!videoDir.exists()) {
            videoDir.mkdirs()
        }

        while (true) {
            // 判断是否等待
            synchronized(lock) {
                // Blocks while paused until resumeDownload or cancelTask clears the flag and
                // notifies lock; an interrupt ends the wait early.
                while (paused) {
                    try {
                        lock.wait()
                    } catch (e: Exception) {
                        break
                    }
                    Logger.debug(TAG, "恢复下载")
                }
            }

            if (needDownloadFiles.isEmpty() || !downloading || emitter.isDisposed) {
                break
            }

            // A fresh latch per pass, so a countDown from the previous file cannot release this
            // file's wait.
            cancelLatch = CountDownLatch(1)
            // 获取当前下载的文件
            if (needDownloadFiles.isNotEmpty()) {
                // currentIndex is never reassigned, so this always takes the head of the list.
                // Entries leave by removing that same entry.
                val fileInfo = needDownloadFiles.getOrNull(currentIndex) ?: continue
                // 文件下载路径
                if (fileInfo.absolutePath.isNullOrEmpty()) {
                    // Entries without a source path are dropped, since there is nothing to
                    // request.
                    needDownloadFiles.remove(fileInfo)
                    // 跳过当前的文件
                    continue
                }

                // 需要下载的文件
                val cacheFileName = md5.generateName(fileInfo.absolutePath)
                val cacheFile = File(videoDir, cacheFileName)
                // The final name exists only after writeStream renamed a fully written temp file,
                // so its presence means the fetch is done.
                val exist = cacheFile.isFile
                // 如果存在，则移动文件、更新
                if (exist) {
                    // 清空上次进度，重新计算
                    fileInfo.downloadedProgress = 0
                    // With the text progress at zero, moveFile computes size progress from 0 over
                    // the whole file.
                    fileInfo.strDownloadedProgress = FileSizeFormatter.formatSize(0)
                    Log.e(TAG, "downloadFile: 缓存文件存在:" + cacheFile.absolutePath);
                    listener.onDownloadProgress(PROGRESS_MAX);
                    moveFile(fileInfo, cacheFile, listener, SOURCE_DOWNLOAD)
                } else {
                    listener.onDownloadProgress(PROGRESS_START)
                    downloadFile(
                        fileInfo,
                        videoDir,
                        cacheFileName!!,
                        emitter,
                        listener
                    )
                }
            }
        }

        // Only when the list emptied while still running is the run logged as complete; any other
        // exit marks downloading false.
        if (!emitter.isDisposed && downloading) {
            if (needDownloadFiles.isEmpty()) {
                Logger.info(TAG, "所有文件下载完成")
            }
        } else {
            downloading = false
            Logger.error(TAG, "缓存文件移动到指定目录任务执行中断")
        }
    }

    /**
     * Fetches one file into name.download, resuming from its current length, and passes the
     * renamed result to moveFile, then waits on cancelLatch. Early returns leave the entry at the
     * list head, so downloadAll tries it again.
     */
    private fun downloadFile(
        fileInfo: FileInfo,
        videoDir: File,
        fileName: String,
        emitter: ObservableEmitter<Int>,
        listener: DownloadListener
    ) {
        val url = fileInfo.absolutePath ?: return
        fileInfo.downloadedProgress = 0
        fileInfo.strDownloadedProgress = FileSizeFormatter.formatSize(0)
        listener.onDownloadStart(fileInfo)
        val tmpFile = File(videoDir, "$fileName.download")
        val cacheFile = File(videoDir, fileName)
        Logger.debug(TAG, "downloadFile: 文件存放路径[${tmpFile.absoluteFile}]")
        // Example: a 40 MiB temp file sends Range bytes=41943040-; a 206 reply appends the rest,
        // while any other success code restarts the file from zero.
        var currentLength = 0L
        if (tmpFile.exists()) {
            // 文件已经存在
            currentLength = tmpFile.length()
        }
        Logger.debug(
            TAG,
            "当前已下载进度[${currentLength}],${FileSizeFormatter.formatSize(currentLength)}"
        );

        // 断点下载
        val request =
            Request.Builder().url(url).addHeader("Range", "bytes=$currentLength-").build()
        try {
            val call = httpClient.newCall(request)
            // execute blocks this worker until the response headers arrive or a timeout fails the
            // call.
            val response = call.execute()
            if (!response.isSuccessful) {
                Logger.debug(TAG, "文件下载失败，错误码：${response.code}")
                response.close()
                // The entry is dropped so the loop moves on to the next file.
                needDownloadFiles.remove(fileInfo)
                listener.onDownloadError(
                    fileInfo,
                    RuntimeException("文件下载失败，错误码：${response.code}")
                )
                return
            }
            // A full reply to a Range request replaces the partial temp file.
            if (currentLength > 0 && response.code != 206) {
                tmpFile.delete()
                currentLength = 0
            }

            response.body?.use {
                Log.e(
                    TAG,
                    "文件大小[${FileSizeFormatter.formatSize(it.contentLength())}]" +
                            ",显示的文件大小[${fileInfo.strLength}]"
                )
                // 文件总大小
                val total = it.contentLength() + currentLength
                Log.d(TAG, "计算后的文件大小[${FileSizeFormatter.formatSize(total)}]")
                // total adds the resumed offset to this reply's length, e.g. 10 MiB on disk plus a
                // 30 MiB body gives 40 MiB, so percentages cover the whole file.
                writeStream(
                    fileInfo,
                    emitter,
                    listener,
                    it.byteStream(),
                    tmpFile,
                    currentLength,
                    total,
                    call
                )
            }
            try {
                // A stop or pause keeps the partial temp file, so a later pass resumes it with a
                // Range request.
                if (!downloading || emitter.isDisposed || paused) {
                    return
                }

                // The final file is missing when the stream ended before 100 percent; the temp
                // file is dropped and the entry stays, so the next pass fetches from zero.
                if (!cacheFile.exists()) {
                    Log.d(TAG, "校准失败，重新下载")
                    // 删除缓存文件，重新下载
                    tmpFile.delete()
                    return
                }
                moveFile(fileInfo, cacheFile, listener, SOURCE_DOWNLOAD)
            } catch (e: Exception) {
                Logger.error(TAG, "文件下载失败", e)
                needDownloadFiles.remove(fileInfo)
                listener.onDownloadError(fileInfo, e)
                return
            }

            // 接收通知
            try {
                // Errors thrown by moveFile go to the catch above and skip this wait.
                cancelLatch?.await()
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
            Logger.error(TAG, "文件下载失败", e)
            needDownloadFiles.remove(fileInfo)
            listener.onDownloadError(fileInfo, e)
        }
    }

    /**
     * Appends the body to the temp file in 1 MiB chunks, updating fileInfo's percentage whenever
     * it changes, and renames the temp file only if the last percentage computed was 100. Stop and
     * pause checks come after each write, so the chunk just read is kept and the cancelled call
     * ends the stream.
     */
    private fun writeStream(
        fileInfo: FileInfo,
        emitter: ObservableEmitter<Int>,
        listener: DownloadListener,
        inputStream: InputStream,
        tmpFile: File,
        currentSize: Long,
        total: Long,
        call: Call
    ) {
        var currentSize = currentSize
        var currentDownloadProgress = -1
        var completed = false
        FileOutputStream(tmpFile, true).use { os ->
            val buffer = ByteArray(1024 * 1024)
            var len: Int
            while (inputStream.read(buffer).also { len = it } != -1) {
                os.write(buffer, 0, len)
                currentSize += len.toLong()
                // 任务已停止或订阅已取消，中断下载
                if (!downloading || emitter.isDisposed) {
                    Logger.debug(TAG, "停止下载")
                    call.cancel()
                    break
                }

                // 如果手动暂停了下载
                if (paused) {
                    call.cancel()
                    Log.d(TAG, "暂停下载")
                    break
                }

                // Example: 150 MiB of 200 MiB gives 75; integer division reaches 100 only when
                // every byte is in.
                val progress = (currentSize * 100 / total).toInt()
                completed = progress == 100
                if (progress != currentDownloadProgress) {
                    // 当前下载进度
                    fileInfo.downloadedProgress = progress.toLong()
                    // Above 95 the text progress is left unchanged and no callback is sent, so
                    // moveFile later continues the text from the last value reported.
                    if (progress <= 95) {
                        fileInfo.strDownloadedProgress =
                            FileSizeFormatter.formatSize(currentSize)
                        listener.onDownloadStart(fileInfo)
                    }
                    currentDownloadProgress = progress
                }
            }
        }
        if (completed) {
            val time = System.currentTimeMillis()
            val absolutePath = tmpFile.absolutePath

            // Dropping the suffix gives the name that downloadAll and downloadFile look for as a
            // finished file.
            val newFile = File(absolutePath.replace(".download", ""))
            Log.d(TAG, "新的文件名:$newFile")
            tmpFile.renameTo(newFile)
            Log.d(TAG, "重命名文件，耗时:" + (System.currentTimeMillis() - time) + "ms")
        }
    }

    /**
     * Monitor for the pause wait in downloadAll; resumeDownload and cancelTask notify it after
     * clearing paused.
     */
    private val lock = Object()


    /**
     * Stops the run and writes back records that never got a local path, resetting their useAction
     * to 0 in one DAO batch update, then emits true. It first waits for a move that is finishing,
     * then clears downloading and wakes a paused loop so that loop sees the stop and exits.
     */
    private fun cancelTask(emitter: ObservableEmitter<Boolean>) {
        try {
            Log.d(
                TAG,
                "任务取消,缓存任务:未完成数量[${needDownloadFiles.size}],缓存完成[${cachedFiles.size}]-begin"
            );
            // 如果当前正在移动文件，等待移动完成
            try {
                copyLatch?.await();
            } catch (e: Exception) {
                e.printStackTrace();
            } finally {
                copyLatch = null;
            }

            // 退出
            downloading = false;
            // 恢复状态
            synchronized(lock) {
                paused = false;
                lock.notify()
            }

            // 恢复未完成任务的状态
            val needResetFlowFiles = mutableListOf<FileInfo>()
            cachedFiles.entries.forEach { entry ->
                val fileInfo = entry.value

                // 缓存任务
                if (fileInfo.localPath == null) {
                    fileInfo.useAction = 0
                    needResetFlowFiles.add(fileInfo)
                }
            }
            needDownloadFiles.forEach { fileInfo ->
                // 下载任务
                if (fileInfo.localPath == null) {
                    fileInfo.useAction = 0
                    needResetFlowFiles.add(fileInfo)
                }
            }
            if (needResetFlowFiles.isNotEmpty()) {
                Log.d(TAG, "未执行的任务需更新状态信息:" + needResetFlowFiles.size)
                dao.updateAll(needResetFlowFiles)
                needResetFlowFiles.clear()
            }
            needDownloadFiles.clear()
            Log.d(TAG, "任务取消—end")
            emitter.onNext(true);
            emitter.onComplete();
        } catch (e: Exception) {
            if (emitter.isDisposed) {
                e.printStackTrace()
            } else {
                emitter.onError(e)
            }
        }
    }

    /**
     * Only raises the pause flag; the running copy stops at its next chunk and downloadAll then
     * waits on lock until resumeDownload.
     */
    override fun cancelDownload() {
        paused = true
    }

    /**
     * Each subscription runs checkCache once and yields one count.
     */
    override fun getDownloadProgress(): Observable<Int> {
        return createObservableOnSubscribe {
            checkCache(it)
        }
    }

    /**
     * The work starts on subscription; disposing the subscription stops it at the next check.
     */
    override fun download(listener: DownloadListener): Observable<Int> {
        return createObservableOnSubscribe {
            runDownload(listener, it)
        }
    }


    /**
     * Subscribing runs cancelTask, which stops the run and emits true once cleanup is done.
     */
    override fun isDownloading(): Observable<Boolean> {
        return createObservableOnSubscribe {
            cancelTask(it)
        }
    }

    /**
     * notify wakes the waiting loop in downloadAll, which then resumes the head entry.
     */
    override fun resumeDownload() {
        synchronized(lock) {
            paused = false
            lock.notify()
        }
    }

    /**
     * Copies cacheFile to CALVEREL/folderPath/name under the external Downloads dir, advancing
     * progress in tenths, then on success drops the source entry and cache file, stores the local
     * path and records it through updateFileInfo. A pause deletes the partial copy and keeps the
     * entry; any other shortfall or error deletes the copy, saves an empty localPath, drops the
     * entry and reports an error. A path outside the base dir, or a null folderPath or name,
     * throws to the caller before any copy.
     */
    private fun moveFile(
        fileInfo: FileInfo, cacheFile: File,
        listener: DownloadListener,
        @DownloadMarker marker: Int
    ) {
        DebugLog.d("开始移动文件： [${cacheFile}]->[${fileInfo}]")
        val cacheFileSize = cacheFile.length()
        // The text progress already shown marks where size progress starts; a null text counts as
        // zero bytes.
        val startIndex = FileSizeFormatter.parseSize(
            fileInfo.strDownloadedProgress ?: "0${FileSizeFormatter.SizeType.SIZE_TYPE_B.unit}"
        )
        // Bytes left to report, spread over the copy so the text rises from startIndex to the file
        // size.
        val remainProgress = (cacheFileSize - startIndex)

        // 文件移动
        val baseDir = File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "CALVEREL")
        var tmpFile = File(baseDir, fileInfo.folderPath!!)
        val targetFile = File(tmpFile, fileInfo.name!!)
        if (!isInsideDir(baseDir, targetFile)) {
            throw FileMoveException(targetFile.absolutePath)
        }
        if (!tmpFile.exists()) {
            tmpFile.mkdirs()
        }
        // 拷贝文件
        tmpFile = targetFile
        // Snapshot taken before copying; after a download it is 100, so the copy drives it toward
        // 110.
        val downloadProgress = fileInfo.downloadedProgress

        var index = 0L
        var percent: Long
        var currentProgress = 0L
        try {
            try {
                cacheFile.source().buffer()
                    .use { bis -> // 打开文件
                        tmpFile.sink().buffer().use { bos ->
                            val buffer = Buffer()
                            val byteCount: Long = 1024 * 1024
                            var saved = 0L
                            while (!bis.exhausted()) {
                                if (paused) {
                                    Log.d(TAG, "移动文件到指定目录暂停任务")
                                    break
                                }
                                saved = bis.read(buffer, byteCount) //读取缓冲区长度的数据
                                bos.write(buffer, saved) // 将读取的数据写入到磁盘
                                index += saved
                                // Tenths of the file copied: 30 MiB of a 50 MiB file gives 6; a
                                // repeated tenth skips the callback.
                                percent = (10 * index) / cacheFileSize
                                if (percent == currentProgress) {
                                    continue
                                }

                                currentProgress = percent
                                // Example: startIndex 95 MiB and a 100 MiB file leave 5 MiB, so
                                // halfway through the copy the text shows 97.5 MiB.
                                val sizeProgress = startIndex + (index * 1.0 / cacheFileSize) * remainProgress
                                fileInfo.downloadedProgress = downloadProgress + currentProgress
                                if (fileInfo.strDownloadedProgress == null) {
                                    Log.e(TAG, "copyFile: $fileInfo")
                                }
                                fileInfo.strDownloadedProgress = FileSizeFormatter.formatSize(sizeProgress.toLong())
                                listener.onDownloadStart(fileInfo)
                            }
                            bos.flush()
                        }
                    }
            } catch (e: Exception) {
                // 拷贝缓存文件到指定目录过程中被终止抛出异常
                Log.e(TAG, "文件被中断", e)
            }

            Log.d(TAG, "当前运行状态[$downloading],当前进度[$currentProgress]")
            // Only a copy that reached 10 tenths while still running counts as done; an empty
            // cache file never enters the loop, stays at 0 and fails.
            if (currentProgress == 10L && downloading && !paused) {
                // 清空缓存
                copyLatch = CountDownLatch(1)
                if (marker == SOURCE_CACHE) {
                    cachedFiles.remove(cacheFile)
                } else {
                    needDownloadFiles.remove(fileInfo)
                }
                cacheFile.delete()
                fileInfo.localPath = tmpFile.absolutePath
                updateFileInfo(fileInfo)
                // 退出
                cancelLatch?.countDown()
                copyLatch?.countDown()
                // 通知外部
                listener.onDownloadCancel()
                Log.d(TAG, "文件下载成功，下载->移动->更新状态 当前下载的文件所有流程执行完毕")
            } else if (!paused) {
                Log.e(TAG, "任务未完成或已被中断")
                // 未完成或中断情况抛出异常
                throw FileMoveException(cacheFile.absolutePath)
            } else {
                Log.d(TAG, "copyFile: 删除移动了一部分到外部的文件 ${tmpFile.absolutePath}")
                // 可能未移动完成
                tmpFile.delete()
                // Releasing both latches lets downloadFile return, and the entry stays queued for
                // after the resume.
                cancelLatch?.countDown()
                copyLatch?.countDown()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            tmpFile.delete()
            fileInfo.localPath = ""
            // The update is best effort; its failure is only printed.
            runCatching { dao.update(fileInfo) }.onFailure { it.printStackTrace() }
            // The entry is dropped so neither loop picks it again.
            if (marker == SOURCE_CACHE) {
                cachedFiles.remove(cacheFile)
            } else {
                needDownloadFiles.remove(fileInfo)
            }
            // Release downloadFile's wait; otherwise it blocks on cancelLatch for good.
            cancelLatch?.countDown()
            copyLatch?.countDown()
            listener.onDownloadError(fileInfo, e)
        }
    }

    /**
     * Canonical paths resolve dot segments and symbolic links, so a folderPath or name that climbs
     * out of CALVEREL fails the prefix test.
     */
    private fun isInsideDir(baseDir: File, file: File): Boolean {
        // The trailing separator keeps a sibling such as "CALVEREL2" from matching the prefix of
        // "CALVEREL".
        val basePath = baseDir.canonicalPath + File.separator
        return file.canonicalPath.startsWith(basePath)
    }

    /**
     * Saves the moved record, then inserts another record with remapped folder ids, cleared action
     * and selection, a composite id and source phone. Each step has its own try, so a failed
     * update still lets the insert run, and neither failure reaches moveFile.
     */
    private fun updateFileInfo(fileInfo: FileInfo) {
        try {
            dao.update(fileInfo)
            Log.d(TAG, "updateFileInfo update: $fileInfo")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 文件信息保存至手机目录下的记录，方便后续使用
        try {
            var folderId = fileInfo.folderId
            var parentFolderId = fileInfo.parentFolderId

            // Unlisted ids fall back to 105 and 1053.
            parentFolderId =
                when (parentFolderId) {
                    202L -> 102L
                    203L -> 103L
                    204L -> 104L
                    else -> {
                        105L
                    }
                }
            folderId = when (folderId) {
                2021L -> 1021L
                2022L -> 1022L
                2023L -> 1023L
                2031L -> 1031L
                2032L -> 1032L
                2033L -> 1033L
                3041L -> 1041L
                3042L -> 1042L
                3043L -> 1043L
                2051L -> 1051L
                2052L -> 1052L
                else -> {
                    1053L
                }
            }
            fileInfo.folderId = folderId
            fileInfo.parentFolderId = parentFolderId
            fileInfo.useAction = 0
            fileInfo.isSelected = false
            // Example: name a.mp4, parentFolderId 203 and folderId 2032 give the id
            // a.mp4#103#1032.
            fileInfo.id = "${fileInfo.name}#$parentFolderId#$folderId"
            fileInfo.source = "phone"
            dao.insert(fileInfo)
            Log.d(TAG, "updateFileInfo add: $fileInfo")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.d(TAG, "文件信息更新完毕")
    }


}
