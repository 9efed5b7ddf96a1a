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

    override fun getVideoView(): StandardVideoView = binding.quasalorVideoView


    /**
     * The driving-info overlay is applied only to local playback.
     */
    override fun onDrivingInfo(drivingInfo: DrivingInfo) {
        if (!isRemote) {
            videoView.setDrivingInfo(drivingInfo)
        }
    }

    override fun getToolbar(): AppToolbar? = null

    override fun createBinding(): QuasalorLayoutPlayerBinding = QuasalorLayoutPlayerBinding.inflate(layoutInflater)

    /**
     * Portrait loads driving info for the current item and landscape cancels it. playIndex must be
     * valid for playList, and the item must be a FileInfo, or the cast throws.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            presenter.loadDrivingInfo(playList[playIndex] as FileInfo)
        } else {
            presenter.cancelDrivingInfo()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoView.setClickListener(this)
        videoView.setVideoStateListener(this)
        videoView.setVideoProgressListener(this)
    }

    override fun onProgress(duration: Long, buffered: Long, progress: Long, total: Long) {
        // Milliseconds are truncated to whole seconds, so 65400 gives 65.
        val currentSeconds = (progress / 1000).toInt()
        // Seeks only in portrait and only for local files, which is where onConfigurationChanged
        // loads the data.
        if (!videoView.getScreenIsLandscape()) {
            if (!isRemote) {
                presenter.seekDrivingInfo(currentSeconds)
            }
        }
    }

    override fun onVideoPrepared() {
        setForcePlay(true)
    }
}
