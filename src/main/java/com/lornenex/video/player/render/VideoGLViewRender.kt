/*
 * Shows video frames from a SurfaceTexture on a GLSurfaceView through PlanRenderer. When the GL
 * surface is created it builds the PlanRenderer and wraps the GLUtils texture in a SurfaceTexture,
 * whose Surface is handed to the listener for the player to draw into. Each onFrameAvailable flags
 * a pending update and feeds an fps estimate; the next onDrawFrame latches the frame with
 * updateTexImage, copies its transform, draws the quad and takes a screenshot if one was
 * requested. mUpdateSurface is guarded by synchronizing on this renderer because onFrameAvailable
 * may arrive on another thread, and releaseAll and setMirror queue their work onto the GL thread.
 */
package com.lornenex.video.player.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.GLES20
import android.util.Log
import android.view.Surface
import com.lornenex.video.player.listener.OnFpsChangeListener
import com.lornenex.video.player.utils.GLUtils
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import org.joml.Matrix4f

class VideoGLViewRender(
    private val context: Context
) : VideoGLViewBaseRender() {

    private var mSurface: SurfaceTexture? = null

    private var mFrameCount: Int = 0

    private var planRenderer: PlanRenderer? = null

    private val stMatrix = FloatArray(16)

    /**
     * 0 means no fps sample window has started yet.
     */
    private var mLastTimestamp: Long = 0

    private var mShotCallback: ((Bitmap?) -> Unit)? = null

    /**
     * Set by onFrameAvailable or by the refresh check in onDrawFrame, and cleared once
     * updateTexImage has run.
     */
    private var mUpdateSurface = false

    private var mTakeShotPic = false

    /**
     * Time of the last frame arrival or forced refresh; 0 until the first onDrawFrame sets a
     * baseline.
     */
    private var lastDrawTime: Long = 0

    /**
     * Once true, onDrawFrame returns before drawing anything.
     */
    private var isReleased = false

    private var mFpsChangeListener: OnFpsChangeListener? = null

    // 播放状态
    private var mPlayState = 0

    /**
     * 绘制平面图像
     */
    private fun drawPlan() {
        GLES20.glViewport(0, 0, mScreenWidth, mScreenHeight)
        // This ortho box leaves x and y unchanged, so the quad's ±1 corners fill the whole
        // viewport.
        val mvpMatrix = Matrix4f().ortho(
            -1.0f, 1.0f, -1.0f, 1.0f, -1.0f, 1.0f
        )

        planRenderer?.onDraw(mvpMatrix, stMatrix)
    }

    /**
     * 初始化各种渲染器
     */
    private fun initRenderers() {
        planRenderer = PlanRenderer(context)
        planRenderer?.onCreate()
    }

    private fun setupSurfaceTexture() {
        val textureId = GLUtils.getTextureId()
        mSurface = SurfaceTexture(textureId)
        mSurface?.setOnFrameAvailableListener(this)

        val surface = Surface(mSurface)
        sendSurfaceForPlayer(surface)
    }

    private fun statisticalFrameRate() {
        // Reports once every 120 frames: if 120 frames arrive over 4000 ms, fps = 1000 × 120 /
        // 4000 = 30. The first pass only starts the window, and the listener is called on
        // whichever thread delivers the frame.
        if (mFrameCount % 120 == 0) {
            val now = System.currentTimeMillis()
            if (mLastTimestamp > 0) {
                // 计算 fps
                val fps = (1000.0f * mFrameCount) / (now - mLastTimestamp)
                Log.d(TAG, "fps: $fps")
                mFpsChangeListener?.onFpsChanged(fps)
            }
            mFrameCount = 0
            mLastTimestamp = now
        }
        mFrameCount++
    }

    /**
     * 截图
     * @param gl GL10?
     */
    private fun takeBitmap(gl: GL10?) {
        // The request is cleared before capturing, so one takeShotPic gives one capture; it runs
        // after drawPlan, so it reads the frame just drawn.
        if (mTakeShotPic) {
            mTakeShotPic = false
            val w = mSurfaceView?.width ?: 0
            val h = mSurfaceView?.height ?: 0
            val bitmap: Bitmap? = createBitmapFromGLSurface(w, h, gl)
            mShotCallback?.invoke(bitmap)
        }
    }

    override fun onDrawFrame(gl: GL10?) {
        // Nothing is drawn until the texture is ready and the SurfaceTexture exists, or after
        // releaseAll has run.
        if (!GLUtils.textureIsReady() || mSurface == null || isReleased) {
            return
        }
        if (!mUpdateSurface) {
            val time = System.currentTimeMillis()
            // 暂停状态下超过800毫秒未刷新时，强制刷新surface
            if (lastDrawTime > 0) {
                // Forces a refresh only while mPlayState is 2; with the last frame at 1000 ms and
                // a draw at 1850 ms, the 850 ms gap is at least 800, so updateTexImage runs
                // anyway.
                if ((time - lastDrawTime >= 800) && mPlayState == 2) {
                    lastDrawTime = System.currentTimeMillis()
                    mUpdateSurface = true
                    Log.w(TAG, "长时间未刷新视频")
                }
            } else {
                lastDrawTime = System.currentTimeMillis()
            }
        }
        // Locks the same monitor as onFrameAvailable, so a frame flagged while the flag is being
        // checked waits and is not lost.
        synchronized(this) {
            if (mUpdateSurface) {
                mSurface?.updateTexImage()
                mSurface?.getTransformMatrix(stMatrix)
                mUpdateSurface = false
            }
        }
        // 清屏
        GLES20.glClearColor(0f, 0f, 0f, 1.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)


        drawPlan()

        takeBitmap(gl)

        // Blocks until all GL commands queued for this frame have completed.
        GLES20.glFinish()
    }

    override fun onFrameAvailable(surface: SurfaceTexture?) {
        // Each new frame restarts the 800 ms refresh timer in onDrawFrame.
        lastDrawTime = System.currentTimeMillis()
        synchronized(this) {
            mUpdateSurface = true
        }
        statisticalFrameRate()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // Stored so drawPlan sets the full viewport on every frame.
        mScreenWidth = width
        mScreenHeight = height
        planRenderer?.onSurfaceChanged(width, height)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        // The PlanRenderer is built first, then the SurfaceTexture is set up and its Surface is
        // sent on to the player.
        initRenderers()
        setupSurfaceTexture()
    }

    override fun releaseAll() {
        // Runs on the GL thread; GL objects are freed only if a context is current there, while
        // the SurfaceTexture is released either way.
        mSurfaceView?.queueEvent {
            try {
                if (EGL14.eglGetCurrentContext() != EGL14.EGL_NO_CONTEXT) {
                    GLUtils.releaseTexture()
                    planRenderer?.release()
                }
                mSurface?.release()
                mSurface = null
                isReleased = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setMirror(mirrorEnable: Boolean) {
        // Queued so the flag changes on the GL thread between draws.
        mSurfaceView?.queueEvent { planRenderer?.setMirror(mirrorEnable) }
    }

    fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        // Called directly on the caller's thread; before onSurfaceCreated planRenderer is null and
        // the size is dropped.
        planRenderer?.onVideoSize(videoWidth, videoHeight)
    }

    /**
     * 设置截图回调
     * @param shotCallback ((Bitmap?) -> Unit)?
     */
    fun taskShotPic(shotCallback: ((Bitmap?) -> Unit)?) {
        // Only stores the callback, which is later invoked on the GL thread with the captured
        // Bitmap or null.
        this.mShotCallback = shotCallback
    }

    /**
     * 设置帧率改变监听器
     * @param listener OnFpsChangeListener?
     */
    fun setOnFpsChangeListener(listener: OnFpsChangeListener?) {
        mFpsChangeListener = listener
    }

    /**
     * 设置播放状态
     * @param state Int 播放状态
     */
    fun setPlayState(state: Int) {
        // Read by the refresh check in onDrawFrame; only the value 2 allows a forced refresh.
        mPlayState = state
    }

    /**
     * 截图
     */
    fun takeShotPic() {
        // The capture happens in the next onDrawFrame that gets past its early return; until then
        // the request stays pending.
        mTakeShotPic = true
    }

    companion object {
        private const val TAG = "VideoGLViewRender"
    }
}
