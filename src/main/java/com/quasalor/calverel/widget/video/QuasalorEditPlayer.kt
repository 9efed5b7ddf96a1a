/*
 * Provides the video view for the editing screen: it inflates its own edit layout, returns 0 for
 * both the download and sync icons, and always starts the system player regardless of where the
 * file lives. After the base pause UI is applied, it also shows the centre control view.
 */
package com.quasalor.calverel.widget.video

import android.content.Context
import android.util.AttributeSet
import com.lornenex.video.player.view.MediaManager
import com.lornenex.video.player.view.StandardVideoView
import app.resources.AppResources

class QuasalorEditPlayer : StandardVideoView {
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(
        context,
        attrs,
        defStyle,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    override fun getLayoutRes(): Int {
        return AppResources.Layout.quasalor_player_edit
    }

    override fun getButtonDownloadIcon(): Int {
        return 0
    }

    override fun getButtonSyncIcon(): Int {
        return 0
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        // The safe call skips this step when the container is null.
        mMediaViewContainer?.showCenterControlView()
    }

    override fun initPlayer() {
        MediaManager.initSystemPlayer()
    }
}
