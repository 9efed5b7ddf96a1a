/*
 * Hosts a live video stream in a frame layout, with a spinning loading indicator and an error
 * button. start() discards any current player and builds a new one from dataSource, the saved
 * options and the convert flag, and the view registers itself for every player callback. When
 * playback begins, a fresh GL surface is attached to the container and the loader is hidden.
 * Errors and timeouts share one counter and are handed to a handler on a delay: a RETRY message
 * defers to timeoutListener, and the third failure sends a TIME_OUT message that stops playback
 * and shows the error button.
 */
package com.lornenex.calverel.player.view

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.lornenex.calverel.player.IUcamMediaPlayer
import com.lornenex.calverel.player.IUcamMediaPlayer.OnErrorListener
import com.lornenex.calverel.player.IUcamMediaPlayer.OnPlayCompleteListener
import com.lornenex.calverel.player.IUcamMediaPlayer.OnPlayingListener
import com.lornenex.calverel.player.IUcamMediaPlayer.OnPreparingListener
import com.lornenex.calverel.player.IUcamMediaPlayer.OnTimeoutListener
import com.lornenex.calverel.player.R
import com.lornenex.calverel.player.UcamPlayer

import java.lang.ref.WeakReference

class YQLiveVideoView : FrameLayout, OnPreparingListener,
    OnPlayCompleteListener, OnPlayingListener, OnErrorListener,
    View.OnClickListener, IUcamMediaPlayer.OnTimeoutListener {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    /**
     * Property initializers run before this body, so the animation and the inflated child views
     * are ready before any public method can be called.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        // The animation makes one full turn about its centre every 1200 ms with no easing and
        // repeats until hideLoading cancels it.
        val rotateAnimation =
            RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.duration = 1200
        mRotateAnimation = rotateAnimation
        init(context)
    }

    var errorListener: OnErrorListener? = null
    var playingListener: OnPlayingListener? = null
    var preparingListener: OnPreparingListener? = null
    var playCompleteListener: OnPlayCompleteListener? = null
    var timeoutListener: OnTimeoutListener? = null
    private var mUcamPlayer: UcamPlayer? = null
    private var textureViewContainer: ViewGroup? = null
    private var mLoadingParentView: FrameLayout? = null
    private var mLoadingView: ImageView? = null
    var btnPlayError: AppCompatImageView? = null

    /**
     * Must be set before start(), or createPlayer throws NullPointerException.
     */
    var dataSource: String? = null
    private val MAX_RETRY = 3
    /**
     * Incremented by both onError and onTimeout. It is reset by onPlaying, by reaching MAX_RETRY,
     * and by resetListener, so only consecutive failures without successful playback add up.
     */
    private var mTimeoutCount = 0

    private var mScreenHeight = 0
    private var mScreenWidth = 0

    /**
     * STATE_NONE means no playback is in progress; onError uses it to ignore errors that arrive
     * after stop() or completion.
     */
    private var mPlayState: Int = STATE_NONE

    private val mRotateAnimation: RotateAnimation

    private val mUcamPlayerOption = mutableMapOf<String, String>()

    /**
     * Read only when a player is created, so a change takes effect on the next start().
     */
    var isRequireConvert = false

    /**
     * 创建播放器
     */
    private fun createPlayer(): UcamPlayer {
        val ucamPlayer = UcamPlayer(context)
        ucamPlayer.setDataSource(dataSource ?: throw NullPointerException("url must be not null,use setDatasource(url)."))

        // 转换流
        if (isRequireConvert) {
            ucamPlayer.requireConvert()
        }

        // Every saved option is passed with category 1, so options set through setOption reach
        // only players created afterwards.
        mUcamPlayerOption.forEach {
            ucamPlayer.setOption(1, it.key, it.value)
        }

        // The view receives all five callbacks itself and forwards them to the public listeners;
        // stop() detaches them again.
        ucamPlayer.onPreparingListener = this
        ucamPlayer.onPlayCompleteListener = this
        ucamPlayer.onPlayingListener = this
        ucamPlayer.onErrorListener = this
        ucamPlayer.onTimeoutListener = this
        return ucamPlayer
    }

    private var sHandler: InternalHandler? = null

    /**
     * The handler is built lazily on the first call and bound to the Looper of that thread. The
     * first onError or onTimeout must therefore arrive on a thread that has a Looper, and every
     * later message is delivered on that Looper.
     */
    private fun getMyHandler(): Handler {
        synchronized(YQLiveVideoView::class.java) {
            if (sHandler == null) {
                sHandler = InternalHandler(this)
            }
            return sHandler!!
        }
    }

    private fun init(context: Context) {
        inflate(context, R.layout.live_video_layout, this)
        textureViewContainer = findViewById(R.id.surface_container)
        mLoadingParentView = findViewById(R.id.fl_loading)
        mLoadingView = findViewById(R.id.video_progress)
        btnPlayError = findViewById(R.id.btn_play_error)
        // Screen size is captured here and refreshed in onConfigurationChanged after rotation.
        mScreenWidth = context.resources.displayMetrics.widthPixels
        mScreenHeight = context.resources.displayMetrics.heightPixels
        textureViewContainer?.setOnClickListener(this)
    }

    /**
     * Called on RETRY; the view does not restart playback itself, so any retry is left to
     * timeoutListener.
     */
    private fun onVideoTimeoutListener() {
        timeoutListener?.onTimeout()
    }

    fun getSurfaceHeight(): Int {
        // Returns 0 until onPlaying attaches a surface; the width getter falls back to the view's
        // own width instead.
        return mUcamPlayer?.ucamGLSurfaceView?.height ?: 0
    }

    fun getSurfaceWidth(): Int {
        return mUcamPlayer?.ucamGLSurfaceView?.width ?: width
    }

    fun getVideoHeight(): Int {
        // These fixed sizes are returned whenever there is no player.
        return mUcamPlayer?.getVideoHeight() ?: 360
    }

    fun getVideoWidth(): Int {
        return mUcamPlayer?.getVideoWidth() ?: 640
    }

    fun hideLoading() {
        if (mLoadingParentView != null && mLoadingParentView!!.visibility == View.VISIBLE) {
            mLoadingParentView!!.visibility = View.INVISIBLE
        }
        mRotateAnimation.cancel()
    }

    override fun onClick(view: View?) {

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        mScreenWidth = context.resources.displayMetrics.widthPixels
        mScreenHeight = context.resources.displayMetrics.heightPixels
    }

    override fun onError(what: Int, extra: Int, msg: String?) {
        Log.e(TAG, "onError: var2[$what] var3[$extra] msg[$msg] count[$mTimeoutCount]")
        val message = Message()
        // An error reported while no playback is active is logged but neither forwarded nor
        // counted.
        if (mPlayState == STATE_NONE) {
            return
        }
        errorListener?.onError(what, extra, msg)

        mTimeoutCount++
        mPlayState = STATE_ERROR
        val delay: Long
        // For example, the first and second failures leave the count at 1 and 2 and post RETRY
        // after 2000 ms. The third failure reaches 3, resets the count to 0 and posts TIME_OUT
        // after 200 ms.
        if (mTimeoutCount == MAX_RETRY) {
            mTimeoutCount = 0
            delay = 200L
            message.what = TIME_OUT
        } else {
            delay = 2000L
            message.what = RETRY
        }
        getMyHandler().sendMessageDelayed(message, delay)
    }

    override fun onPlayComplete() {
        mPlayState = STATE_NONE
        playCompleteListener?.onPlayComplete()
    }

    override fun onPlayFail() {

    }

    /**
     * Each time playing starts, a new surface is added to fill the container; stop() removes the
     * one held by the player.
     */
    override fun onPlaying() {
        mTimeoutCount = 0
        mPlayState = STATE_PLAYING
        playingListener?.onPlaying()
        if (null != mUcamPlayer) {
            val ucamGLSurfaceView = UCamGLSurfaceView(context)
            val params =
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER
            textureViewContainer?.addView(ucamGLSurfaceView, params)
            mUcamPlayer?.ucamGLSurfaceView = ucamGLSurfaceView
        }
        hideLoading()
    }

    override fun onPreparing() {
        mPlayState = STATE_PREPARING
        preparingListener?.onPreparing()
    }

    /**
     * Unlike onError, this does not check the play state and does not notify errorListener before
     * scheduling.
     */
    override fun onTimeout() {
        val message = Message()
        Log.d("Novatek_Player", "onTimeout: mPlayState [$mPlayState]]")
        Log.e(TAG, "onTimeout: count[$mTimeoutCount]")
        mTimeoutCount++
        mPlayState = STATE_ERROR
        val delay: Long
        if (mTimeoutCount == MAX_RETRY) {
            mTimeoutCount = 0
            delay = 200L
            message.what = TIME_OUT
        } else {
            delay = 2000L
            message.what = RETRY
        }
        getMyHandler().sendMessageDelayed(message, delay)
    }

    /**
     * 这些配置信息会在每次创建播放器时设置给播放器
     */
    fun setOption(option: Map<String, String>) {
        mUcamPlayerOption.clear()
        mUcamPlayerOption.putAll(option)
    }

    fun showLoading() {
        if (btnPlayError != null && btnPlayError!!.visibility == View.VISIBLE) {
            btnPlayError!!.visibility = View.INVISIBLE
        }
        if (mLoadingParentView != null && mLoadingParentView!!.visibility == View.INVISIBLE) {
            mLoadingParentView!!.visibility = View.VISIBLE
        }
        mLoadingView?.startAnimation(mRotateAnimation)
    }

    /**
     * Stopping first ensures only one player exists and its surface is removed before a new one is
     * created.
     */
    fun start() {
        stop()
        mUcamPlayer = createPlayer()
        mUcamPlayer?.start()
    }

    /**
     * Listeners are cleared after release so a late callback from the old player cannot reach this
     * view.
     */
    fun stop() {
        mUcamPlayer?.apply {
            stop()
            release()
            onPreparingListener = null
            onPlayCompleteListener = null
            onPlayingListener = null
            onErrorListener = null
            onTimeoutListener = null
            textureViewContainer?.removeView(ucamGLSurfaceView)
        }
        mUcamPlayer = null
        mPlayState = STATE_NONE
    }

    fun isPlaying(): Boolean {
        return mPlayState == STATE_PLAYING
    }

    /**
     * Clears dataSource too, so start() throws until a new source is assigned. Dropping the
     * handler means the next failure builds a new one.
     */
    fun resetListener() {
        mPlayState = STATE_NONE
        preparingListener = null
        playCompleteListener = null
        playingListener = null
        errorListener = null
        timeoutListener = null
        sHandler = null
        mTimeoutCount = 0
        mUcamPlayer = null
        dataSource = null
    }

    companion object {
        /**
         * Holds the view weakly so queued retry messages do not keep a detached view alive.
         */
        class InternalHandler : Handler {
            private val mWeakReference: WeakReference<YQLiveVideoView>

            constructor(liveVideoView: YQLiveVideoView) : super(Looper.myLooper()!!) {
                mWeakReference = WeakReference(liveVideoView)
            }

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // If the view has already been collected, the message is dropped.
                val liveView: YQLiveVideoView = mWeakReference.get() ?: return
                when (msg.what) {
                    RETRY -> liveView.onVideoTimeoutListener()
                    // The final failure tears down playback, shows the error button in place of
                    // the loader and reports onPlayFail.
                    TIME_OUT -> {
                        liveView.stop()
                        liveView.hideLoading()
                        liveView.btnPlayError?.setImageResource(R.drawable.video_click_error_selector)
                        liveView.btnPlayError?.visibility = View.VISIBLE
                        liveView.errorListener?.onPlayFail()
                    }
                }
            }
        }

        private const val TAG = "YQLiveVideoView"
        /**
         * Message codes posted by onError and onTimeout.
         */
        private const val RETRY = 5
        private const val TIME_OUT = 6
        /**
         * Play states stored in mPlayState; only STATE_PLAYING makes isPlaying() return true.
         */
        private const val STATE_NONE = 0
        private const val STATE_PREPARING = 1
        private const val STATE_PLAYING = 3
        private const val STATE_ERROR = 4
    }
}
