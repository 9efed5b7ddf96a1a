/*
 * Renders video through OpenGL ES 2.0 by hosting a VideoGLViewRender inside a GLSurfaceView and
 * forwarding player commands such as mirror, play state, FPS listener, screenshots and release to
 * it. addGLView builds it in a fixed order: set the video params listener, then the surface
 * listener (which also registers this view as the renderer's GL surface listener), then install
 * the renderer, then attach to the container. Surfaces reported to onSurfaceAvailable are passed
 * on to the player's IYQSurfaceListener. Layout follows the ratio given to setAspectRatio, while
 * the video size read from the params listener on each measure is handed to the renderer.
 */
package com.lornenex.video.player.render

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.Surface
import android.view.View
import android.view.ViewGroup

import com.lornenex.video.player.listener.OnFpsChangeListener
import com.lornenex.video.player.render.listener.GLSurfaceListener
import com.lornenex.video.player.render.listener.IYQSurfaceListener
import com.lornenex.video.player.utils.MeasureHelper

import kotlin.jvm.JvmStatic

class QuasalorVideoGLView : GLSurfaceView, GLSurfaceListener, IQuasalorRenderView,
    MeasureHelper.MeasureFormVideoParamsListener {
    /**
     * These params methods let the view serve as a size source: video size and sample aspect ratio
     * come from the listener set by setVideoParamsListener, reading 0 when none is set, while
     * getSizeW and getSizeH report the view's own laid-out size.
     */
    override fun getCurrentVideoHeight(): Int {
        return mVideoParamsListener?.getCurrentVideoHeight() ?: 0
    }

    override fun getCurrentVideoWidth(): Int {
        return mVideoParamsListener?.getCurrentVideoWidth() ?: 0
    }

    override fun getSizeH(): Int {
        return height
    }

    override fun getSizeW(): Int {
        return width
    }

    override fun getVideoSarDen(): Int {
        return mVideoParamsListener?.getVideoSarDen() ?: 0
    }

    override fun getVideoSarNum(): Int {
        return mVideoParamsListener?.getVideoSarNum() ?: 0
    }


    /**
     * Ratio used by onMeasure, set only through setAspectRatio; a 0 in either value turns the
     * fitting off.
     */
    private var mVideoWidth: Int = 0
    private var mVideoHeight: Int = 0

    private var mIsMirror: Boolean = false
    private var mGLSurfaceListener: GLSurfaceListener? = null

    override fun getISurfaceListener(): IYQSurfaceListener? = mSurfaceListener

    override fun getRenderView(): View = this

    override fun isMirror(): Boolean = mIsMirror

    private var mVideoParamsListener: MeasureHelper.MeasureFormVideoParamsListener? = null
    override fun setVideoParamsListener(listener: MeasureHelper.MeasureFormVideoParamsListener) {
        mVideoParamsListener = listener
    }

    private var mSurfaceListener: IYQSurfaceListener? = null

    /**
     * Registers this view, not the caller's listener, with the renderer, so surface events pass
     * through onSurfaceAvailable before reaching surfaceListener.
     */
    override fun setISurfaceListener(surfaceListener: IYQSurfaceListener) {
        setOnSurfaceListener(this)
        mSurfaceListener = surfaceListener
    }

    private var mVideoGLViewRender: VideoGLViewRender? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // GLSurfaceView needs the client version chosen before setRenderer is called, which is why
        // installing the renderer is left to the later initRender step.
        setEGLContextClientVersion(2)
        mVideoGLViewRender = VideoGLViewRender(context)
        mVideoGLViewRender?.setSurfaceView(this)
    }

    /**
     * Runs on every measure pass so the renderer picks up video size changes; an exception from
     * the listener is printed and the measure continues.
     */
    private fun initRenderMeasure() {
        try {
            val videoWidth = mVideoParamsListener?.getCurrentVideoWidth() ?: 0
            val videoHeight = mVideoParamsListener?.getCurrentVideoHeight() ?: 0
            mVideoGLViewRender?.setVideoSize(videoWidth, videoHeight)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initRender() {
        // GLSurfaceView accepts setRenderer only once per view, so this must run a single time,
        // after init and after the listeners are set.
        setRenderer(mVideoGLViewRender)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width: Int = MeasureSpec.getSize(widthMeasureSpec)
        var height: Int = MeasureSpec.getSize(heightMeasureSpec)
        initRenderMeasure()
        // Fits the ratio inside the offered space. For 1080x1920 offered with a 16:9 ratio, 1080 <
        // 1920*16/9 = 3413, so height becomes 1080*9/16 = 607 and the view measures 1080x607;
        // integer division truncates.
        if ((mVideoWidth != 0) && (mVideoHeight != 0)) {
            if (width < height * mVideoWidth / mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth
            } else {
                width = height * mVideoWidth / mVideoHeight
            }
        }
        setMeasuredDimension(width, height)
    }

    /**
     * requestLayout comes first so the view re-measures with the current ratio; onPause and
     * onResume are GLSurfaceView's own calls that pause and resume its rendering thread.
     */
    override fun onRenderPause() {
        requestLayout()
        onPause()
    }

    override fun onRenderResume() {
        requestLayout()
        onResume()
    }

    override fun onSurfaceAvailable(surface: Surface?) {
        mSurfaceListener?.onSurfaceAvailable(surface)
    }

    fun releaseAll() {
        mVideoGLViewRender?.releaseAll()
    }

    override fun releaseRenderAll() {
        requestLayout()
        releaseAll()
    }

    override fun setAspectRatio(width: Int, height: Int) {
        mVideoWidth = width
        mVideoHeight = height
        requestLayout()
    }

    /**
     * Only a real change reaches the renderer, so repeated calls with the same state do no
     * renderer work.
     */
    override fun setMirror(state: Boolean) {
        if (mIsMirror != state) {
            mIsMirror = state
            mVideoGLViewRender?.setMirror(mIsMirror)
        }
    }

    override fun setOnFpsChangeListener(listener: OnFpsChangeListener?) {
        mVideoGLViewRender?.setOnFpsChangeListener(listener)
    }


    fun setOnSurfaceListener(surfaceListener: GLSurfaceListener) {
        mGLSurfaceListener = surfaceListener
        if (mVideoGLViewRender != null) {
            mVideoGLViewRender?.setSurfaceListener(surfaceListener)
        }
    }

    override fun setPlayState(state: Int) {
        mVideoGLViewRender?.setPlayState(state)
    }

    /**
     * Stores the callback on the renderer first, then asks it to take the shot, so the callback is
     * in place before the capture is requested.
     */
    override fun taskShotPic(callBack: ((Bitmap?) -> Unit)?) {
        mVideoGLViewRender?.taskShotPic(callBack)
        mVideoGLViewRender?.takeShotPic()
    }



    companion object {
        @JvmStatic
        fun addGLView(
            context: Context,
            textureViewContainer: ViewGroup?,
            videoParamsListener: MeasureHelper.MeasureFormVideoParamsListener,
            gsySurfaceListener: IYQSurfaceListener
        ): QuasalorVideoGLView {
            // Clears any earlier render view so the container holds only the new one.
            if (textureViewContainer != null && textureViewContainer.childCount > 0) {
                if (textureViewContainer != null) {
                    textureViewContainer.removeAllViews()
                }
            }
            // The order matters: both listeners are set before initRender installs the renderer,
            // and the view is attached last. If the container is not a FrameLayout, addToParent
            // leaves the view unattached, but it is still returned.
            val gsyVideoGLView: QuasalorVideoGLView = QuasalorVideoGLView(context)
            gsyVideoGLView.setVideoParamsListener(videoParamsListener)
            gsyVideoGLView.setISurfaceListener(gsySurfaceListener)
            gsyVideoGLView.initRender()
            QuasalorRenderView.addToParent(textureViewContainer, gsyVideoGLView)
            return gsyVideoGLView
        }
    }

}
