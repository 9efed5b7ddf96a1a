/*
 * Abstract base view for a video player that ties the shared YQVideoManager player to a render
 * view, a MediaViewContainer of controls and an ImageLoadManager for thumbnails and pause covers.
 * initView must run first; then setup(FileInfo) clears old state, stops the previous play, binds
 * the views and picks the URL. startPlay waits 600 ms and for the thumbnail, then calls
 * startPrepare, which makes this view the manager's listener and asks it to prepare. Player
 * callbacks then move mCurrentState through setStateAndUi, which subclasses implement along with
 * layout, surface handling and screen switching. An error switches to another player
 * implementation and retries after one second until mRetryCount reaches MAX_RETRY_COUNT. Audio
 * focus and the keep-screen-on flag are taken at prepare and dropped on completion.
 */
package com.lornenex.video.player.view

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.annotation.OptIn
import androidx.core.view.get
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import androidx.media3.common.util.UnstableApi

import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.bean.DrivingInfo
import com.lornenex.video.player.YQVideoManager
import com.lornenex.video.player.container.BottomViewPortraitContainer
import com.lornenex.video.player.container.ImageLoadManager
import com.lornenex.video.player.container.MediaViewContainer
import com.lornenex.video.player.factory.IjkPlayerManager
import com.lornenex.video.player.listener.VideoStateListener
import com.lornenex.video.player.listener.YQMediaPlayerListener
import com.lornenex.video.player.render.QuasalorRenderView
import com.lornenex.video.player.render.listener.IYQSurfaceListener
import com.lornenex.video.player.utils.MeasureHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tv.danmaku.ijk.media.exo.Exo2PlayerManager

/**
 * Implements the surface, player-callback, measure, click, seek-bar and touch listener interfaces,
 * so one instance receives all player and UI events. Subclasses supply the layout, state UI,
 * surface release and screen switching.
 */
