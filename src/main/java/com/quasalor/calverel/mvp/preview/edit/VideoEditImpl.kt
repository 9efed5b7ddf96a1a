/*
 * Builds and runs video trims, extracts thumbnail frames, reads video metadata and saves still
 * images. Each public call wraps a private worker in createObservableOnSubscribe, whose block
 * receives the emitter. Each worker emits its result and then completes. On an exception it
 * reports the error, or only logs it when the emitter is already disposed. executeEdit first
 * builds an FFmpeg argument list, then passes it through concatMap to TrimVideoMapper, which
 * streams progress from YQMediaCrop. State shared across calls: one lazily opened
 * MediaMetadataRetriever used by metadata and frame reads, the target path of the current trim
 * read by cancellation, and the timestamp/sequence pair that names output files.
 */
package com.quasalor.calverel.mvp.preview.edit

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.util.Log

import edit.FrameInfo
import edit.VideoEdit
import edit.VideoInfo

import com.lornenex.calverel.app.core.file.FileUtils2
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileConfig
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.video.edit.ExecuteProgress
import com.lornenex.video.edit.YQMediaCrop

import util.TimeUtil

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource

import app.resources.AppResources

import io.reactivex.rxjava3.functions.Function

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

class VideoEditImpl(builder: NetDelegate.Builder) : NetDelegate(builder), VideoEdit {

    companion object {
        const val TAG = "VideoEditImpl"
        const val DEFAULT_DURATION_MS = 5_000L
        const val HD_PIXELS = 1280 * 720
        const val FULL_HD_PIXELS = 1920 * 1080
        const val AUDIO_BITRATE = 64_000L
        const val SCALE_720P = "scale=1280:720"
        const val SCALE_1080P = "scale=1920:1080"

        /**
         * Volatile so a thread that skips the lock in getOrCreate still sees a fully built
         * instance.
         */
        @Volatile
        private var sInstance: VideoEdit? = null

        @JvmStatic
        fun getOrCreate(builder: NetDelegate.Builder): VideoEdit {
            // Double-checked locking: the second null check inside the lock stops two racing
            // callers from both creating an instance. Once an instance exists, the builder passed
            // by later callers is ignored.
            return sInstance ?: synchronized(this) {
                sInstance ?: VideoEditImpl(builder).also { sInstance = it }
            }
        }

        @JvmStatic
        fun reset() {
            // releaseRetriever also clears the recorded output path, and dropping the instance
            // makes the next getOrCreate build a new one.
            Log.d(TAG, "reset: ")
            sInstance?.releaseRetriever()
            sInstance = null
            System.gc()
        }
    }

    /**
     * Set by trimVideo to the mp4 it will write, before the command runs. stopVideoEdit deletes
     * that file on cancel. releaseRetriever clears it, so getOutputPath then returns null.
     */
    private var outputPath: String? = null
    /**
     * Second-resolution stamp of the previous name request. When the stamp changes, the sequence
     * restarts at 1.
     */
    private var lastTimestamp: String? = null

    private var openRetriever: MediaMetadataRetriever? = null

    // A released retriever cannot be used again, so the first use after a release makes a new one.
    private val retriever: MediaMetadataRetriever
        get() = openRetriever ?: MediaMetadataRetriever().also { openRetriever = it }

    /**
     * SimpleDateFormat is not thread-safe. It is used only inside the synchronized
     * generateOutputPath.
     */
    private val dateFormat =
        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
    private val sequence = AtomicInteger(1)

