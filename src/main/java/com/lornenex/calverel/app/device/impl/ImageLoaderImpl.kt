/*
 * Finds a thumbnail path for each FileInfo and saves it, either for one item (getFileDetail,
 * loadFileThumbnailObs) or for a list or a folder preload on background coroutines. fillThumbnail
 * does the shared work: resolveThumbnailPath returns a cached row, a generated video frame, the
 * local path or a remote URL. Paths inside the app package are then checked on disk, other paths
 * are fetched through Glide, and the result is written through both DAOs. The shared AtomicBoolean
 * `loading` is checked at each stage, so cancelLoad stops work that is already running at its next
 * check. A batch paces itself by waiting on a conflated channel that notifyImageLoadResult feeds
 * no sooner than MIN_NOTIFY_INTERVAL_MS after the last delivery.
 */
package com.lornenex.calverel.app.device.impl

import android.content.Context
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lornenex.calverel.app.core.file.FileUtils2
import com.lornenex.calverel.app.core.utils.Logger
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.FileThumbnailInfo
import com.lornenex.calverel.app.device.bean.FolderInfo
import com.lornenex.calverel.app.device.db.CalverelManagerDatabase
import com.lornenex.video.metadata.YqMediaMetadataRetriever
import app.device.api.FileOperator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 图片加载器实现
 * 文件加载之前检查图片是否已经缓存，如果已经缓存本地，直接进行数据关联即可。
 */
class ImageLoaderImpl private constructor(context: Context) : FileOperator {

    companion object {
        const val TAG = "ImageLoaderImpl"

        // 通知间隔
        const val MIN_NOTIFY_INTERVAL_MS = 200L


        /**
         * Volatile so the unlocked first read in getOrCreate sees an instance published by another
         * thread.
         */
        @Volatile
        private var instance: ImageLoaderImpl? = null

        /**
         * 获取图片加载器
         */
        @JvmStatic
        fun getOrCreate(context: Context): FileOperator =
            instance ?: synchronized(this) {
                // The second check inside the lock means that when two threads pass the outer
                // check together, only the first one builds. The application context is stored,
                // not the caller's context.
                instance ?: ImageLoaderImpl(context.applicationContext).also { instance = it }
            }

        /**
         * 释放所有资源
         */
        fun release() {
            // After release, the next getOrCreate call builds a new instance.
            instance?.cancelLoad()
            // cancelLoad runs first, so jobs from the old instance are stopped before the
            // reference is dropped.
            instance = null
        }
    }

    /**
     * Held weakly. contextGet yields null once the context is collected, and createVideoThumbnail
     * returns null in that case.
     */
    private val contextRef = WeakReference(context)

    // 使用延迟加载获取两个DAO
    private val fileDaoLazy = lazy {
        // The database is opened on the first DAO access, not at construction.
        CalverelManagerDatabase.getDatabase(context).getFileManagerInfoDao()
    }

    private val thumbnailDaoLazy = lazy {
        CalverelManagerDatabase.getDatabase(context).getFileThumbnailDao()
    }

    private val contextGet get() = contextRef.get()
    private val fileDao get() = fileDaoLazy.value
    private val thumbnailDao get() = thumbnailDaoLazy.value


    /**
     * Gates all thumbnail work. It is set by each entry point and cleared by cancelLoad or when a
     * batch ends. fillThumbnail and createVideoThumbnail check it between steps that cannot be
     * interrupted.
     */
    private val loading = AtomicBoolean(false)

    // 上次通知加载结果的时间
    private var lastNotifyTime = 0L

    private var thumbnailJob: Job? = null
    private var preloadJob: Job? = null

    // 创建通道用于传递数据和完成信号
    private var notifyChannel: Channel<Boolean>? = null
    /**
     * Only the newest pending notification is kept, because each call cancels the previous one, so
     * rapid calls collapse into the last.
     */
    private var notifyJob: Job? = null

    /**
     * Only "phone" records are written to the thumbnail table by saveThumbnailRecord.
     */
    private fun getSourceName(parentFolderId: Long) =
        if (FileSelectorImpl.DEVICE_FOLDER_IDS.contains(parentFolderId)) "device" else "phone"

