/*
 * Wraps whichever render view the player uses behind one object. addView picks a MediaCodec
 * texture view or a GL view by the render type and keeps the returned IQuasalorRenderView in
 * mShowView, and every other member forwards to it. Each forwarding call checks mShowView for null
 * first, so calls made before addView do nothing and the size getters report 0. The companion's
 * addToParent is the shared step that centers a newly created view inside a FrameLayout container.
 */
package com.lornenex.video.player.render

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.lornenex.video.player.listener.OnFpsChangeListener
import com.lornenex.video.player.render.listener.IYQSurfaceListener
import com.lornenex.video.player.render.mediacodec.QuasalorMediaCodecTextureView
import com.lornenex.video.player.utils.MeasureHelper
import com.lornenex.video.player.utils.YQVideoType

class QuasalorRenderView {
    companion object {
        /**
         * Show type 0 fills the container in both directions; any other show type wraps content,
         * leaving the view to size itself from its own measure.
         */
        private val textureParams: Int
            get() = if (YQVideoType.getShowType() != 0) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT


        /**
         * Adds nothing when the container is null or not a FrameLayout, so the render view then
         * stays detached. The same size value is used for width and height, and centering keeps a
         * wrapped view in the middle of the container.
         */
        fun addToParent(textureViewContainer: ViewGroup?, render: View) {
            if (textureViewContainer != null && textureViewContainer is FrameLayout) {
                val layoutParams = textureParams
                val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(layoutParams, layoutParams)
                params.gravity = Gravity.CENTER
                textureViewContainer.addView(render, params)
            }
        }


    }

    private var mShowView: com.lornenex.video.player.render.IQuasalorRenderView? = null


    /**
     * Both factories receive the same container and listeners, so the caller's listeners are wired
     * the same way whichever view is chosen.
     */
    fun addView(
        context: Context, textureViewContainer: ViewGroup?, surfaceListener: IYQSurfaceListener,
        videoParamsListener: MeasureHelper.MeasureFormVideoParamsListener,
    ) {
        // render type 1 uses the MediaCodec texture view, anything else the GL view
        mShowView = if (YQVideoType.getRenderType() == 1) {
            QuasalorMediaCodecTextureView.addTextureView(context, textureViewContainer, videoParamsListener, surfaceListener)
        } else {
            QuasalorVideoGLView.addGLView(context, textureViewContainer, videoParamsListener, surfaceListener)
        }
    }


    val height: Int
        get() {
            // Reports 0 until a render view exists, so layout code reading the size before addView
            // gets an empty size rather than failing.
            return if (mShowView != null && mShowView!!.getRenderView() != null) {
                mShowView!!.getRenderView()!!.height

            } else 0
        }

    val showView: View?
        get() = if (mShowView != null) {
            mShowView!!.getRenderView()
        } else null

    val width: Int
        get() {
            return if (mShowView != null && mShowView!!.getRenderView() != null) {
                mShowView!!.getRenderView()!!.width
            } else 0
        }

    fun invalidate() {
        if (mShowView != null && mShowView!!.getRenderView() != null) {
            mShowView!!.getRenderView()!!.invalidate()
        }

    }

    val isMirror: Boolean
        get() = if (mShowView != null) {
            mShowView!!.isMirror()
        } else false

    fun onPause() {
        if (mShowView != null) {
            mShowView!!.onRenderPause()
        }
    }

    fun onResume() {
        if (mShowView != null) {
            mShowView!!.onRenderResume()
        }
    }


    fun releaseAll() {
        if (mShowView != null) {
            mShowView!!.releaseRenderAll()
        }
    }


    fun requestLayout() {
        if (mShowView != null && mShowView!!.getRenderView() != null) {
            mShowView!!.getRenderView()!!.requestLayout()
        }

    }

    /**
     * invalidate runs even when no view exists, where it has no effect; with a view, the redraw
     * follows the newly applied ratio.
     */
    fun setAspectRatio(width: Int, height: Int) {
        if (mShowView != null) {
            mShowView!!.setAspectRatio(width, height)
        }
        invalidate()
    }

    /**
     * Toggles rather than sets: it flips the current mirror state and returns the state read back
     * afterwards, so false becomes true. With no view it changes nothing and returns false.
     */
    fun setMirror(): Boolean {
        if (mShowView != null) {
            mShowView!!.setMirror(!isMirror)
        }
        return isMirror
    }

    fun setOnFpsChangeListener(listener: OnFpsChangeListener?) {
        if (mShowView != null) {
            mShowView!!.setOnFpsChangeListener(listener)
        }

    }

    fun setPlayState(state: Int) {
        if (mShowView != null) {
            mShowView!!.setPlayState(state)
        }
    }

    /**
     * The callback is handed to the view; with no view it is never invoked, so the caller receives
     * neither a bitmap nor null.
     */
    fun taskShotPic(callBack: ((Bitmap?) -> Unit)?) {
        if (mShowView != null) {
            mShowView!!.taskShotPic(callBack)
        }
    }

}