abstract class BaseMediaControl : FrameLayout, IYQSurfaceListener, YQMediaPlayerListener,
    MeasureHelper.MeasureFormVideoParamsListener, View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, View.OnTouchListener {


    companion object {
        //非全屏播放清晰 横屏播放就可以用这个渲染器，这个渲染器比较清晰
        const val RENDER_TYPE_16_9_FULL_SCREEN = 1

        //默认渲染器 竖屏播放可以的 这个渲染器里面的宽度是按竖屏来实现的。
        const val RENDER_TYPE_16_9_PORTRAIT = 0

        /**
         * 默认状态
         */
        const val CURRENT_STATE_NORMAL = 0

        /**
         * 准备中。。。。
         * */
        const val CURRENT_STATE_PREPARING = 1

        /**
         * 播放中
         * */
        const val CURRENT_STATE_PLAYING = 2

        /**
         * 缓冲buffer中，bufferStart
         * */
        const val CURRENT_STATE_PLAYING_BUFFERING_START = 3

        /**
         * 暂停
         * */
        const val CURRENT_STATE_PAUSE = 5

        /**
         * 完成
         * */
        const val CURRENT_STATE_AUTO_COMPLETE = 6

        /**
         * 错误
         * */
        const val CURRENT_STATE_ERROR = 7

        /**
         * onError compares mRetryCount for equality with this value. Trace: first error at count 0
         * switches player and retries, raising it to 1; second error retries, raising it to 2; a
         * third error shows CURRENT_STATE_ERROR.
         */
        const val MAX_RETRY_COUNT = 2

        private const val TAG = "BaseMediaControl"

    }

    /**
     * Set on the first error while a player switch is pending, so repeated onError calls for the
     * same failure schedule only one switch. startPrepare and onPrepared clear it.
     */
    var isRetryTaskRunning: Boolean = false


    /**
     * Holds the portrait bottom controls that showViewState fills when the view is not full
     * screen.
     */
    val mBottomViewPortraitContainer by lazy {
        BottomViewPortraitContainer()
    }

    /**
     * 点击事件回调
     */
    var mOnClickListener: OnClickListener? = null

    /**
     * 当前播放状态
     */
    var mCurrentState: Int = CURRENT_STATE_NORMAL

    /**
     * 切换屏幕旋转的角度，在这里没用到无视就好
     */
    var mRotate = 0

    /**
     * 全屏播放的时候 render使用类型，小窗就用默认就好，这个只用于横屏全屏
     */
    var mRenderType: Int = RENDER_TYPE_16_9_PORTRAIT

    /**
     * 渲染的view
     */
    var mTextureView: QuasalorRenderView? = null


    /**
     * Created in initView. The null-safe calls on it do nothing until then.
     */
    var mMediaViewContainer: MediaViewContainer? = null

    /**
     * Kept so bindView can apply the count again after the layout is recreated.
     */
    private var mPlayCount: String = ""

    /**
     * mediaPlayer surface
     */
    var mSurface: Surface? = null

    /**
     * Set by setUp from localPath, or from absolutePath when localPath is null or empty.
     * startPrepare passes it to the player.
     */
    var mUrl: String? = null

    /**
     * Built on demand by loadThumbnail. setup sets it to null so the next loader is bound to the
     * current container.
     */
    var mImageLoadManager: ImageLoadManager? = null

    /**
     * 图片是否需要镜像翻转
     */
    var mIsMirror = false

    /**
     * 是否全屏播放
     */
    var isIfCurrentIsFullscreen: Boolean = false

    /**
     * 底层数据库
     */
    var mFileInfo: FileInfo? = null

    /**
     * 暂停之后显示的封面截图
     */
    var mPauseCoverBitmap: Bitmap? = null

    /**
     * Added again by bindViewState after a layout rebuild, but only in portrait.
     */
    var mDrivingInfo: DrivingInfo? = null

    var mBufferPoint = 0

    /**
     * Saved by onVideoPause and used as the seek target in onVideoResume. Reset to 0 after resume
     * and on completion.
     */
    var mCurrentPlayPosition = 0L

    /**
     * 加载状态中恢复回去的状态
     */
    var mBackUpPlayingBufferState = -1

    /**
     * 是否是视频列表远程
     */
    var mIsRemote: Boolean = false

    /**
     * 准备完成后需要跳转到的位置
     */
    var mSeekOnStart: Long = -1

    /**
     * onPrepared seeks here when the value is above 0, then resets it to 0.
     */
    var seekOnStart: Long
        get() = mSeekOnStart
        set(value) {
            mSeekOnStart = value
        }

    /**
     *超时上次如果重试了，使用的次数
     **/
    var mRetryCount = 0

    /**
     * The delayed-start coroutine launched by startPlay. exitDelay cancels it.
     */
    private var mPlayJob: Job? = null

    /**
     * 控制栏自动消失runnable
     */
    private val mDismissControlTask by lazy {
        // Hides the controls only during preparing, playing, buffering or pause, so idle, error
        // and completed screens keep their controls.
        Runnable {
            if (mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_ERROR
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE
            ) {
                hideAllWidget()
            }
        }
    }

    private val mRetryPlayTask by lazy {
        object : Runnable {
            override fun run() {
                // Counted before startPlay, so an error from this attempt is checked against the
                // new count.
                mRetryCount++
                startPlay()
            }
        }
    }
    private var mVideoStateListener: VideoStateListener? = null

    /**
     * 失去音频焦点时是否释放播放器
     */
    private var mReleaseWhenLossAudio = true

    /**
     * Polls every 10 ms while paused until the render view has a positive size, then shows the
     * cover. Polling stops as soon as the state leaves PAUSE.
     */
    private val mCoverLoadTask by lazy {
        object : Runnable {
            override fun run() {
                val (videoWidth, videoHeight) = getRenderViewDimensions()
                if (mCurrentState == CURRENT_STATE_PAUSE && videoWidth > 0 && videoHeight > 0) {
                    //有了尺寸
                    showPauseCover()
                } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                    postDelayed(this, 10)
                }
            }
        }
    }
    /**
     * Uses a transient gain request. abandonAudioFocus passes the same instance that
     * requestAudioFocus used.
     */
    private val audioFocusRequest by lazy {
        AudioFocusRequestCompat.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setOnAudioFocusChangeListener(onAudioFocusChangeListener).build()
    }

    /**
     * GAIN does nothing, so playback is not resumed when focus comes back.
     */
    internal val onAudioFocusChangeListener by lazy {
        AudioManager.OnAudioFocusChangeListener {
            when (it) {
                // Permanent loss goes to onLossAudio, which releases the players while
                // mReleaseWhenLossAudio is true.
                AudioManager.AUDIOFOCUS_LOSS -> {
                    onLossAudio()
                }

                AudioManager.AUDIOFOCUS_GAIN -> {
                }

                // Transient loss only pauses, through the manager's current listener.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    onLossTransientAudio()
                }

                else -> {}
            }

        }
    }
    /**
     * Taken from the application context in the constructor. Every use is null-safe.
     */
    private var mAudioManager: AudioManager? = null

    /**
     * Each shorter constructor delegates down to the four-argument one.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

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
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        // Fetched once here and used by the focus request and abandon calls.
        mAudioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE)
                as AudioManager?

    }

    private fun requestAudioFocus() {
        mAudioManager?.let {
            AudioManagerCompat.requestAudioFocus(it, audioFocusRequest)
        }
    }

    private fun abandonAudioFocus() {
        mAudioManager?.let {
            AudioManagerCompat.abandonAudioFocusRequest(it, audioFocusRequest)
        }
    }

    private fun cancelRetryPlay() {
        removeCallbacks(mRetryPlayTask)
    }

    /**
     * Removes any pending task first so only one 10 ms polling chain runs.
     */
    private fun startLoadPauseCover() {
        stopLoadPauseCover()
        postDelayed(mCoverLoadTask, 10)

    }

    /**
     * Must be called before the binding and loading methods, because it creates the container that
     * they all work through.
     */
    open fun initView(isRemote: Boolean, renderType: Int = RENDER_TYPE_16_9_PORTRAIT) {
        mIsRemote = isRemote
        mRenderType = renderType
        mMediaViewContainer = MediaViewContainer(this).apply {
            createView(getLayoutRes(), currentIsFullScreen())
        }
    }

    /**
     * 创建对应的 View
     */
    abstract fun getLayoutRes():Int

    /**
     * While paused, it starts pause-cover polling instead of loading the file thumbnail, so the
     * paused frame stays visible.
     */
    fun loadThumbnail() {
        if (mImageLoadManager == null) {
            mImageLoadManager = ImageLoadManager(this, mMediaViewContainer)
        }
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            startLoadPauseCover()
        } else {
            mImageLoadManager?.loadThumbnail(mFileInfo, mIsMirror)
        }
    }

    /**
     * Once playback completes, the texture view has been removed, so the thumbnail's width is used
     * instead.
     */
    val textureViewWidth: Int
        get() {
            val width = if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                mMediaViewContainer?.thumbnailImageView?.width ?: 0
            } else {
                mTextureView?.width ?: 0
            }
            return width
        }

    /**
     * Releases every player through YQVideoManager and the current surface, and clears any
     * deferred pause.
     */
    private fun releaseVideos() {
        YQVideoManager.releaseAllVideos()
        releaseSurface(mSurface)
        mPauseBeforePrepared = false
        Log.d(TAG, "releaseVideos: ")
    }

    /**
     * Set when a pause comes while NORMAL or PREPARING. onPrepared then pauses right after
     * starting.
     */
    private var mPauseBeforePrepared = false

    /**
     * Measured like textureViewWidth, using the thumbnail once playback has completed.
     */
    val textureViewHeight: Int
        get() {
            val height = if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                mMediaViewContainer?.thumbnailImageView?.height ?: 0
            } else {
                mTextureView?.height ?: 0
            }
            return height
        }

    fun setDrivingInfo(drivingInfo: DrivingInfo) {
        mDrivingInfo = drivingInfo
        mMediaViewContainer?.addMapView(drivingInfo.mapView)
    }

    val screenIsLandscape: Boolean
        get() =
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Returns true when it left full screen, so the caller can treat the back press as handled.
     */
    fun backFromWindowFull(): Boolean {
        var backFrameFull = false
        if (isIfCurrentIsFullscreen) {
            changeScreen()
            backFrameFull = true
        }
        return backFrameFull
    }

    /**
     * 改变对应的状态视图显示样式，由子类实现
     */
    abstract fun setStateAndUi(state: Int)

    /**
     * 隐藏所有View，由子类实现
     */
    abstract fun hideAllWidget()


    /**
     * backFromWindowFull calls this to leave full screen.
     */
    abstract fun changeScreen()

    /**
     * 把 TextureView添加进 ViewGroup
     */
    abstract fun addTextureView()

    /**
     * 释放 Surface
     *
     * @param surface
     */
    abstract fun releaseSurface(surface: Surface?)

    /**
     * 改变宽高
     * 横竖屏
     */
    open fun changeVideoView(i: Int) {
        // Any value other than RENDER_TYPE_16_9_FULL_SCREEN is treated as portrait.
        when (i) {
            RENDER_TYPE_16_9_FULL_SCREEN -> {
                isIfCurrentIsFullscreen = true
                mRenderType = RENDER_TYPE_16_9_FULL_SCREEN
            }

            else -> {
                Log.d(TAG, "changeVideoView: 竖屏")
                isIfCurrentIsFullscreen = false
                mRenderType = RENDER_TYPE_16_9_PORTRAIT
            }
        }
        // The layout is rebuilt, so bindViewState has to re-attach the listeners, title, thumbnail
        // and controls.
        mMediaViewContainer?.createView(getLayoutRes(), isIfCurrentIsFullscreen)
        bindViewState()
        setStateAndUi(mCurrentState)
        Log.d(TAG, "changeVideoView current state is  $mCurrentState")
        // Restores the new layout for the current state. Example: rotating while paused adds the
        // texture view, then the cover task polls until the view is sized and shows the pause
        // cover.
        mCurrentState.let {
            when (it) {
                CURRENT_STATE_NORMAL, CURRENT_STATE_PREPARING, CURRENT_STATE_AUTO_COMPLETE -> {
                    if (it == CURRENT_STATE_AUTO_COMPLETE) {
                        mMediaViewContainer?.hideLoading()
                    } else if (it == CURRENT_STATE_PREPARING) {
                        mMediaViewContainer?.showLoading()
                    }
                    loadThumbnail()
                    startLoadPauseCover()
                    startDismissControlViewTimer()
                }

                CURRENT_STATE_PLAYING, CURRENT_STATE_PAUSE -> {
                    addTextureView()
                    startLoadPauseCover()
                    startDismissControlViewTimer()
                }

                else -> {
                    startLoadPauseCover()
                    startDismissControlViewTimer()
                }
            }
        }


    }

    /**
     * Landscape switches to the full-screen render type. A null or any other orientation falls
     * back to portrait.
     */
    public override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeVideoView(RENDER_TYPE_16_9_FULL_SCREEN)
        } else {
            changeVideoView(RENDER_TYPE_16_9_PORTRAIT)
        }
    }

    /**
     * 全屏切换绑定显示状态
     */
    open fun bindViewState() {
        // Each bindView call shows the loading indicator again.
        bindView()
        loadThumbnail()
        // The map view is re-added only in portrait.
        if (!isIfCurrentIsFullscreen) {
            mDrivingInfo?.let {
                setDrivingInfo(it)
            }
        }
        showViewState()
    }

    open fun bindView() {
        mMediaViewContainer?.showLoading()
        setFileName(mFileInfo?.name)
        mOnClickListener?.let {
            setClickListener(it)
        }
        // Routes container clicks, seek-bar changes and texture touches to this view.
        mMediaViewContainer?.setOnClickListener(this)
        mMediaViewContainer?.progressBar?.setOnSeekBarChangeListener(this)
        mMediaViewContainer?.textureViewContainer?.setOnTouchListener(this)
        mMediaViewContainer?.loadPlayCount(mPlayCount)
        showViewState()
    }

    /**
     * A FileInfo with a null localPath gets remote controls, otherwise local ones. In landscape
     * the local flag is whether localPath contains the app package name, ignoring case.
     */
    open fun showViewState() {
        mFileInfo?.let {
            if (it.localPath == null) {
                if (isIfCurrentIsFullscreen) {
                    mMediaViewContainer?.showRemoteLandControl(getButtonDownloadIcon())
                } else {
                    mBottomViewPortraitContainer.showRemoteControl(
                        it,
                        mMediaViewContainer?.vsRemoteControl,
                        this
                    )
                }
            } else {
                if (isIfCurrentIsFullscreen) {
                    mMediaViewContainer?.showLocalLandControl(
                        it.localPath?.contains(context.packageName, true) == true,
                        getButtonSyncIcon()
                    )
                } else {
                    mBottomViewPortraitContainer.showLocalControl(
                        it,
                        mMediaViewContainer?.vsLocalControl,
                        this
                    )
                }
            }
        }

    }

    /**
     * 加载eventIcon
     */
    abstract fun getButtonDownloadIcon(): Int

    abstract fun getButtonSyncIcon(): Int

    /**
     * Each size and aspect getter returns 0 when the manager yields null.
     */
    override fun getVideoSarNum(): Int {
        return getVideoManager()?.videoSarNum ?: 0
    }

    override fun getVideoSarDen(): Int {
        return getVideoManager()?.videoSarDen ?: 0
    }

    override fun getCurrentVideoWidth(): Int {
        return getVideoManager()?.currentVideoWidth ?: 0
    }

    override fun getCurrentVideoHeight(): Int {
        return getVideoManager()?.currentVideoHeight ?: 0
    }

    override fun onVideoSizeChanged() {
        val currentVideoWidth = getVideoManager()?.currentVideoWidth
        val currentVideoHeight = getVideoManager()?.currentVideoHeight
        // A zero width or height means the video size is not known yet, so no relayout is
        // requested.
        if (currentVideoWidth == 0 || currentVideoHeight == 0) {
            return
        }
        mTextureView?.requestLayout()
    }

    /**
     * 设置播放显示状态
     */
    abstract fun setDisplay(surface: Surface?)

    /**
     * The surface is kept so releaseVideos can release it later.
     */
    override fun onSurfaceAvailable(surface: Surface?) {
        mSurface = surface
        setDisplay(surface)
    }

    override fun onSurfaceSizeChanged(surface: Surface?, width: Int, height: Int) {

    }

    /**
     * Detaches the display before releasing the surface, then reports it as handled.
     */
    override fun onSurfaceDestroyed(surface: Surface?): Boolean {
        setDisplay(null)
        releaseSurface(surface)
        return true
    }

    override fun onSurfaceUpdated(surface: Surface?) {

    }

    /**
     * Restarts the 3 s dismiss timer around the forwarded click, so the controls stay visible for
     * 3 s after each click.
     */
    override fun onClick(v: View?) {
        cancelDismissControlViewTimer()
        mOnClickListener?.onClick(v)
        startDismissControlViewTimer()
    }

    /**
     * 点击事件
     */

    fun setClickListener(listener: OnClickListener) {

        // Clicks reach the container through onClick, which also manages the dismiss timer.
        mOnClickListener = listener
        mMediaViewContainer?.setOnClickListener(this)

    }

    fun currentIsFullScreen(): Boolean {
        return isIfCurrentIsFullscreen
    }

    fun getCurrentState(): Int {
        return mCurrentState
    }

    /**
     * Passes the application context to the singleton on every call before returning it.
     */
    fun getVideoManager(): YQVideoManager? {
        YQVideoManager.instance().initContext(context.applicationContext)
        return YQVideoManager.instance()
    }


    /**
     * With exactly one child in the texture container, returns that child's size; otherwise
     * returns the thumbnail's size. Missing views give -1, which the cover task treats as not
     * ready.
     */
    internal fun getRenderViewDimensions(): Pair<Int, Int> {

        val container = mMediaViewContainer?.textureViewContainer
        return if (container != null && container.childCount == 1) {
            try {
                val view =
                    mMediaViewContainer?.textureViewContainer?.get(0)
                val width = view?.width ?: -1
                val height = view?.height ?: -1
                Pair(width, height)
            } catch (e: Exception) {
                e.printStackTrace()
                Pair(-1, -1)
            }

        } else {
            Pair(
                mMediaViewContainer?.thumbnailImageView?.width ?: -1,
                mMediaViewContainer?.thumbnailImageView?.height ?: -1
            )
        }
    }


    /**
     * A null name shows an empty title.
     */
    fun setFileName(name: String?) {
        mMediaViewContainer?.loadTitle(name ?: "")
    }

    fun setPlayCount(playCount: String) {
        mPlayCount = playCount
        mMediaViewContainer?.loadPlayCount(playCount)
    }

    fun showLoading() {
        mMediaViewContainer?.showLoading()
    }

    /**
     * Must run on the main thread. startPlay reaches it through Dispatchers.Main.
     */
    fun startPrepare() {
        isRetryTaskRunning = false
        // Sends onCompletion to the current listener, which may be another view, so it resets and
        // unregisters before this view takes over.
        getVideoManager()?.listener()?.onCompletion()
        getVideoManager()?.setListener(this)
        requestAudioFocus()
        try {
            // Keeps the screen on during playback. onCompletion and onAutoCompletion clear the
            // flag.
            if (context is Activity) {
                (context as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Drops any buffering state left from the previous playback.
        mBackUpPlayingBufferState = -1
        getVideoManager()?.prepare(mUrl, mutableMapOf(), false, 0F, true, null, null)
        // onPrepared only starts playback while the state is PREPARING.
        setStateAndUi(CURRENT_STATE_PREPARING)
    }

    /**
     * Clears the previous file's fields before the null check, so a null argument still resets
     * them, then returns false.
     */
    open fun setup(localInfo: FileInfo?): Boolean {
        mIsMirror = false
        //底层数据库
        mFileInfo = null
        mDrivingInfo = null
        mUrl = null
        mImageLoadManager = null
        seekOnStart = 0
        mRetryCount = 0
        localInfo ?: return false
        // Releases the previous playback before the new file is bound.
        setStateAndUi(CURRENT_STATE_NORMAL)
        stopPlay()
        mFileInfo =localInfo
        initRender()
        loadThumbnail()
        showViewState()
        setUp()
        return true
    }

    /**
     * Casts context to Activity, so this view must be hosted in one.
     */
    fun initRender() {
        (context as Activity).run {
            // Full screen while in portrait requests sensor landscape. Binding then happens
            // through onConfigurationChanged and changeVideoView; in every other case the views
            // are bound here.
            if (mRenderType == RENDER_TYPE_16_9_FULL_SCREEN) {
                if (!screenIsLandscape) {
                    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                } else {
                    bindView()
                }
            } else {
                bindView()
            }
        }
    }

    /**
     * 设置播放URL
     *
     * @return
     */
    fun setUp(): Boolean {
        // An empty localPath counts as missing, so the remote absolutePath is used.
        mUrl = if (mFileInfo?.localPath.isNullOrEmpty()) mFileInfo?.absolutePath else mFileInfo?.localPath
        if (mUrl == null) {
            return false
        }
        initPlayer()
        return true
    }

    /**
     * Uses ExoPlayer by default. Subclasses can override this to start with another player.
     */
    open fun initPlayer() {
        MediaManager.initExoPlayer()
    }

    /**
     * 播放状态
     */
    fun startPlay(needTimeout: Boolean = true) {
        // Passes false to keep the thumbnail load running, so awaitLoadThumbnail below can wait
        // for it.
        stopPlay(false)
        if (needTimeout) {
            mMediaViewContainer?.showLoading()
            // Waits 600 ms and for the thumbnail on IO, then prepares on the main thread. If
            // exitDelay cancels the job, the caught exception ends it without preparing.
            mPlayJob = CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                try {
                    delay(600)
                    mImageLoadManager?.awaitLoadThumbnail()
                    withContext(Dispatchers.Main) {
                        startPrepare()
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            // Without the timeout, preparation starts at once on the caller's thread.
            startPrepare()
        }

    }

    @OptIn(UnstableApi::class)
    open fun changePlayerManager() {
        // Rotates implementations: Exo goes to Ijk, Ijk goes to the system player, and anything
        // else goes back to Exo. Example: an Exo failure retries on Ijk, and a second failure
        // retries on the system player.
        when (getVideoManager()?.player) {
            is Exo2PlayerManager -> {
                MediaManager.initIjkManager(getVideoManager())
            }

            is IjkPlayerManager -> {
                MediaManager.initSystemPlayer()
            }

            else -> {
                MediaManager.initExoPlayer()
            }
        }
        Log.e(TAG, "onError: 尝试延迟重试")
        // The retry runs after the default 1000 ms delay.
        startRetryPlay()
    }

    open fun showPauseCover() {
        mImageLoadManager?.showPauseCover(mPauseCoverBitmap)
    }

    /**
     * 设置是否静音
     */
    fun setNeedMute(needMute: Boolean) {
        getVideoManager()?.setNeedMute(needMute)
    }


    /**
     * Unlike onCompletion, this keeps this view registered as the manager's listener. The
     * AUTO_COMPLETE state makes the size getters read the thumbnail.
     */
    override fun onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE)
        mCurrentPlayPosition = 0
        removeVideoContainer()
        abandonAudioFocus()
        ((context) as? Activity)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mVideoStateListener?.onAutoComplete()
    }

    /**
     * Also reached from startPrepare when another view takes over the player. It clears the stored
     * video size and the listener.
     */
    override fun onCompletion() {
        Log.d(TAG, "onCompletion: ")
        setStateAndUi(CURRENT_STATE_NORMAL)
        mCurrentPlayPosition = 0
        removeVideoContainer()
        getVideoManager()?.setCurrentVideoHeight(0)
        getVideoManager()?.setCurrentVideoWidth(0)
        getVideoManager()?.setListener(null)
        abandonAudioFocus()
        ((context) as? Activity)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mVideoStateListener?.onComplete()
    }

    override fun onBufferingUpdate(percent: Int) {
        Log.d(TAG, "onBufferingUpdate: $percent")
    }

    override fun onSeekComplete() {
        Log.d(TAG, "onSeekComplete: ")
    }

    override fun onError(what: Int, extra: Int) {
        Log.e("BaseMediaControl", "onError: $what,$extra,$mRetryCount")
        // At the limit, shows the error UI and does not retry.
        if (mRetryCount == MAX_RETRY_COUNT) {
            setStateAndUi(CURRENT_STATE_ERROR)
        } else {
            //使用播放器恢复机制
            if (!isRetryTaskRunning) {
                isRetryTaskRunning = true
                changePlayerManager()
            }
        }
    }


    /**
     * BUFFERING_START saves the current state and END restores it. Example: PLAYING gets backup 2
     * and state 3, then END restores state 2 and clears the backup to -1.
     */
    override fun onInfo(what: Int, extra: Int) {
        when (what) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                mBackUpPlayingBufferState = mCurrentState
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START)
            }

            MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                if (mBackUpPlayingBufferState != -1) {
                    // A second BUFFERING_START saves state 3 as the backup, so it is mapped to
                    // PLAYING here.
                    if (mBackUpPlayingBufferState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                        mBackUpPlayingBufferState = CURRENT_STATE_PLAYING
                    }
                    setStateAndUi(mBackUpPlayingBufferState)
                    mBackUpPlayingBufferState = -1
                }
            }

            else -> {
                // The player's rotation info code stores extra as the rotation in mRotate.
                if (what == getVideoManager()?.rotateInfoFlag) {
                    mRotate = extra
                }
            }
        }
    }

    override fun onVideoPause() {
        Log.d(TAG, "onVideoPause: state[$mCurrentState]")
        // The pause is remembered so it can be applied once preparing finishes.
        if (mCurrentState == CURRENT_STATE_PREPARING || mCurrentState == CURRENT_STATE_NORMAL) {
            mPauseBeforePrepared = true
        }
        // Position and pause state are only taken from a player that is really playing or
        // buffering. Otherwise the last saved position is kept.
        if (getVideoManager()?.isPlaying() == true || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mCurrentPlayPosition = getVideoManager()?.currentPosition ?: 0
            Log.d(TAG, "onVideoPause: position[$mCurrentPlayPosition]")
            getVideoManager()?.pause()
            mBackUpPlayingBufferState = -1
            setStateAndUi(CURRENT_STATE_PAUSE)
        }
    }

    override fun onVideoResume() {
        onVideoResume(true)
    }

    /**
     * Acts only in PAUSE. It seeks back to the saved position when seek is true, then starts.
     */
    override fun onVideoResume(seek: Boolean) {
        Log.d(TAG, "onVideoResume: state[$mCurrentState]")
        mPauseBeforePrepared = false
        if (mCurrentState == CURRENT_STATE_PAUSE && mCurrentPlayPosition >= 0) {
            if (getVideoManager() != null) {
                if (seek) {
                    getVideoManager()?.seekTo(mCurrentPlayPosition)
                }
                getVideoManager()?.start()
                setStateAndUi(CURRENT_STATE_PLAYING)
                // Focus is requested again only in the mode where losing focus paused playback
                // instead of releasing the player.
                if (!mReleaseWhenLossAudio) {
                    requestAudioFocus()
                }
                mCurrentPlayPosition = 0
            }
        }
    }

    override fun onPrepared() {
        Log.d(TAG, "onPrepared: ")
        isRetryTaskRunning = false
        // Ignores a prepare that finishes after the state has left PREPARING, for example after
        // setup reset it.
        if (mCurrentState != CURRENT_STATE_PREPARING) return
        getVideoManager()?.start()
        setStateAndUi(CURRENT_STATE_PLAYING)
        // Applies a seek requested before preparation finished.
        if (mSeekOnStart > 0) {
            getVideoManager()?.seekTo(mSeekOnStart)
            seekOnStart = 0
        }
        // The texture view is added only after playback starts.
        addTextureView()
        // A successful prepare resets the retry budget.
        mRetryCount = 0
        mVideoStateListener?.onVideoPrepared()
        // Applies a pause that arrived during preparation.
        if (mPauseBeforePrepared) {
            onVideoPause()
            mPauseBeforePrepared = false
        }
    }

    /**
     * While playing, paused or buffering, seeks now and clears seekOnStart. Otherwise it also
     * stores the position for onPrepared. Example: in NORMAL, seekTo(5000) sets seekOnStart to
     * 5000 and onPrepared seeks there.
     */
    fun seekTo(position: Long) {
        seekOnStart = if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) 0 else position
        mCurrentPlayPosition = position

        // A negative position is stored but not sent to the player.
        if (position >= 0) {
            getVideoManager()?.seekTo(position)
        }
    }

    /**
     * Releases the render view and empties the whole media container.
     */
    open fun removeVideoContainer() {
        mTextureView?.releaseAll()
        mMediaViewContainer?.removeAllViews()
        mTextureView = null
    }

    /**
     * Restarts the countdown so the controls hide 3000 ms after the last call.
     */
    fun startDismissControlViewTimer() {
        removeCallbacks(mDismissControlTask)
        postDelayed(mDismissControlTask, 3000)
    }

    /**
     * Returns 0 when the manager throws or yields null.
     */
    fun getDuration(): Long {
        return try {
            getVideoManager()?.duration ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun exitDelay() {
        mPlayJob?.cancel()
        mPlayJob = null
    }

    /**
     * Releases the players, cancels a pending delayed start, hides loading and cancels any
     * scheduled retry.
     */
    fun stopPlay(cancelThumbnail: Boolean = true) {
        if (cancelThumbnail) {
            mImageLoadManager?.cancelThumbnailLoad()
        }
        releaseVideos()
        exitDelay()
        mMediaViewContainer?.hideLoading()
        cancelRetryPlay()
    }

    /**
     * The bitmap is kept while paused because the pause cover may still be showing it.
     */
    fun releasePauseCover() {
        try {
            Log.d(TAG, "releasePauseCover: ")
            if (mPauseCoverBitmap?.isRecycled == false && mCurrentState != CURRENT_STATE_PAUSE) {
                mPauseCoverBitmap?.recycle()
                mPauseCoverBitmap = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun cancelDismissControlViewTimer() {
        removeCallbacks(mDismissControlTask)
    }

    override fun onBackFullscreen() {
        Log.d(TAG, "onBackFullscreen: ")
    }


    /**
     * Outside PLAYING and PAUSE, returns the saved position or 0. Otherwise it prefers a positive
     * live position and falls back to the saved one.
     */
    fun getCurrentPositionWhenPlaying(): Long {
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE) {
            return if (mCurrentPlayPosition > 0) mCurrentPlayPosition else 0
        }
        var time = 0L
        try {
            val position = getVideoManager()?.currentPosition
            if (position != null && position > 0) {
                return position
            }
            time = mCurrentPlayPosition
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return time
    }

    /**
     * Cancels any pending retry first, so only one is ever scheduled.
     */
    fun startRetryPlay(needTimeout: Boolean = true) {
        cancelRetryPlay()
        val delayInMillis =
            if (needTimeout) 1000L else 0L
        postDelayed(mRetryPlayTask, delayInMillis)
    }


    /**
     * Posts to the main looper, then either releases the players or pauses through the current
     * listener, depending on mReleaseWhenLossAudio.
     */
    fun onLossAudio() {
        Handler(Looper.getMainLooper()).post {
            if (mReleaseWhenLossAudio) {
                releaseVideos()
            } else {
                getVideoManager()?.listener()?.onVideoPause()
            }
        }

    }

    /**
     * Pauses through the manager's current listener, which may be another view.
     */
    fun onLossTransientAudio() {
        getVideoManager()?.listener()?.onVideoPause()
    }

    /**
     * Stops the pause-cover polling chain.
     */
    fun stopLoadPauseCover() {
        removeCallbacks(mCoverLoadTask)
    }

    fun setVideoStateListener(listener: VideoStateListener) {
        this.mVideoStateListener = listener
    }

}
