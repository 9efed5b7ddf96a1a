package contract

import com.lornenex.calverel.app.core.mvp.MvpView
import com.lornenex.video.edit.ExecuteProgress

/**
 * The export dialog as VideoCropPresenter sees it: each progress item, then the end of the export.
 */
interface VideoEditProgressView : MvpView {
    fun onVideoEditProgress(progressInfo: ExecuteProgress)

    fun onVideoEditComplete()
}
