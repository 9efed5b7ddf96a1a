/*
 * Starts a crop export on the VideoEditImpl instance obtained for this presenter's client and
 * streams its progress to the view. cropVideo sets the client's load type and runs executeEdit
 * with the trim range, button list and duration. It then subscribes a private observer that
 * forwards each progress value and finally signals completion. cancelCrop asks the same instance
 * to cancel the edit asynchronously.
 */
package com.quasalor.calverel.mvp.preview.edit

import android.content.Context
import contract.VideoEditProgressView
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.video.edit.ExecuteProgress

class VideoCropPresenter(context: Context) : CalveRelPresenter<VideoEditProgressView>(context) {
    fun cropVideo(
        fileInfo: FileInfo,
        startTime: Long,
        endTime: Long,
        buttonList: List<VideoEditButtonInfo>,
        duration: Double
    ) {
        runIfAttached { view ->
            apiClient.setLoadType(63)
            VideoEditImpl.getOrCreate(apiClient)
                .executeEdit(fileInfo, startTime, endTime, buttonList, duration)
                .subscribe(ExportProgressObserver(view, apiClient.buildWithView(view)))
        }
    }

    fun cancelCrop() {
        VideoEditImpl.getOrCreate(apiClient).cancelEditAsync()
    }

    // Forwards export progress to the view and notifies it once the export is done.
    private class ExportProgressObserver(
        private val view: VideoEditProgressView,
        delegate: NetDelegate
    ) : BaseObserver<ExecuteProgress>(delegate) {

        override fun onNext(progressInfo: ExecuteProgress) {
            view.onVideoEditProgress(progressInfo)
        }

        override fun onComplete() {
            // The base completion handling runs first, and only then is the view told the edit
            // finished.
            super.onComplete()
            view.onVideoEditComplete()
        }
    }
}
