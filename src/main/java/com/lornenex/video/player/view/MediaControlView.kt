/*
 * Abstract player control view that turns integer playback states into UI changes, polls progress
 * every 10 ms while playing or paused, and turns seek bar drags into seeks. Touches on the surface
 * container go through a GestureDetector whose callbacks forward to abstract onClickConfirmed,
 * onFling and onTouchScroll hooks. Two checks watch playback. If the position stalls for 1.5 s,
 * checkPlayState starts a retry. Low FPS reports make rePlayerManager call stopPlay and queue a
 * rebuild on the main looper, where initPlayerManager applies harsher decode options and prepares
 * from the saved position. mCurrentState, mHadSeekTouch, the stall fields, mLowFpsCount and
 * mRetryPlayMangerCount are shared across these paths.
 */
package com.lornenex.video.player.view

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.View
import android.widget.SeekBar

import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.player.model.VideoOptionModel
import com.lornenex.video.player.R
import com.lornenex.video.player.listener.OnFpsChangeListener
import com.lornenex.video.player.listener.VideoProgressListener
import com.lornenex.video.player.render.QuasalorRenderView
import com.lornenex.video.player.utils.CommonUtil

import java.lang.ref.WeakReference

abstract class MediaControlView : BaseMediaControl, ScaleGestureDetector.OnScaleGestureListener, OnFpsChangeListener {

    /**
     * Time from System.currentTimeMillis() when the position was first seen unchanged while
     * playing; 0 means no stall is being timed.
     */
    private var mPlayDurationErrorDuration: Long = 0 //记录异常
    /**
     * Last position seen by checkPlayState, compared with the next poll's position to detect a
     * stall.
     */
    private var mRecordDuration: Long = 0

    var mVideoProgressListener : VideoProgressListener? = null
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch; while set, stall checks and progress
     * bar writes are skipped so the poll does not fight the drag.
     */
    var mHadSeekTouch: Boolean = false

    /**
     * 降低效果模式
     */
    var mIsLowest: Boolean = false


    /**
     * Created lazily by getInternalHandler and used only to queue player rebuilds.
     */
    private var mInternalHandler: Internal.InternalHandler? = null
    /**
     * 小于一定帧数的次数
     */
    var mLowFpsCount: Int = 0

    /**
     * Incremented by rePlayerManager before each rebuild; initPlayerManager scales framedrop,
     * skip_loop_filter and skip_frame from it.
     */
    var mRetryPlayMangerCount: Int = 0

    /**
     * Reposts itself every 10 ms while mPostProgress is true, and only updates the UI in state 2
     * or 5. cancelProgressTimer clears the flag as well as removing callbacks, so a run already
     * executing does not repost.
     */
    private val mProgressTask by lazy {
        object : Runnable {
            override fun run() {
                // 2: playing, 5: paused
                if (mCurrentState == 2 || mCurrentState == 5) {
                    setTextAndProgress(0)
                }
                if (mPostProgress) {
                    postDelayed(this, 10)
                }
            }
        }
    }
    var mPostProgress = false

    var mGestureDetector: GestureDetector? = null
    var mScaleGestureDetector: ScaleGestureDetector? = null

