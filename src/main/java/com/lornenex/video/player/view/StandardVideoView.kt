/*
 * A concrete MediaControlView that turns player state changes into UI updates on the shared
 * container: thumbnail, loading indicator, control bars and the play or pause image. Whether the
 * view is fullscreen decides both the layout it inflates and which controls it toggles: top and
 * bottom bars in fullscreen, the center control otherwise. Confirmed taps toggle the controls and
 * restart the dismiss timer, while scrolls and flings are ignored. Lifecycle calls pass pause and
 * resume to both the player and the texture view, and mirroring and screenshots are delegated to
 * the texture view.
 */
package com.lornenex.video.player.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.lornenex.video.player.R

open class StandardVideoView : MediaControlView {
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun getButtonSyncIcon(): Int = 0

    override fun getButtonDownloadIcon(): Int = 0

    override fun changeUiToCompleteShow() {
        loadThumbnail()
        updateStartImage()
        // The center control is shown when the bottom bar is missing, already visible, or the
        // screen is not landscape; only a landscape screen with a hidden bottom bar gets the top
        // and bottom bars instead.
        if (mMediaViewContainer?.bottomContainerView == null || mMediaViewContainer?.bottomContainerView?.visibility == View.VISIBLE || !screenIsLandscape) {
            mMediaViewContainer?.showCenterControlView()
        } else {
            mMediaViewContainer?.showTopControlView()
            mMediaViewContainer?.showBottomControlView()
        }
    }

    override fun changeUiToError() {
        updateStartImage()
        loadThumbnail()
        mMediaViewContainer?.hideLoading()
    }

    override fun changeUiToNormal() {
        loadThumbnail()
        updateStartImage()
    }

    override fun changeUiToPauseShow() {
        mMediaViewContainer?.hideLoading()
        updateStartImage()
    }

    override fun changeUiToPlayingBufferingShow() {
        mMediaViewContainer?.showLoading()
    }

    override fun changeUiToPlayingShow() {
        mMediaViewContainer?.hideThumbnail()
        mMediaViewContainer?.hideLoading()
        mImageLoadManager?.hidePauseCover()
        updateStartImage()
    }

    override fun changeUiToPreparingShow() {
        mMediaViewContainer?.showLoading()
    }

    /**
     * Fullscreen is checked first, so mIsRemote only picks between the two portrait layouts.
     */
    override fun getLayoutRes(): Int {
        return if (isIfCurrentIsFullscreen)
            R.layout.quasalor_player_screen_land
        else if (mIsRemote)
            R.layout.quasalor_player_remote_screen_portrait
        else
            R.layout.quasalor_player_local_screen_portrait
    }

    override fun hideAllWidget() {
        if (isIfCurrentIsFullscreen) {
            mMediaViewContainer?.hideTopControlView()
            mMediaViewContainer?.hideBottomControlView()
        } else
            mMediaViewContainer?.hideCenterControlView()
    }

    override fun onClickConfirmed(e: MotionEvent) {
        onClickUiToggle()
    }

    override fun onClickUiToggle() {
        // The bottom bar's visibility is the only test for whether controls are showing, and it is
        // used in both modes, even though portrait mode toggles the center control.
        if (mMediaViewContainer?.bottomContainerView != null && mMediaViewContainer?.bottomContainerView?.visibility == View.VISIBLE) {
            if (isIfCurrentIsFullscreen) {
                mMediaViewContainer?.hideTopControlView()
                mMediaViewContainer?.hideBottomControlView()
            } else {
                mMediaViewContainer?.hideCenterControlView()
            }
        } else if (isIfCurrentIsFullscreen) {
            mMediaViewContainer?.showTopControlView()
            mMediaViewContainer?.showBottomControlView()
        } else
            mMediaViewContainer?.showCenterControlView()
        // The timer restarts after both showing and hiding the controls.
        startDismissControlViewTimer()
    }

    override fun onFling(velocityX: Float, velocityY: Float) {

    }

    override fun onTouchScroll(
        e1: MotionEvent,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ) {

    }

    fun isMirror(): Boolean {
        return mIsMirror
    }

    open fun onDestroy() {
        stopLoadPauseCover()
    }

    /**
     * The video is paused before the texture view is told to pause; onResume uses the same order.
     */
    open fun onPause() {
        onVideoPause()
        mTextureView?.onPause()
    }

    open fun onResume() {
        onVideoResume()
        mTextureView?.onResume()
    }

    fun setMirror(): Boolean {
        // Without a texture view, mirroring is recorded and returned as false.
        mIsMirror = mTextureView?.setMirror() ?: false
        return mIsMirror
    }

    /**
     * If there is no texture view, the call is skipped and the callback is never invoked.
     */
    fun taskShotPic(callback: ((bitmap: Bitmap?) -> Unit)?) {
        mTextureView?.taskShotPic(callback)
    }

    private fun updateStartImage() {
        // 2: playing, 7: error
        when (mCurrentState) {
            2 -> {
                if (isIfCurrentIsFullscreen)
                    mMediaViewContainer?.setPlayStateImg(R.drawable.btn_player_pause_land)
                else
                    mMediaViewContainer?.setPlayStateImg(R.drawable.btn_player_pause_portrait)
            }
            // The error image is the same in both orientations; every state other than 2 and 7
            // gets the start image.
            7 -> mMediaViewContainer?.setPlayStateImg(R.drawable.video_click_error_selector)
            else -> if (isIfCurrentIsFullscreen)
                mMediaViewContainer?.setPlayStateImg(R.drawable.btn_player_start_land)
            else
                mMediaViewContainer?.setPlayStateImg(R.drawable.btn_player_start_portrait)
        }
    }
}
