/*
 * Wraps a native-backed player whose control calls all go to UcamPlayerLib with this instance.
 * Events come back through the static postEventFromNative, which resolves the weakly held player
 * and posts the event to its EventHandler. Listener callbacks therefore run on the looper chosen
 * at construction, not on the posting thread. The handler maps event codes to the inherited notify
 * methods and caches the reported video size. Decoded YUV frames skip the handler and go straight
 * to the attached surface view, if there is one.
 */
package com.lornenex.calverel.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.lornenex.calverel.player.view.UCamGLSurfaceView
import java.lang.ref.WeakReference

private const val TAG = "UcamPlayer"

class UcamPlayer(context: Context) : AbstractUcamMediaPlayer() {

    companion object {

        // Event codes posted from the native player
        private const val MEDIA_VIDEO_PLAY_PREPARE = 1
        private const val MEDIA_VIDEO_PLAY_FAIL = 2
        private const val MEDIA_VIDEO_PLAY_START = 3
        private const val MEDIA_VIDEO_PLAY_STOP = 4
        private const val MEDIA_READ_TIMEOUT = 5
        private const val MEDIA_VIDEO_SIZE = 6

        // Option category constants
        const val OPT_CATEGORY_FORMAT = 1
        const val OPT_CATEGORY_CODEC = 2
        const val OPT_CATEGORY_SWS = 3
        const val OPT_CATEGORY_PLAYER = 4

        /**
         * The player is held only weakly, so an event that arrives after it has been collected is
         * dropped, and a null handler drops it as well.
         */
        @JvmStatic
        @Suppress("unused")
        private fun postEventFromNative(
            weakThiz: Any, what: Int, arg1: Int, arg2: Int,
            obj: Any?
        ) {
            (weakThiz as WeakReference<*>).get()?.let {
                it as UcamPlayer
                // what, arg1, arg2 and obj are carried unchanged into the Message for
                // handleMessage to decode.
                val msg = it.mEventHandler?.obtainMessage(what, arg1, arg2, obj)
                if (msg != null) {
                    it.mEventHandler?.sendMessage(msg)
                }
            }
        }
    }

    /**
     * While this is null, onCallRenderYUV discards frames.
     */
    var ucamGLSurfaceView: UCamGLSurfaceView? = null

    @AccessedByNative
    private var mNativeContext: Long = 0L
    /**
     * Null only if neither the constructing thread nor the main thread has a looper.
     */
    private var mEventHandler: EventHandler? = null

    init {
        // The work of the native libraries yqffmpeg and ucamplayer is done by UcamPlayerLib.
        // Callbacks go to the constructing thread's looper when it has one, otherwise to the main
        // looper.
        mEventHandler = if (Looper.myLooper() != null) {
            EventHandler(this, Looper.myLooper()!!)
        } else {
            Looper.getMainLooper()?.let {
                EventHandler(this, it)
            }
        }
        // Runs after the handler is assigned, so events posted during setup already have a target.
        native_setup(WeakReference(this), context)
    }

    override fun setDataSource(url: String) {
        _setDataSource(url)
    }

    override fun setOption(category: Int, key: String, value: String?) {
        _setOption(category, key, value)
    }

    override fun start() {
        _start()
    }

    override fun stop() {
        _stop()
    }

    override fun release() {
        _release()
        // Clearing after the native release means events still queued in the handler reach no
        // listener.
        resetListeners()
    }

    override fun requireConvert() {
        _requireConvert()
    }

    /**
     * Runs on the calling thread rather than through the event handler.
     */
    fun onCallRenderYUV(
        width: Int, height: Int,
        y: ByteArray, u: ByteArray, v: ByteArray
    ) {
        ucamGLSurfaceView?.setYUVData(width, height, y, u, v)
    }

    /**
     * Each underscore method forwards to UcamPlayerLib with this player as the first argument.
     */
    private fun native_setup(weakThiz: Any, context: Context) = UcamPlayerLib.setup(this, weakThiz)
    private fun _setDataSource(url: String) = UcamPlayerLib.setDataSource(this, url)
    private fun _setOption(category: Int, name: String, value: String?) = UcamPlayerLib.setOption(this, category, name, value)
    private fun _start() = UcamPlayerLib.start(this)
    private fun _stop() = UcamPlayerLib.stop(this)
    private fun _release() = UcamPlayerLib.release(this)
    private fun _requireConvert() = UcamPlayerLib.requireConvert(this)

    override fun getVideoWidth(): Int {
        return mVideoWidth
    }

    override fun getVideoHeight(): Int {
        return mVideoHeight
    }

    /**
     * Both stay 0 until a MEDIA_VIDEO_SIZE event is handled.
     */
    private var mVideoWidth = 0
    private var mVideoHeight = 0

    inner class EventHandler(
        private val ucamPlayer: UcamPlayer,
        looper: Looper
    ) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // While mNativeContext is 0, every queued event is discarded, including size updates.
            if (ucamPlayer.mNativeContext == 0L) {
                Log.w(TAG, "mediaplayer went away with unhandled events")
                return
            }
            // Codes outside 1 to 6 reach the else branch and are ignored.
            when (msg.what) {
                MEDIA_VIDEO_PLAY_PREPARE -> ucamPlayer.notifyOnPreparing()
                MEDIA_VIDEO_PLAY_START -> ucamPlayer.notifyOnPlaying()
                MEDIA_VIDEO_PLAY_STOP -> ucamPlayer.notifyPlayComplete()
                // The message's arg1 becomes onError's what, arg2 becomes its arg1, and obj
                // becomes its text.
                MEDIA_VIDEO_PLAY_FAIL -> ucamPlayer.notifyOnError(msg.arg1, msg.arg2, msg.obj?.toString())
                MEDIA_READ_TIMEOUT -> ucamPlayer.notifyOnTimeout()
                // For example, arg1=1920 and arg2=1080 make getVideoWidth return 1920 and
                // getVideoHeight return 1080 until the next size event.
                MEDIA_VIDEO_SIZE -> {
                    ucamPlayer.mVideoWidth = msg.arg1
                    ucamPlayer.mVideoHeight = msg.arg2
                }
                else -> Unit
            }
        }
    }
}
