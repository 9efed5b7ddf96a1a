/*
 * Provides a TextureView that hands a Surface to an outside producer, such as a MediaCodec
 * decoder, and shows what that producer draws. addTextureView sets the surface listener and the
 * video-params listener before the view goes into its container. After that, the TextureView
 * callbacks create or reuse one saved SurfaceTexture and its Surface, and pass each event on to
 * the IYQSurfaceListener. The saved texture lives until releaseRenderAll frees it. setAspectRatio
 * feeds onMeasure, and every frame update counts toward an fps figure sent to the
 * OnFpsChangeListener.
 */
package com.lornenex.video.player.render.mediacodec

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.lornenex.video.player.listener.OnFpsChangeListener
import com.lornenex.video.player.render.IQuasalorRenderView
import com.lornenex.video.player.render.QuasalorRenderView
import com.lornenex.video.player.render.listener.IYQSurfaceListener
import com.lornenex.video.player.utils.MeasureHelper

// 基于MediaCodec或外部数据实现Surface的渲染View
class QuasalorMediaCodecTextureView : TextureView,
    TextureView.SurfaceTextureListener, IQuasalorRenderView,
    MeasureHelper.MeasureFormVideoParamsListener {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    companion object {
        private const val TAG = "MediaCodecTexture"

        /**
         * Clears any views already in the container, then builds a view whose listeners are set
         * before QuasalorRenderView.addToParent runs, so the listeners are in place before the
         * surface can become available.
         */
        @JvmStatic
        fun addTextureView(
            context: Context,
            textureViewContainer: ViewGroup?,
            videoParamsListener: MeasureHelper.MeasureFormVideoParamsListener,
            surfaceListener: IYQSurfaceListener
        ): QuasalorMediaCodecTextureView {
            // Elvis binds tighter than the comparison, so a null container counts as zero children
            // and nothing is removed.
            if (textureViewContainer?.childCount ?: 0 > 0) {
                textureViewContainer?.removeAllViews()
            }
            return QuasalorMediaCodecTextureView(context = context).apply {
                this.setISurfaceListener(surfaceListener)
                this.setVideoParamsListener(videoParamsListener)
                QuasalorRenderView.addToParent(textureViewContainer, this)
            }
        }
    }

    /**
     * The first SurfaceTexture the view receives, kept so that it and the Surface wrapping it are
     * reused when the view is attached again; null until the first availability callback and again
     * after releaseRenderAll.
     */
    private var mSaveTexture: SurfaceTexture? = null
    private var mSurface: Surface? = null //保存Surface
    private var mSurfaceListener: IYQSurfaceListener? = null
    private var mVideoParamsListener: MeasureHelper.MeasureFormVideoParamsListener? = null
    private var mVideoWidth = 0
    private var mVideoHeight = 0
    private var mFpsChangeListener: OnFpsChangeListener? = null
    private var mFrameCount = 0 // 用于统计帧数
    private var mLastTimestamp = 0L // 用于存储上次的时戳

    private fun init() {
    }


    /**
     * Every 120 frames, works out fps from the time since the last checkpoint; the first call only
     * records a start time because mLastTimestamp is still 0. Example: 120 frames over 2000 ms
     * give 120 * 1000 / 2000 = 60 fps, then the count and the timestamp start over.
     */
    private fun statisticalFrameRate() {
        if (mFrameCount % 120 == 0) {
            val currentTime = System.currentTimeMillis()
            if (mLastTimestamp > 0) {
                val fps: Float

                val delta = currentTime - mLastTimestamp
                fps = 1.0f * mFrameCount * 1000 / delta

                Log.d(TAG, "fps: $fps")

                mFpsChangeListener?.onFpsChanged(fps)
            }
            mFrameCount = 0
            mLastTimestamp = currentTime
        }
        mFrameCount++
    }


    override fun setPlayState(state: Int) {

    }

    /**
     * Stores the video size for the next measure pass; a zero in either value makes onMeasure
     * simply fill the given spec.
     */
    override fun setAspectRatio(videoWidth: Int, videoHeight: Int) {
        mVideoWidth = videoWidth
        mVideoHeight = videoHeight
    }


    /**
     * Returns the view's laid-out size, not the video's; it is 0 before layout, and taskShotPic
     * treats that as no picture.
     */
    override fun getSizeW(): Int {
        return width
    }

    override fun getSizeH(): Int {
        return height
    }

    override fun setVideoParamsListener(listener: MeasureHelper.MeasureFormVideoParamsListener) {
        this.mVideoParamsListener = listener
    }

    //播放宽度
    override fun getCurrentVideoWidth(): Int {
        // Each video query defers to the video-params listener and yields 0 when none is set.
        return mVideoParamsListener?.getCurrentVideoWidth() ?: 0
    }

    //播放高度
    override fun getCurrentVideoHeight(): Int {
        return mVideoParamsListener?.getCurrentVideoHeight() ?: 0
    }

    //播放宽高比 num/den
    override fun getVideoSarNum(): Int {
        return mVideoParamsListener?.getVideoSarNum() ?: 0
    }

    override fun getVideoSarDen(): Int {
        return mVideoParamsListener?.getVideoSarDen() ?: 0
    }

    /** ------------------------------------surface监听回调-------------------------------------------*/
    override fun setISurfaceListener(surfaceListener: IYQSurfaceListener) {
        // Registers this view for the TextureView callbacks, so no surface events reach the
        // listener before this call.
        surfaceTextureListener = this
        mSurfaceListener = surfaceListener
    }

    override fun getISurfaceListener(): IYQSurfaceListener? = mSurfaceListener

    /**
     * On the first availability, wraps the new texture in a Surface and keeps both; on later ones,
     * points the view back at the saved texture so the producer keeps drawing into the Surface it
     * already holds.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (mSaveTexture == null) {
            mSaveTexture = surface
            mSurface = Surface(mSaveTexture)
            mSurfaceListener?.onSurfaceAvailable(mSurface)
        } else {
            surfaceTexture = mSaveTexture!!
            mSurfaceListener?.onSurfaceAvailable(mSurface) //复用surface
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        mSurfaceListener?.onSurfaceSizeChanged(mSurface, width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        mSurfaceListener?.onSurfaceDestroyed(mSurface)
        // Returning false stops TextureView from releasing the saved texture, which lets
        // onSurfaceTextureAvailable reuse it; mSaveTexture is null only before the first save or
        // after releaseRenderAll.
        return mSaveTexture == null //已保存texture时返回false,不释放texture
    }

    /**
     * Runs once per new frame, which makes it the frame counter behind the fps figure.
     */
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        mSurfaceListener?.onSurfaceUpdated(mSurface)
        // 统计帧率
        statisticalFrameRate()
    }

    override fun setOnFpsChangeListener(onFpsChangeListener: OnFpsChangeListener?) {
        this.mFpsChangeListener = onFpsChangeListener
    }


    /** -----------------------------屏幕适配尺寸-------------------------------*/

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Fits the video inside the given sizes at its own ratio. Example: specs 1080 x 1920 and
        // video 1920 x 1080 give 1920 * 1920 / 1080 = 3413, which is more than 1080, so width
        // limits and height becomes 1080 * 1080 / 1920 = 607 by integer division.
        val widthSpec = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpec = MeasureSpec.getSize(heightMeasureSpec)
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            setMeasuredDimension(widthSpec, heightSpec)
            return
        }
        if (widthSpec < heightSpec * mVideoWidth / mVideoHeight) {
            setMeasuredDimension(widthSpec, widthSpec * mVideoHeight / mVideoWidth)
        } else {
            setMeasuredDimension(heightSpec * mVideoWidth / mVideoHeight, heightSpec)
        }
    }


    override fun getRenderView(): View = this

    override fun onRenderResume() {}

    override fun onRenderPause() {}

    /**
     * Releases the Surface before the texture it wraps and clears both, so the next availability
     * callback starts again with a new texture.
     */
    override fun releaseRenderAll() {
        mSurface?.release()
        mSurface = null
        mSaveTexture?.release()
        mSaveTexture = null
    }

    /** -------------------------------------镜像----------------------------------------*/

    override fun setMirror(mirror: Boolean) {
        // A negative x scale flips the drawn frame horizontally; isMirror reads the same property
        // back.
        scaleX = if (mirror) -1f else 1f
    }

    override fun isMirror() = scaleX == -1f


    /** ----------------------------截图---------------------------------*/

    override fun taskShotPic(callBack: ((Bitmap?) -> Unit)?) {
        // With no laid-out size no bitmap can be made, so the callback gets null.
        if (getSizeW() <= 0 || getSizeH() <= 0) {
            callBack?.let { it(null) }
            return
        }
        // getBitmap copies the current frame into this view-sized ARGB_8888 bitmap, which is then
        // handed to the callback.
        val bitmap = Bitmap.createBitmap(
            getSizeW(),
            getSizeH(),
            Bitmap.Config.ARGB_8888
        )
        callBack?.let {
            it(getBitmap(bitmap))
        }
    }

}
