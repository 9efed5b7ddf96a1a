/*
 * Base for GLSurfaceView renderers that also receive SurfaceTexture frame callbacks. It keeps the
 * screen size, the GLSurfaceView and a GLSurfaceListener for subclasses, and adds a helper that
 * reads the current framebuffer back as a Bitmap. sendSurfaceForPlayer posts to the main looper,
 * so a Surface created on the GL thread reaches the listener on the main thread. Subclasses supply
 * the renderer callbacks and releaseAll.
 */
package com.lornenex.video.player.render

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.GLException
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.view.Surface
import com.lornenex.video.player.render.listener.GLSurfaceListener
import java.nio.IntBuffer
import javax.microedition.khronos.opengles.GL10

abstract class VideoGLViewBaseRender : GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    var mScreenWidth: Int = 0
    var mScreenHeight: Int = 0

    private val mHandler = Handler(Looper.getMainLooper())

    var mSurfaceView: GLSurfaceView? = null

    var mSurfaceListener: GLSurfaceListener? = null

    /**
     * Needs the GL context current on the calling thread; returns null for a null gl or when
     * glReadPixels throws GLException.
     */
    fun createBitmapFromGLSurface(w: Int, h: Int, gl: GL10?): Bitmap? {
        if (gl == null) return null
        val bitmapBuffer = IntArray(w * h)
        val bitmapSource = IntArray(w * h)
        val intBuffer = IntBuffer.wrap(bitmapBuffer)
        intBuffer.position(0)
        try {
            gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer)
            var offset1: Int
            var offset2: Int
            for (i in 0 until h) {
                offset1 = i * w
                // glReadPixels fills rows bottom-up, so row i goes to row h-i-1; with w=2 and h=3,
                // row 0 lands at offset 4.
                offset2 = (h - i - 1) * w
                for (j in 0 until w) {
                    val texturePixel = bitmapBuffer[offset1 + j]
                    // Swaps the red and blue bytes while keeping alpha and green, turning the RGBA
                    // bytes, read as ints, into the ARGB order Bitmap.createBitmap expects.
                    val blue = (texturePixel shr 16) and 0xff
                    val red = (texturePixel shl 16) and 0x00ff0000
                    val pixel = (texturePixel and 0xff00ff00.toInt()) or red or blue
                    bitmapSource[offset2 + j] = pixel
                }
            }
            return Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888)
        } catch (e: GLException) {
            // 读取像素失败时返回null
        }
        return null
    }

    fun sendSurfaceForPlayer(surface: Surface) {
        mHandler.post {
            mSurfaceListener?.onSurfaceAvailable(surface)
        }
    }

    fun setSurfaceListener(surfaceListener: GLSurfaceListener?) {
        this.mSurfaceListener = surfaceListener
    }

    fun setSurfaceView(surfaceView: GLSurfaceView) {
        mSurfaceView = surfaceView
    }

    /**
     * 释放渲染资源
     */
    abstract fun releaseAll()
}
