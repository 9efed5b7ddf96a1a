/*
 * Provides the preview video view, which picks its layout from its state: landscape when full
 * screen, otherwise a remote or local portrait layout depending on mIsRemote. It chooses the
 * player engine from whether the file info has a local path. It resets the system bars through
 * ImmersionBar whenever the view is built or switched between modes. Each bar call casts the host
 * context to an activity type, so the view only works inside an activity that satisfies those
 * casts.
 */
package com.quasalor.calverel.widget.video

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.quasalor.calverel.ui.preview.QuasalorPlayerAct
import com.lornenex.video.player.view.MediaManager
import com.lornenex.video.player.view.StandardVideoView
import app.resources.AppResources

class QuasalorPlayer : StandardVideoView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            this(context, attrs, defStyle, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun getLayoutRes(): Int {
        // The full-screen check comes first, so a remote video shown full screen still gets the
        // landscape layout.
        return if (currentIsFullScreen()) {
            AppResources.Layout.quasalor_player_screen_land
        } else if (mIsRemote) {
            AppResources.Layout.quasalor_player_remote_screen_portrait
        } else {
            AppResources.Layout.quasalor_player_local_screen_portrait
        }
    }

    override fun getButtonDownloadIcon(): Int {
        return AppResources.Drawable2.btn_file_download
    }

    override fun getButtonSyncIcon(): Int {
        return AppResources.Drawable2.btn_file_sync
    }

    override fun initPlayer() {
        // Local files use the system player, remote streams use ExoPlayer
        if (mFileInfo?.localPath.isNullOrEmpty()) {
            MediaManager.initExoPlayer()
        } else {
            MediaManager.initSystemPlayer()
        }
    }

    override fun changeVideoView(type: Int) {
        super.changeVideoView(type)
        // The bars are reset after the base switch. Full screen hides every system bar, while the
        // portrait branch keeps them and uses titleBar so the top_control view sits below the
        // status bar.
        if (isIfCurrentIsFullscreen) {
            ImmersionBar.with(context as Activity)
                .reset()
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
        } else {
            // Requires the context to be a QuasalorPlayerAct. Any other context throws
            // ClassCastException here.
            ImmersionBar.with(context as QuasalorPlayerAct)
                .reset()
                .titleBar(AppResources.Id.top_control)
                .fitsSystemWindows(false)
                .init()
        }
    }

    override fun initView(preIconRes: Boolean, resourceReplaceUiRes: Int) {
        super.initView(preIconRes, resourceReplaceUiRes)
        // Applies the same bar setup as the portrait branch of changeVideoView when the view is
        // first built, and this cast needs an AppCompatActivity.
        ImmersionBar.with(context as AppCompatActivity)
            .reset()
            .titleBar(AppResources.Id.top_control)
            .fitsSystemWindows(false)
            .init()
    }
}