    /**
     * Synchronized so the stamp check, sequence reset and increment happen as one step per caller.
     * Example: three calls within one second for a name starting with "f" get
     * "<stamp>_001_Ftemp.mp4", then 002 and 003. A name with no I/R/F prefix gets
     * "<stamp>_001temp.mp4".
     */
    @Synchronized
    fun generateOutputPath(
        info: FileInfo,
        downloadsFile: File,
        ext: String,
    ): String {
        var timeStamp = dateFormat.format(Date(System.currentTimeMillis()))
        if (lastTimestamp != timeStamp) {
            sequence.set(1)
        }
        lastTimestamp = timeStamp

        var event = ""
        // The prefix match ignores case. A null name, or one starting with any other letter, gets
        // no event segment.
        if (info.name?.startsWith("I", true) == true) {
            event = "I"
        } else if (info.name?.startsWith("R", true) == true) {
            event = "R"
        } else if (info.name?.startsWith("F", true) == true) {
            event = "F"
        }

        // The modulo keeps the index to three digits. The sequence starts at 1, so the 999th call
        // in a second gives 999 and the 1000th gives 0, formatted "000".
        val index = sequence.getAndIncrement() % 1_000
        // The index is fixed before the loop. When a file with the name already exists, only the
        // stamp is refreshed, so the loop repeats until the clock reaches a second that yields a
        // free name.
        while (true) {
            val fileName = if (event.isEmpty())
                timeStamp + "_" + String.format(
                    Locale.ENGLISH,
                    "%03d",
                    index
                ) + "temp" + "." + ext
            else
                timeStamp + "_" + String.format(
                    Locale.ENGLISH,
                    "%03d",
                    index
                ) + "_" + event + "temp" + "." + ext
            val videoPath = downloadsFile.absolutePath + File.separator + fileName
            // Only an existing regular file blocks the name. A directory with the same name does
            // not.
            if (!File(videoPath).isFile) return videoPath
            timeStamp = dateFormat.format(Date(System.currentTimeMillis()))
        }
    }


    override fun getButtonInfoList(): Observable<List<VideoEditButtonInfo>> =
        createObservableOnSubscribe<List<VideoEditButtonInfo>> { buildButtonList(it) }

    /**
     * Trim video with sound, mirror and resolution options
     */
    override fun executeEdit(
        fileInfo: FileInfo, startPositionInFile: Long,
        endPositionInFile: Long, buttonInfoList: List<VideoEditButtonInfo>, bitrate: Double,
    ): Observable<ExecuteProgress> =
        createTrimCommand(
            fileInfo, startPositionInFile, endPositionInFile,
            buttonInfoList, bitrate
        ).concatMap(TrimVideoMapper)

    /**
     * Only builds the argument list and records outputPath. Nothing is run until TrimVideoMapper
     * receives the list.
     */
    fun createTrimCommand(
        fileInfo: FileInfo, startPositionInFile: Long,
        endPositionInFile: Long, buttonInfoList: List<VideoEditButtonInfo>, bitrate: Double,
    ): Observable<List<String>> =
        createObservableOnSubscribe<List<String>> {
            trimVideo(
                startPositionInFile, endPositionInFile, fileInfo,
                buttonInfoList, bitrate, it
            )
        }


    override fun getFrames(
        fileInfo: FileInfo,
        frameCount: Int, videoTotalDuration: Long,
    ): Observable<FrameInfo> =
        createObservableOnSubscribe<FrameInfo> {
            generateFrame(
                videoTotalDuration, fileInfo, frameCount,
                it
            )
        }

    override fun getVideoInfo(fileInfo: FileInfo): Observable<VideoInfo> =
        createObservableOnSubscribe<VideoInfo> { retrieveVideoInfo(fileInfo, it) }

    /**
     * After release the field is nulled, so the retriever getter opens a new instance on next use.
     * A failure from release is caught and printed, and outputPath is still cleared afterwards.
     */
    override fun releaseRetriever() {
        try {
            openRetriever?.release()
            openRetriever = null
        } catch (e: IOException) {
            e.printStackTrace()
        }
        outputPath = null
    }

    override fun getOutputPath(): String? = outputPath

    override fun saveImage(fileInfo: FileInfo, bitmap: Bitmap, mirror: Boolean): Observable<String> =
        createObservableOnSubscribe<String> { saveImage(fileInfo, mirror, bitmap, it) }

    override fun cancelEditAsync() {
        // Runs on a new thread because stopVideoEdit blocks for a second.
        Thread { stopVideoEdit() }.start()
    }


