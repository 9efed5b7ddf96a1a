/*
 * Each operation returns an RxJava Observable that the caller subscribes to. Frames, progress and
 * the saved image path arrive as emitted items.
 */
package edit

import android.graphics.Bitmap
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.video.edit.ExecuteProgress
import com.quasalor.calverel.mvp.preview.edit.VideoEditButtonInfo
import io.reactivex.rxjava3.core.Observable

/**
 * The video editor's work: its buttons, the video's info and frames, the export and the cover.
 */
interface VideoEdit {
    fun getButtonInfoList(): Observable<List<VideoEditButtonInfo>>

    /**
     * Emits ExecuteProgress items, which VideoEditProgressView receives one at a time.
     */
    fun executeEdit(
        fileInfo: FileInfo, startPositionInFile: Long,
        endPositionInFile: Long, buttonInfoList: List<VideoEditButtonInfo>, bitrate: Double,
    ): Observable<ExecuteProgress>

    /**
     * Emits one FrameInfo for each saved frame image.
     */
    fun getFrames(fileInfo: FileInfo, frameCount: Int, videoTotalDuration: Long): Observable<FrameInfo>

    fun getVideoInfo(fileInfo: FileInfo): Observable<VideoInfo>

    fun releaseRetriever()

    fun getOutputPath(): String?

    fun saveImage(fileInfo: FileInfo, bitmap: Bitmap, mirror: Boolean): Observable<String>

    fun cancelEditAsync()
}