    /**
     * onDown returns true so GestureDetector keeps tracking the gesture; returning false would
     * stop later scroll, fling and tap callbacks from arriving.
     */
    private val mGestureListener = object : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(e: MotionEvent): Boolean {
            return super.onDoubleTap(e)
        }

        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            return super.onDoubleTapEvent(e)
        }

        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            onFling(velocityX, velocityY)
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onClickConfirmed(e)
            return super.onSingleTapConfirmed(e)
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // The first event can be null, and onTouchScroll takes non-null events, so the scroll
            // is dropped instead.
            if (e1 == null) {
                return false
            }
            onTouchScroll(e1, e2, distanceX, distanceY)
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return super.onSingleTapUp(e)
        }
    }

    abstract fun onClickConfirmed(e: MotionEvent)
    abstract fun onFling(velocityX: Float, velocityY: Float)
    abstract fun onTouchScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float)
    /**
     * 处理点击
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.start -> {
                clickStart()
            }

            R.id.fullscreen -> {
                changeScreen()
            }

        }
    }

    /**
     * Only states 2, 5, 6, 7 and 0 react; a click in any other state, such as 1 or 3, is ignored.
     */
    private fun clickStart() {
        when (mCurrentState) {
            // playing: capture a pause cover and pause
            2 -> {
                // The frame is captured before pausing and stored as the pause cover, which
                // onDetachedFromWindow frees through releasePauseCover.
                mTextureView?.taskShotPic {
                    mPauseCoverBitmap = it
                }
                onVideoPause()
                setStateAndUi(5)
                return
            }
            // paused: resume
            5 -> {
                // A failing start is printed and swallowed, so the state still moves to 2 and the
                // progress timer starts.
                try {
                    getVideoManager()?.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                setStateAndUi(2)
                return
            }
            // completed: restart from the beginning
            6 -> {
                // Both start positions are cleared so the new prepare begins at 0 rather than at
                // the old end position.
                seekOnStart = 0
                mCurrentPlayPosition = 0
                startPrepare()
                return
            }
            7, 0 -> {
                startPrepare()
                return
            }
        }
    }

    override fun changeScreen() {
        // The cast requires an Activity context; any other context throws ClassCastException.
        // Fullscreen switches back to unspecified orientation, otherwise to sensor landscape.
        val activity = context as Activity
        if (isIfCurrentIsFullscreen) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    abstract fun changeUiToNormal()

    abstract fun changeUiToPreparingShow()

    abstract fun changeUiToPlayingShow()

    abstract fun changeUiToPlayingBufferingShow()

    abstract fun changeUiToError()

    abstract fun changeUiToPauseShow()

    abstract fun changeUiToCompleteShow()

    abstract fun onClickUiToggle()

    override fun setup(fileInfo: FileInfo?): Boolean {
        // Stall tracking and polling are reset before the new file is set, so a leftover position
        // cannot trigger a false retry on the next item.
        mRecordDuration = 0
        mPlayDurationErrorDuration = 0
        cancelProgressTimer()
        return super.setup(fileInfo)
    }

    /**
     * 拖动的进度显示
     * progress 0 - 100
     */
    fun showDragProgressTextOnSeekBar(fromUser: Boolean, progress: Int) {
        if (fromUser) {
            val duration = getDuration()
            // Multiplying before dividing keeps precision, e.g. duration 200000 and progress 25
            // give 5000000 / 100 = 50000.
            val newPosition =
                (duration * progress) / 100
            // In idle (0) or completed (6) there is no active playback to seek, so the drag target
            // is stored for the next prepare.
            if (mCurrentState == 0
                || mCurrentState == 6) {
                // 这里可能是直接按住滑动, 所有这里预先设置
                seekOnStart = newPosition
            }
            // Only the time text follows the drag; the actual seek is issued in
            // onStopTrackingTouch.
            mMediaViewContainer?.currentTime?.text =
                CommonUtil.stringForTime(newPosition)
        }
    }

    override fun bindView() {
        super.bindView()
        resetProgressAndTime()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes) {

        // The scale detector uses this view as its listener, and those callbacks all return false.
        mGestureDetector = GestureDetector(context, mGestureListener)
        mScaleGestureDetector = ScaleGestureDetector(context, this)
    }

    override fun addTextureView() {
        mTextureView = QuasalorRenderView()
        mTextureView?.addView(
            context, mMediaViewContainer?.textureViewContainer,
            this, this
        )
        // Registering this view is what delivers frame-rate reports to onFpsChanged.
        mTextureView?.setOnFpsChangeListener(this)
        mTextureView?.onResume()
    }

    override fun setStateAndUi(state: Int) {
        // The render view and mCurrentState are updated before the UI hooks run, so the hooks see
        // the new state. startProgressTimer cancels first, so entering 2 or 5 restarts the poll
        // rather than doubling it.
        mTextureView?.setPlayState(state)
        mCurrentState = state
        when (mCurrentState) {
            2 -> {
                startProgressTimer()
            }
            5 -> {
                startProgressTimer()
            }
            7 -> {
                // Entering the error state releases the media player before the error UI is shown.
                getVideoManager()?.releaseMediaPlayer()
            }
        }
        resolveUIState(state)
    }

    /**
     * 根据状态改变ui显示
     */
    private fun resolveUIState(state: Int) {
        when (state) {
            0 -> {
                changeUiToNormal()
            }
            1 -> {
                changeUiToPreparingShow()
                startDismissControlViewTimer()
            }
            2 -> {
                changeUiToPlayingShow()
                startDismissControlViewTimer()

            }
            5 -> {
                changeUiToPauseShow()
                cancelDismissControlViewTimer()
            }
            3 -> {
                changeUiToPlayingBufferingShow()
            }
            7 -> {
                changeUiToError()
                cancelDismissControlViewTimer()
            }
            // Polling stops here. The bar is forced to 100 and the current time copies the
            // total-time text, defaulting to 00:00, so the end is shown even if the last poll did
            // not reach it.
            6 -> {
                cancelProgressTimer()
                mMediaViewContainer?.progressBar?.progress = 100
                mMediaViewContainer?.currentTime
                    ?.text = mMediaViewContainer?.totalTime?.text ?: "00:00"
                changeUiToCompleteShow()
                cancelDismissControlViewTimer()
            }
        }
    }

    /**
     * Worked values for the non-lowest path (count: framedrop, skip_loop_filter, skip_frame): 0:
     * 3,0,0; 1: 1,8,1; 2: 3,16,2; 3: 3,24,2; 4 or more: 5,48,2 and mIsLowest set. The isLowest
     * path uses 5,48,2 at once. Once mIsLowest is set, onFpsChanged stops requesting rebuilds.
     */
    private fun initPlayerManager(isLowest: Boolean, currentPlayPosition: Long) {

        // option category 4: player, 2: codec
        val options = mutableListOf<VideoOptionModel>()
        if (isLowest) {
            mIsLowest = true
            options.add(VideoOptionModel(4, "framedrop", 5))
            options.add(VideoOptionModel(2, "skip_loop_filter", 48))
            options.add(VideoOptionModel(2, "skip_frame", 2))
        } else {
            val framedrop: Int
            val skip_loop_filter: Int
            val skip_frame: Int = mRetryPlayMangerCount.coerceIn(0, 2)
            if (mRetryPlayMangerCount <= 3) {
                skip_loop_filter = mRetryPlayMangerCount * 8
                framedrop = if (mRetryPlayMangerCount == 1) {
                    1
                } else {
                    3
                }
            } else {
                mIsLowest = true
                skip_loop_filter = 48
                framedrop = 5
            }
            // 掉帧策略， 解码环路， 忽略帧率
            options.add(VideoOptionModel(4, "framedrop", framedrop))
            options.add(VideoOptionModel(2, "skip_loop_filter", skip_loop_filter))
            options.add(VideoOptionModel(2, "skip_frame", skip_frame))
        }

        // Options are applied before seekOnStart is set and startPrepare runs, so the rebuilt
        // player resumes from the saved position.
        MediaManager.initIjkManager(getVideoManager(), options)
        seekOnStart = currentPlayPosition
        startPrepare()

    }


    override fun releaseSurface(surface: Surface?) {
        getVideoManager()?.releaseSurface(surface)

    }

    override fun setDisplay(surface: Surface?) {
        getVideoManager()?.setDisplay(surface)
    }

    fun setTextAndProgress(secProgress: Int) {
        setTextAndProgress(secProgress, false)
    }

    /**
     * 设置进度和缓冲
     */
    open fun setTextAndProgress(secProgress: Int, forFire: Boolean) {
        // 当前播放位置
        val position = getCurrentPositionWhenPlaying()
        // Percentage of position over duration, with a zero duration replaced by 1 to avoid
        // division by zero; e.g. 30000 of 120000 gives 25.
        val duration = getDuration()

        // 总的进度
        val progress = (position * 100 /
                if (duration == 0L) 1 else duration)

        // Runs on every 10 ms poll, so stall detection depends on the progress timer running.
        checkPlayState(position)
        setProgressAndTime(progress, secProgress.toLong(), position, duration, forFire)
    }

    /**
     * Retries playback when the position has not moved for 1.5s while playing.
     */
    private fun checkPlayState(position: Long) {

        // Only playback in state 2 is checked, and not during a drag. A moving position clears the
        // timer. The first unchanged reading stores the time, and a reading 1500 ms or more later
        // triggers the retry.
        if (mCurrentState == 2) {
            if (mHadSeekTouch) {
                return
            }
            if (mRecordDuration != position) {
                mRecordDuration = position
                mPlayDurationErrorDuration = 0L
            } else {
                if (mPlayDurationErrorDuration == 0L) {
                    mPlayDurationErrorDuration = System.currentTimeMillis()
                } else {
                    if (System.currentTimeMillis() - mPlayDurationErrorDuration >= 1500) {
                        mRecordDuration = 0L
                        mPlayDurationErrorDuration = 0L
                        Log.e(TAG, "播放出现异常,重试")
                        // isRetryTaskRunning allows only one retry in flight; polling is cancelled
                        // first so the retry is not re-triggered while it runs.
                        if (!isRetryTaskRunning) {
                            isRetryTaskRunning = true
                            cancelProgressTimer()
                            startRetryPlay(false)
                        }
                    } else {
                        return
                    }
                }
            }
        }
    }


    open fun setProgressAndTime(progress: Long, secProgress: Long, currentTime: Long, totalTime: Long, forFire: Boolean) {
        if (mCurrentState == 2) {
            // The listener is told about every poll while playing, even during a drag; the UI
            // writes below are skipped while dragging.
            mVideoProgressListener?.onProgress(progress, secProgress, currentTime, totalTime)
        }
        if (mHadSeekTouch) {
            return
        }

        val vpProgress = getVideoManager()?.getBufferedPercentage() ?: 0
        var realSecProgress = secProgress

        // A reading of 0 does not overwrite the bar unless forFire is set, as onPrepared does.
        if ((progress != 0L || forFire)) {
            mMediaViewContainer?.progressBar?.progress = progress.toInt()
        }
        // The player's buffered percentage, when positive, replaces the passed value. Anything
        // above 94 is shown as full, e.g. 95 becomes 100.
        if (vpProgress > 0) {
            realSecProgress = vpProgress.toLong()
        }
        if (realSecProgress > 94) {
            realSecProgress = 100
        }
        mMediaViewContainer?.progressBar?.secondaryProgress = realSecProgress.toInt()
        mMediaViewContainer?.totalTime?.text = CommonUtil.stringForTime(totalTime)
        // Zero positions leave the current-time text as it was.
        if (currentTime > 0) {
            mMediaViewContainer?.currentTime?.text = CommonUtil.stringForTime(currentTime)
        }
    }

    fun resetProgressAndTime() {
        mMediaViewContainer?.progressBar?.progress = 0
        mMediaViewContainer?.progressBar?.secondaryProgress = 0
        mMediaViewContainer?.currentTime?.text = CommonUtil.stringForTime(0)
        mMediaViewContainer?.totalTime?.text = CommonUtil.stringForTime(0)
    }


    open fun cancelProgressTimer() {
        mPostProgress = false
        removeCallbacks(mProgressTask)
    }


    open fun startProgressTimer() {
        // Cancelling first keeps at most one poll queued.
        cancelProgressTimer()
        mPostProgress = true
        postDelayed(mProgressTask, 10)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        showDragProgressTextOnSeekBar(fromUser, progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        mHadSeekTouch = true
        cancelProgressTimer()
        cancelDismissControlViewTimer()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        try {
            // The bar is 0 to 100, e.g. progress 50 with duration 200000 seeks to 100000. A
            // failing seek is swallowed, so the drag flag and timers are still restored.
            val time = seekBar.progress * getDuration() / 100
            getVideoManager()?.seekTo(time)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mHadSeekTouch = false
        startProgressTimer()
        startDismissControlViewTimer()
    }


    /**
     * Returning false from onScaleBegin makes the detector ignore pinch gestures.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return false
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        return false
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {

    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        var result = false
        // Only touches on surface_container reach the gesture detector, and its result is
        // returned; touches on other views report false.
        if (v?.id == R.id.surface_container) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {}
            }
            result = mGestureDetector?.onTouchEvent(event) ?: result
        }
        return result
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The poll posts to this view, so it is stopped along with the dismiss timer when the view
        // leaves the window.
        cancelProgressTimer()
        cancelDismissControlViewTimer()
        releasePauseCover()
    }

    override fun onFpsChanged(fps: Float) {
        if (mIsLowest) {
            return
        }
        if (fps <= 12f) {
            // The post-increment compares the old value, so the fifth consecutive low report
            // (counts 0 to 3 pass, 4 triggers) rebuilds the player. 12 fps or less asks for lowest
            // mode, up to 20 asks for the next step, and anything higher resets the count.
            if (mLowFpsCount++ > 3) {
                rePlayerManager(true)
            }
        } else if (fps <= 20f) {
            if (mLowFpsCount++ > 3) {
                rePlayerManager(false)
            }
        } else {
            mLowFpsCount = 0
        }
    }

    // 重新开启播放器
    private fun rePlayerManager(isLowest: Boolean) {
        // The FPS listener is detached so reports during teardown cannot trigger another rebuild.
        // The position is read before stopPlay, and the rebuild is queued on the main looper
        // instead of calling initPlayerManager inline.
        mRetryPlayMangerCount++
        mLowFpsCount = 0
        mTextureView?.setOnFpsChangeListener(null)
        val position = getVideoManager()?.getCurrentPosition() ?: 0L
        mCurrentPlayPosition = position
        // 保留进度
        val currentPlayPosition = mCurrentPlayPosition
        stopPlay()
        // 设置标志isLowest是否是最低模式
        val msg = Message()
        val data = Bundle()
        data.putBoolean(LOWEST_TAG, isLowest)
        data.putLong(CURRENT_PLAY_POSITION, currentPlayPosition)
        msg.data = data
        getInternalHandler().sendMessage(msg)
    }

    override fun onPrepared() {
        // forFire writes the bar and times once even when the position is still 0. Polling starts
        // only if the state is still preparing (1) after super.onPrepared.
        setTextAndProgress(0, true)
        super.onPrepared()
        if (mCurrentState != 1) return
        startProgressTimer()
    }


    override fun onBufferingUpdate(percent: Int) {
        // Updates are posted to the view's thread. They are ignored while idle or preparing or
        // when percent is 0, and the last value is kept in mBufferPoint.
        post {
            if (mCurrentState != 0
                && mCurrentState != 1
                && percent != 0) {
                setTextAndProgress(percent)
                mBufferPoint = percent
            }
        }
    }

    fun setVideoProgressListener(progressListener: VideoProgressListener) {
        mVideoProgressListener = progressListener
    }

    private fun getInternalHandler(): Handler {
        // The lock is the class object, so it is shared by every instance, but it ensures a single
        // handler is created per view.
        synchronized(MediaControlView::class.java) {
            if (mInternalHandler == null) {
                mInternalHandler = Internal.InternalHandler(this)
            }
            return mInternalHandler!!
        }
    }

    object Internal {
        /**
         * Holds the view weakly so queued messages do not keep it alive; if it has been collected,
         * the message is dropped.
         */
        class InternalHandler(vrVideoView: MediaControlView): Handler(Looper.getMainLooper()) {
            private val mReference: WeakReference<MediaControlView> = WeakReference(vrVideoView)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val vrVideoView = mReference.get() ?: return
                val data = msg.data
                vrVideoView.initPlayerManager(
                    data.getBoolean(LOWEST_TAG, false),
                    data.getLong(CURRENT_PLAY_POSITION, 0)
                )
            }
        }
    }

    companion object {
        private const val TAG = "VideoRenderView"

        const val BRIGHTNESS_THRESHOLD = 80

        private const val BRIGHTNESS_STEP = 0.01f

        /**
         * Bundle keys written by rePlayerManager and read by InternalHandler; both sides must use
         * the same names.
         */
        private const val LOWEST_TAG = "lowest_tag"
        private const val CURRENT_PLAY_POSITION = "current_play_position"
    }

}