    /**
     * Cancels the running crop and waits a second before resetting YQMediaCrop. The reset sits in
     * finally, so it happens even if the wait throws. Then the partly written output file is
     * deleted.
     */
    private fun stopVideoEdit() {
        Log.e(TAG, "stopVideoEdit: ", )
        YQMediaCrop.getInstance().cancel()
        try {
            SystemClock.sleep(1_000)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            YQMediaCrop.reset()
        }

        try {
            val file = if (outputPath != null) File(outputPath!!) else null
            if (file != null && file.isFile) file.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun saveImage(
        fileInfo: FileInfo,
        mirror: Boolean,
        bitmap: Bitmap,
        emitter: ObservableEmitter<String>,
    ) {
        try {
            var localImagePath = ""
            localImagePath = when {
                fileInfo.name?.startsWith("I", true) == true -> {
                    FileConfig.LOCAL_IMAGE_INTERIOR_PATH
                }
                fileInfo.name?.startsWith("R", true) == true -> {
                    FileConfig.LOCAL_IMAGE_REAR_PATH
                }
                fileInfo.name?.startsWith("F", true) == true -> {
                    FileConfig.LOCAL_IMAGE_FRONT_PATH
                }
                else -> ""
            }

            val downloadsFile = File(
                mContext
                    .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "CALVEREL" + File.separator + localImagePath
            )
            if (!downloadsFile.exists()) downloadsFile.mkdirs()
            while (!emitter.isDisposed) {
                val imagePath = generateOutputPath(
                    fileInfo,
                    downloadsFile,
                    "jpg"
                )

                // exists() is true for directories too, so a directory at the generated path makes
                // the loop request another name.
                if (!File(imagePath).exists()) {
                    if (mirror) {
                        val matrix = Matrix()
                        // A negative x scale mirrors horizontally. createBitmap applies the matrix
                        // to a full-size copy without filtering, and the source bitmap is left
                        // unchanged.
                        matrix.preScale(-1f, 1f)
                        val flippedBitmap = Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            matrix,
                            false
                        )
                        FileUtils2.saveBitmap(flippedBitmap, imagePath)
                    } else {
                        FileUtils2.saveBitmap(bitmap, imagePath)
                    }
                    emitter.onNext(imagePath)
                    break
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
     * Produces four entries, in order: sound, mirror, frame and resolution. trimVideo matches
     * entries by itemId and has no case for the frame entry.
     */
    private fun buildButtonList(emitter: ObservableEmitter<List<VideoEditButtonInfo>>) {
        try {
            val infoList = mutableListOf<VideoEditButtonInfo>()
            infoList.add(
                VideoEditButtonInfo(
                    AppResources.Id.btn_video_edit_sound_switch,
                    mContext.getString(AppResources.StringRes.video_edit_sound_off),
                    AppResources.Drawable2.btn_video_edit_sound_switch, false
                )
            )
            infoList.add(
                VideoEditButtonInfo(
                    AppResources.Id.btn_video_edit_mirror,
                    mContext.getString(AppResources.StringRes.video_edit_mirror),
                    AppResources.Drawable2.btn_video_edit_mirror, false
                )
            )
            infoList.add(
                VideoEditButtonInfo(
                    AppResources.Id.btn_video_edit_frame,
                    mContext.getString(AppResources.StringRes.video_edit_frame),
                    AppResources.Drawable2.btn_video_edit_frame, false
                )
            )
            infoList.add(
                VideoEditButtonInfo(
                    AppResources.Id.btn_video_edit_resolution,
                    mContext.getString(AppResources.StringRes.video_edit_resolution_origin),
                    AppResources.Drawable2.btn_video_edit_resolution, true, 0
                )
            )
            emitter.onNext(infoList)
            emitter.onComplete()
        } catch (e: Exception) {
            if (emitter.isDisposed) {
                reportLog(null, e)
            } else {
                emitter.onError(e)
            }
        }
    }

    private fun retrieveVideoInfo(fileInfo: FileInfo, emitter: ObservableEmitter<VideoInfo>) {
        try {
            // Uses the shared retriever. Metadata that is absent gives 0. A value that is not a
            // number throws NumberFormatException, which reaches onError.
            retriever.setDataSource(fileInfo.localPath)
            val videoInfo = VideoInfo(
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                    ?: 0, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    ?.toInt() ?: 0, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    ?.toInt() ?: 0, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                    ?.toLong() ?: 0
            )
            Log.d(TAG, "getVideoInfo: $videoInfo")
            emitter.onNext(videoInfo)
            emitter.onComplete()
        } catch (e: Exception) {
            if (emitter.isDisposed) {
                e.printStackTrace()
            } else {
                emitter.onError(e)
            }
        }
    }

    /**
     * Builds an FFmpeg argument list. The output path must be the last argument, so it is appended
     * after every option.
     */
    private fun trimVideo(
        startPositionInFile: Long, endPositionInFile: Long,
        fileInfo: FileInfo, buttonInfoList: List<VideoEditButtonInfo>, bitrate: Double,
        emitter: ObservableEmitter<List<String>>,
    ) {
        try {
            // Cleared first, so a failure before a path is chosen leaves nothing for cancellation
            // to delete.
            outputPath = null
            val cmdList = mutableListOf<String>()
            cmdList.add("ffmpeg")
            cmdList.add("-y")
            // -ss and -to come before -i, so they apply to the input, and -accurate_seek keeps the
            // cut exact when re-encoding.
            cmdList.add("-ss")
            cmdList.add(TimeUtil.millisecondConvert(startPositionInFile))// 开始时间
            cmdList.add("-to")
            cmdList.add(TimeUtil.millisecondConvert(endPositionInFile))//结束时间
            cmdList.add("-accurate_seek")
            cmdList.add("-i")
            cmdList.add(fileInfo.localPath!!)
            val filterList = mutableListOf<String>()
            for (item in buttonInfoList) {
                // A selected sound switch means mute (-an); otherwise the audio is stream-copied.
                // If the list has no sound entry, neither option is added.
                if (item.itemId == AppResources.Id.btn_video_edit_sound_switch) {
                    if (item.isSelected) cmdList.add("-an") else {
                        cmdList.add("-acodec")
                        cmdList.add("copy")
                    }
                }
                if (item.isSelected) {
                    if (item.itemId == AppResources.Id.btn_video_edit_mirror) {
                        filterList.add("hflip")
                    } else if (item.itemId == AppResources.Id.btn_video_edit_resolution) {
                        // targetIndex 1 scales to 720p and 2 to 1080p. Any other value adds no
                        // scale filter.
                        if (item.targetIndex == 1) {
                            filterList.add(SCALE_720P)
                        } else if(item.targetIndex == 2){
                            filterList.add(SCALE_1080P)
                        }
                    }
                }
            }

            // Filters cannot be applied to a stream copy, so any filter forces a libx264 re-encode
            // at the given bitrate, truncated toward zero. Example: mirror plus 720p gives "-vf
            // hflip,scale=1280:720", and bitrate 2500000.9 gives "-b:v 2500000". With no filter
            // the video is copied and the bitrate is ignored.
            if (filterList.isNotEmpty()) {
                cmdList.add("-vf")
                cmdList.add(filterList.joinToString(","))
                cmdList.add("-b:v")
                cmdList.add(bitrate.toInt().toString())
                filterList.clear()
                cmdList.add("-c:v")
                cmdList.add("libx264")
                cmdList.add("-preset")
                cmdList.add("ultrafast")
            } else {
                cmdList.add("-vcodec")
                cmdList.add("copy")
            }

            // Shifts output timestamps so they start non-negative, which matters after a cut that
            // begins between keyframes.
            cmdList.add("-avoid_negative_ts")
            cmdList.add("1")

            /**
             * Caching directory
             */
            val downloadsFile: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From Android 11 (API 30) the clip is written under the app's own Downloads
                // directory. Older versions write to shared DCIM under mAppName.
                File(
                    mContext
                        .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    "CALVEREL" + File.separator + fileInfo.folderPath!!
                )
            } else {
                File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM
                    ),
                    mAppName + File.separator + "CALVEREL" + File.separator + fileInfo.folderPath!!
                )
            }
            if (!downloadsFile.isDirectory) downloadsFile.mkdirs()
            val imagePath = generateOutputPath(
                fileInfo,
                downloadsFile,
                "mp4"
            )
            // Recorded before the command runs, so a cancel during encoding can delete the partial
            // file.
            outputPath = imagePath
            cmdList.add(imagePath)

            Log.d(TAG, cmdList.joinToString(" "))

            // A single list is emitted. concatMap then hands it to TrimVideoMapper.
            emitter.onNext(cmdList)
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
     * Runs the FFmpeg command
     */
    private object TrimVideoMapper : Function<List<String>, ObservableSource<out ExecuteProgress>> {
        override fun apply(input: List<String>): ObservableSource<out ExecuteProgress> =
            trimVideo2(input)

        private fun trimVideo2(cmdList: List<String>): ObservableSource<out ExecuteProgress> {
            // Uses the same YQMediaCrop singleton that stopVideoEdit cancels and resets.
            return YQMediaCrop.getInstance().trimVideo(cmdList)
        }
    }

    /**
     * Frame
     */
    private fun generateFrame(
        videoTotalDuration: Long, fileInfo: FileInfo,
        frameCount: Int, emitter: ObservableEmitter<FrameInfo>,
    ) {
        try {
            try {
                // Frames are only produced for videos of at least 6 s
                if (videoTotalDuration >= 6_000L) {
                    val fileName = fileInfo.name!!
                    val existFrames = FileUtils2.findFrames(fileName)
                    if (existFrames == null) {
                        extractFramesByTime(fileInfo, frameCount, videoTotalDuration, emitter)
                    } else if (existFrames.size == frameCount) {
                        for (f in existFrames) {
                            emitter.onNext(FrameInfo(f.absolutePath))
                        }
                    } else {
                        FileUtils2.clearFrames(fileName)
                        extractFramesByTime(fileInfo, frameCount, videoTotalDuration, emitter)
                    }
                }
                // Also reached after extraction stopped early because the subscriber disposed.
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        } finally {
            try {
                // The retriever is released after every frame request, whether it succeeded or
                // failed; the next request opens a new one.
                openRetriever?.release()
                openRetriever = null
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun extractFramesByTime(
        fileInfo: FileInfo, frameCount: Int,
        videoTotalDuration: Long, emitter: ObservableEmitter<FrameInfo>,
    ) {
        val fileName = fileInfo.name!!
        // Dividing by frameCount - 1 puts the first frame at 0 and the last at timeSpan *
        // (frameCount - 1). Example: 10_000 ms and 5 frames gives a 2500 ms span, so frames are
        // taken at 0, 2500, 5000, 7500 and 10000 ms.
        val timeSpan = videoTotalDuration / (frameCount - 1)
        for (i in 0 until frameCount) {
            // Checked before each decode, so disposal stops work between frames.
            if (emitter.isDisposed) break
            val time = (timeSpan * i)
            val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // Only the optimization of the specified size by the method is supported from API 27.
                // The retriever takes microseconds; time is in milliseconds.
                retriever.getScaledFrameAtTime(
                    time * 1000,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                    640, 480
                )
            } else {
                val bit = retriever.getFrameAtTime(time * 1000)
                // The full-size frame is scaled to 640x480 without keeping its aspect ratio, then
                // the original is recycled to free its memory.
                if (bit != null) Bitmap.createScaledBitmap(bit, 640, 480, true).apply { if (!bit.isRecycled) bit.recycle() } else null
            }
            if (bitmap != null) {
                // The file is named after the requested time in ms, for example "2500.jpg". A
                // frame that could not be decoded or saved is skipped, so fewer than frameCount
                // frames can be emitted.
                val savePath = FileUtils2.saveFrame(bitmap, fileName, "$time.jpg")
                if (savePath != null) {
                    emitter.onNext(FrameInfo(savePath))
                }
            }
        }
    }
}
