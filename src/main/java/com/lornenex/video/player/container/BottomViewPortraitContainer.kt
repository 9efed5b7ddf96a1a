/*
 * Switches the portrait bottom bar between a local-file bar and a remote-file bar. Each bar is
 * inflated from a ViewStub the first time it is shown and made visible again on later calls.
 * Showing one bar hides the other bar, if it is held. Every button goes to the one click listener
 * passed in; the sync button carries tag 1 and the download button tag 2, so the listener can read
 * those values from the view.
 */
package com.lornenex.video.player.container

import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatButton
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.video.player.R

/**
 * 视频播放界面Portrait的底栏控制类
 */

class BottomViewPortraitContainer {
    private var localControl: View? = null
    private var remoteControl: View? = null
    /**
     * Kept after inflation so that every later showLocalControl call can set its enabled state
     * again.
     */
    private var btnFileSync: AppCompatButton? = null

    fun showLocalControl(template: FileInfo?, stub: ViewStub?, clickListener: View.OnClickListener?) {
        // Hides the remote bar so that only one bar is visible at a time.
        remoteControl?.visibility = View.GONE
        // A ViewStub can be inflated only once, so later calls show the existing view again
        // instead. A stub still in its parent is a new layout's (after changeVideoView), so it is
        // inflated and bound even when a bar of the old layout is held.
        if (stub?.parent != null) {
            localControl = stub.inflate()?.apply {
                findViewById<AppCompatButton?>(R.id.btn_file_delete)?.setOnClickListener(clickListener)
                btnFileSync = findViewById<AppCompatButton?>(R.id.btn_file_sync)?.apply {
                    tag = 1
                    setOnClickListener(clickListener)
                }
                findViewById<AppCompatButton?>(R.id.btn_file_crop)?.apply {
                    setOnClickListener(clickListener)
                }
            }
        } else {
            stub?.visibility = View.VISIBLE
            localControl?.visibility = View.VISIBLE
        }
        // Without a stub or its context the sync button keeps its current state.
        val cageName = stub?.context?.packageName ?: return
        btnFileSync?.let {
            // Sync is enabled only when the local path contains the app package name, ignoring
            // case; a path under Android/data/<package>/ enables it, while a null template or path
            // dims it to half alpha and disables it.
            if (template?.localPath?.contains(cageName, true) == true) {
                it.isEnabled = true
                it.alpha = 1.0f
            } else {
                it.isEnabled = false
                it.alpha = 0.5f
            }
        }
    }

    fun showRemoteControl(template: FileInfo?, stub: ViewStub?, clickListener: View.OnClickListener?) {
        localControl?.visibility = View.GONE
        // Follows the same inflate-once rule as showLocalControl; this bar has no sync button to
        // update afterwards.
        if (stub?.parent != null) {
            remoteControl = stub.inflate()?.apply {
                findViewById<AppCompatButton?>(R.id.btn_file_delete)?.setOnClickListener(clickListener)
                findViewById<AppCompatButton?>(R.id.btn_file_download)?.apply {
                    tag = 2
                    setOnClickListener(clickListener)
                }
            }
        } else {
            stub?.visibility = View.VISIBLE
            remoteControl?.visibility = View.VISIBLE
        }
    }
}
