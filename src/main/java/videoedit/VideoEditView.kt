package videoedit

import com.lornenex.calverel.app.core.mvp.MvpView
import com.lornenex.calverel.app.device.bean.FileInfo
import com.quasalor.calverel.mvp.preview.edit.VideoEditButtonInfo
import edit.VideoInfo

/**
 * The edit screen as VideoEditPresenter sees it.
 */
interface VideoEditView : MvpView {
    var buttonInfoList: List<VideoEditButtonInfo>

    fun onVideoInfoLoaded(v: VideoInfo?)

    /** One more picture for the thumbnail strip. */
    fun onThumbnailLoaded(thumbnailPath: String)

    fun shareFile(fileInfo: FileInfo)

    /** The exported file, found among the phone's files, or null when there is none. */
    fun onFileSaved(fileInfo: FileInfo?)

    /** The saved cover frame. */
    fun onFrameSaved(fileInfo: FileInfo)
}
