/*
 * Video player screen on BaseVideoViewAct that supplies the StandardVideoView from its binding and
 * listens to its clicks, state and progress. While in portrait, each progress tick sends the whole
 * second to presenter.seekTrace, but only for files that are not remote. Driving info reaches the
 * view under the same remote check. Turning to portrait reloads the track of the current playlist
 * entry, and turning to landscape clears the presenter's disposables.
 */
package com.quasalor.calverel.ui.preview

import android.content.res.Configuration
import android.os.Bundle
import com.quasalor.calverel.databinding.QuasalorLayoutPlayerBinding
import com.quasalor.calverel.widget.AppToolbar
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.bean.DrivingInfo
import com.lornenex.video.player.listener.VideoProgressListener
import com.lornenex.video.player.listener.VideoStateListener
import com.lornenex.video.player.view.StandardVideoView

class QuasalorPlayerAct: BaseVideoViewAct<QuasalorLayoutPlayerBinding>(), VideoStateListener, VideoProgressListener {
    override fun onComplete() {
    }

    override fun onAutoComplete() {
    }

    /**
     * The base class and onCreate both reach the video view through this getter.
     */
    override fun getVv_video_view(): StandardVideoView = binding.quasalorVideoView


    override fun onDrivingInfo(drivingInfo: DrivingInfo) {
        if (!isRemote) {
            getVv_video_view().setDrivingInfo(drivingInfo)
        }
    }

    override fun getToolbar(): AppToolbar? = null

    override fun createBinding(): QuasalorLayoutPlayerBinding = QuasalorLayoutPlayerBinding.inflate(layoutInflater)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The current playList entry must be a FileInfo, or this cast throws.
            presenter.loadTrack(playList[playIndex] as FileInfo)
        } else {
            presenter.clearDisposables()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listeners are registered only after super.onCreate, because the binding comes from
        // createBinding.
        getVv_video_view().setClickListener(this)
        getVv_video_view().setVideoStateListener(this)
        getVv_video_view().setVideoProgressListener(this)
    }

    override fun onProgress(duration: Long, buffered: Long, progress: Long, total: Long) {
        // Whole seconds come from integer division, so a progress of 65400 gives 65.
        val currentSeconds = (progress / 1000).toInt()
        // Seeking the trace is skipped in landscape, which matches the onConfigurationChanged
        // branch that clears the track work.
        if (!getVv_video_view().screenIsLandscape) {
            if (!isRemote) {
                presenter.seekTrace(currentSeconds)
            }
        }
    }

    override fun onVideoPrepared() {
        forcePlay = true
    }
}
