/*
 * Passes MediaStore external file changes to a callback and drops a repeat of the same URI inside
 * a 3-second window. register watches the external files URI and its descendants, and unregister
 * detaches the observer. The window is kept by lastUri, which a delayed Runnable on the same
 * handler clears.
 */
package com.lornenex.calverel.app.device.impl

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

class MediaFileObserver(
    private val handler: Handler = Handler(Looper.getMainLooper()),
    private val fileChangeCallback: (Uri?) -> Unit
) :
    ContentObserver(handler) {

    /**
     * Only the latest forwarded URI is kept, so A, then B, then A again forwards all three. It
     * starts as null, so a change with a null uri is ignored unless another uri was forwarded
     * within the window.
     */
    private var lastUri: Uri? = null

    private val resetRunnable = Runnable {
        lastUri = null
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        // 防重逻辑：如果当前 URI 与上次相同则忽略
        if (lastUri == uri) return

        lastUri = uri
        fileChangeCallback.invoke(uri)

        // 延迟重置 lastUri（例如 3 秒内不重复）
        scheduleReset()
    }

    private fun scheduleReset() {
        // Removing the pending reset first restarts the window from the latest forwarded change.
        // For example, B forwarded at 2 s clears lastUri at 5 s, not at 3 s.
        handler.removeCallbacks(resetRunnable)
        handler.postDelayed(resetRunnable, 3000L) // 3 秒防重窗口
    }

    companion object {
        @JvmStatic
        fun register(context: Context, observer: MediaFileObserver) {
            // Passing true also delivers changes for URIs below the external files URI.
            context.contentResolver.registerContentObserver(
                MediaStore.Files.getContentUri("external"),
                true,
                observer
            )
        }

        @JvmStatic
        fun unregister(context: Context, observer: MediaFileObserver) {
            context.contentResolver.unregisterContentObserver(observer)
        }
    }
}