    /**
     * 获取文件详情
     * @param fileInfo FileInfo
     * @return FileInfo
     */
    override fun getFileDetail(fileInfo: FileInfo): FileInfo {
        // The flag must be set, or fillThumbnail treats the call as cancelled. The work runs on
        // the caller's thread, including database access and a possibly blocking Glide fetch.
        loading.set(true)
        fillThumbnail(fileInfo)
        return fileInfo
    }

    // 通知图片加载结果
    override fun notifyImageLoadResult(info: FileInfo?, success: Boolean) {
        notifyJob?.cancel()
        // 通过通道发送结果
        notifyJob = CoroutineScope(Dispatchers.Main).launch {
            // Example: a delivery at t=1000 followed by a call at 1050 waits 150 ms and sends at
            // 1200. After 300 ms it sends at once. loadThumbnail sets lastNotifyTime just before
            // it waits on the channel.
            val currentTime = System.currentTimeMillis()
            val timeSinceLastNotify = currentTime - lastNotifyTime
            if (timeSinceLastNotify < MIN_NOTIFY_INTERVAL_MS) {
                delay(MIN_NOTIFY_INTERVAL_MS - timeSinceLastNotify)
            }
            // 发送结果到通道
            notifyChannel?.send(success)
        }
    }

    /**
     * Returns the same FileInfo instance after it has been changed in place. The work runs on the
     * io scheduler and the result is delivered on the main thread.
     */
    override fun loadFileThumbnailObs(fileInfo: FileInfo): Observable<FileInfo> =
        Observable.create<FileInfo> { emitter ->
            try {
                loading.set(true)
                fillThumbnail(fileInfo)
                emitter.onNext(fileInfo)
                emitter.onComplete()
            } catch (e: Exception) {
                // A disposed emitter cannot take onError, so the error is only printed.
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        }.subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Clearing `loading` stops blocking steps that coroutine cancellation cannot reach. Cancelling
     * the channel wakes a loadThumbnail loop that is suspended in receive().
     */
    override fun cancelLoad() {
        preloadJob?.cancel()
        loading.set(false)
        thumbnailJob?.cancel()
        notifyChannel?.cancel()
    }

    override fun loadThumbnail(
        list: List<FileInfo>,
        loadCallback: (FileInfo?, Boolean) -> Unit
    ) {
        // The previous batch is cancelled before the channel is replaced, so an old loop cannot
        // consume the new batch's notifications.
        cancelLoad()

        // 创建容量为Channel.CONFLATED的通道
        notifyChannel = Channel(Channel.CONFLATED)

        thumbnailJob = CoroutineScope(Dispatchers.Default).launch {
            loading.set(true)
            for (info in list) {
                // For the final item the loop does not wait on the channel, and the next
                // notification is not delayed.
                val endOfCurrentPage = info == list.last()
                // Items that already have a thumbnail are passed over with no callback and no
                // wait.
                if (info.thumbnailPath.isNullOrEmpty() && loading.get()) {
                    // 更新缩略图
                    fillThumbnail(info)
                    if (loading.get()) {
                        // No path was produced. The item is skipped, except the last one, which is
                        // reported with true from the Default dispatcher rather than Main.
                        if (TextUtils.isEmpty(info.thumbnailPath)) {
                            if (endOfCurrentPage) {
                                loadCallback(info, true)
                            }
                            continue
                        }

                        // Reports one ready item on the main thread. The loop then suspends until
                        // the UI calls notifyImageLoadResult.
                        withContext(Dispatchers.Main) {
                            loadCallback(info, false)
                        }
                        if (endOfCurrentPage) {
                            // 强制更新
                            lastNotifyTime = 0L
                        } else {
                            // 更新最后通知时间
                            lastNotifyTime = System.currentTimeMillis()
                            // 等待通道中的通知结果
                            notifyChannel?.receive()
                        }
                    } else {
                        // Loading was cleared during fillThumbnail. The item is reset to null and
                        // the batch stops.
                        Logger.error(TAG, "loadThumbnail 1: 中断操作[${info.thumbnailPath}]")
                        info.thumbnailPath = null
                        break
                    }
                } else if (!loading.get()) {
                    Logger.error(TAG, "loadThumbnail 2: 中断操作[${info.thumbnailPath}]")
                    if (info.thumbnailPath.isNullOrEmpty()) info.thumbnailPath = null
                    break
                }
            }
            loading.set(false)
            // 所有文件加载完成，发送最终通知
            Logger.info(TAG, "图片加载完成")

            // Always sent once the loop ends, whether it finished or broke off. The null info
            // marks the end of the batch.
            withContext(Dispatchers.Main) {
                loadCallback(null, true)
            }
        }
    }

    override fun preload(info: FolderInfo?, latestFileInfo: FileInfo, preloadCount: Int) {

        preloadJob?.cancel()
        //前置预加载
        preloadJob = CoroutineScope(Dispatchers.Default).launch {
            // The short delay lets a quick follow-up call cancel this job before any database work
            // starts.
            delay(500)
            loading.set(true)
            val source = getSourceName(latestFileInfo.parentFolderId)
            // Returns up to preloadCount files from the same folder path and source, selected
            // relative to the given time and media type.
            val list = fileDao.findPreloadCandidates(
                info!!.path!!,
                source,
                latestFileInfo.time,
                latestFileInfo.mediaType,
                preloadCount
            )
            Logger.info(TAG, "启动预加载")
            for (it in list) {
                if (it.thumbnailPath.isNullOrEmpty() && loading.get()) {
                    // 更新缩略图
                    fillThumbnail(it)
                } else if (!loading.get()) {
                    break
                }
            }
            Logger.info(TAG, "结束预加载")
            // Leaves the flag alone while a thumbnail batch is running, so the end of a preload
            // does not stop that batch.
            if (thumbnailJob?.isActive != true) {
                loading.set(false)
            }
        }
    }

    private fun fillThumbnail(fileInfo: FileInfo) {
        if (fileInfo.thumbnailPath.isNullOrEmpty()) {
            val path = resolveThumbnailPath(fileInfo)
            if (loading.get() && path != null) {
                try {
                    // A path under the app package is a local cache file. If it is missing, it is
                    // rebuilt by setFallbackThumbnail.
                    if (path.contains(contextGet!!.packageName)) {
                        if (!File(path).isFile) {
                            Logger.info(TAG, "preload: create local thumbnail.")
                            setFallbackThumbnail(fileInfo)
                        } else {
                            fileInfo.thumbnailPath = path
                            saveThumbnailRecord(fileInfo)
                        }
                    } else {
                        // Any other path, whether remote or on shared storage, is fetched through
                        // Glide before it is accepted.
                        loadWithGlide(fileInfo, path)
                    }
                    // The row is updated even when the fallback left thumbnailPath null.
                    fileDao.update(fileInfo)
                } catch (e: Exception) {
                    // Failures are only logged. fileInfo keeps whatever thumbnailPath was set
                    // before the exception.
                    Logger.error(TAG, "loadImage: 加载失败", e)
                }
            } else {
                // Reached both when loading was cleared and when no path was resolved. In either
                // case thumbnailPath stays null.
                Logger.info(TAG, "loadImage: 用户取消")
                fileInfo.thumbnailPath = null
            }
        }
    }

    private fun resolveThumbnailPath(fileInfo: FileInfo): String? {
        // Files with a dataSource skip the cache table and get absolutePath plus a fixed query
        // string, which Glide then loads.
        return when {
            fileInfo.dataSource == null -> {
                // Local files look up a cached thumbnail row by file id first.
                val thumbnailInfo = thumbnailDao.findById(fileInfo.id)
                if (thumbnailInfo == null) {
                    Logger.info(TAG, "本地文件未找到缩略图缓存")
                    // 媒体类型 1 为视频
                    if (fileInfo.mediaType == 1) {
                        createVideoThumbnail(fileInfo)
                    } else {
                        fileInfo.localPath
                    }
                } else {
                    thumbnailInfo.path
                }
            }

            else -> "${fileInfo.absolutePath}?custom=1&cmd=4001"
        }
    }

    private fun createVideoThumbnail(fileInfo: FileInfo): String? {
        contextGet ?: return null
        val dir = File(contextGet!!.cacheDir.absolutePath, "video_thumbnail_manager")
        // 将文件扩展名替换为 jpg
        val thumbnailPath = fileInfo.let {
            // For example, "a.mp4" becomes "a.mp4.jpg". A name without a dot becomes the name
            // followed by ".jpg".
            val startIndex = it.name!!.length
            val endIndex = it.name!!.length
            it.name!!.replaceRange(startIndex, endIndex, ".jpg")
        }

        // A frame file that already exists in the cache directory is reused without opening the
        // video.
        return if (FileUtils2.exists("${dir.absolutePath}${File.separator}$thumbnailPath")) {
            "${dir.absolutePath}${File.separator}$thumbnailPath"
        } else {
            val retriever = YqMediaMetadataRetriever()
            try {
                // A local copy takes priority. Otherwise the retriever reads from dataSource.
                if (fileInfo.localPath.isNullOrEmpty()) {
                    retriever.setDataSource(fileInfo.dataSource)
                } else {
                    retriever.setDataSource(fileInfo.localPath)
                }
                val meta = retriever.metadata
                // 取视频原始宽高计算目标缩略图尺寸（达到 854x480 时固定为 854x480）
                val srcWidth = meta?.getInt("video_width") ?: 640
                val srcHeight = meta?.getInt("video_height") ?: 360
                val maxW = 854
                val maxH = 480
                val targetWidth: Int
                val targetHeight: Int
                // Example: 1920x1080 gives 854x480, 640x360 stays 640x360, and 1000x300 gives
                // 854x480 because the width alone reaches the limit, so the aspect ratio is not
                // kept.
                if (srcWidth >= maxW || srcHeight >= maxH) {
                    targetWidth = maxW
                    targetHeight = maxH
                } else {
                    targetWidth = srcWidth
                    targetHeight = srcHeight
                }

                val bitmap = retriever.getScaledFrameAtTime(
                    -1L, 2,
                    targetWidth, targetHeight
                )
                // If loading was cleared while the frame was extracted, null is returned and
                // nothing is saved.
                if (loading.get()) {
                    if (bitmap != null) {
                        // If saving fails and returns null, the video's own local path is used
                        // instead.
                        val outputFilePath = FileUtils2.saveBitmap(bitmap, thumbnailPath)
                        bitmap.recycle()
                        outputFilePath ?: fileInfo.localPath
                    } else {
                        fileInfo.localPath
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                Logger.error(TAG, "Failed to create thumbnail ${fileInfo.localPath}", e)
                fileInfo.localPath
            } finally {
                // Runs on every path, including the early null return for cancellation.
                retriever.release()
            }
        }
    }

    private fun setFallbackThumbnail(fileInfo: FileInfo) {
        fileInfo.thumbnailPath = if (fileInfo.mediaType == 1) {
            createVideoThumbnail(fileInfo)
        } else {
            fileInfo.localPath
        }
    }

    /**
     * submit().get() blocks the calling thread until Glide has loaded the image into its caches.
     * DiskCacheStrategy.ALL keeps both the source and the decoded result. clear in finally
     * releases the target whether or not the load succeeded.
     */
    private fun loadWithGlide(fileInfo: FileInfo, path: String) {
        try {
            val requestManager = Glide.with(contextGet!!)
            val target = requestManager
                .load(path)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .submit()
            try {
                target.get()
            } finally {
                requestManager.clear(target)
            }

            // The path is recorded only after a successful load. Errors are rethrown to
            // fillThumbnail's catch.
            fileInfo.thumbnailPath = path
            saveThumbnailRecord(fileInfo)
        } catch (e: Exception) {
            Logger.error(TAG, "loadImage: 加载失败")
            throw e
        }
    }

    private fun saveThumbnailRecord(fileInfo: FileInfo) {
        // Rows whose source is "device" are never written to the thumbnail table.
        if (fileInfo.source == "phone") {
            thumbnailDao.saveThumbnail(
                FileThumbnailInfo(
                    fileInfo.id,
                    fileInfo.name!!,
                    fileInfo.thumbnailPath,
                    fileInfo.folderPath,
                    fileInfo.mediaType
                )
            )
        }
    }
}
