/*
 * Declares what a video render view must offer its player: the Android View to attach, surface
 * callbacks through an IYQSurfaceListener, sizing from the video's aspect, mirroring, pause,
 * resume and release of rendering, screenshots, frame-rate reports and the current play state.
 */
package com.lornenex.video.player.render

import android.graphics.Bitmap
import android.view.View
import com.lornenex.video.player.listener.OnFpsChangeListener
import com.lornenex.video.player.render.listener.IYQSurfaceListener
import com.lornenex.video.player.utils.MeasureHelper

interface IQuasalorRenderView {

    fun getRenderView(): View

    fun setISurfaceListener(iSurfaceListener: IYQSurfaceListener)

    fun getISurfaceListener(): IYQSurfaceListener?

    fun setAspectRatio(videoWidth: Int, videoHeight: Int)

    fun setVideoParamsListener(listener: MeasureHelper.MeasureFormVideoParamsListener)

    fun getSizeW(): Int

    fun getSizeH(): Int

    fun setMirror(mirrorEnable: Boolean)

    fun isMirror(): Boolean

    fun onRenderPause()

    fun onRenderResume()

    fun releaseRenderAll()

    /**
     * The callback takes a nullable Bitmap, so a capture can report null instead of an image.
     */
    fun taskShotPic(mShotListener: ((Bitmap?) -> Unit)?)

    fun setOnFpsChangeListener(mFpsChangeListener: OnFpsChangeListener?)

    fun setPlayState(playgState: Int)
}
