/*
 * Runs two coroutine timers against a LiveViewContainer: a blinking record dot and an auto-hide
 * for the full-screen controls. The loops run on Default, and every view change switches to Main.
 * The stop methods cancel the jobs, and updateRecordAnim restarts the blink from a stopped state.
 */
package com.quasalor.calverel.ui.live

import android.view.View
import com.quasalor.calverel.bean.LiveViewContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LiveViewAnimManager(private val viewHolder: LiveViewContainer?) {

    private var timerJob: Job? = null
    private var recordAnimJob: Job? = null
    /**
     * The blink loop reads this flag to decide when to stop; start sets it to true and stop sets
     * it to false.
     */
    private var recording = false

    fun updateRecordAnim(recording: Boolean) {
        stopRecordAnim()
        if (recording) {
            startRecordAnim()
        }
    }

    fun startRecordAnim() {
        if (recordAnimJob?.isActive == true) return
        recording = true
        recordAnimJob = CoroutineScope(Dispatchers.Default).launch(Dispatchers.Default) {
            var loop = true
            while (loop) {
                if (!recording) {
                    withContext(Dispatchers.Main) {
                        viewHolder?.ivRecordStateDot?.alpha = 0f
                    }
                    loop = false
                    continue
                }
                withContext(Dispatchers.Main) {
                    viewHolder?.let {
                        // Flips the dot between fully shown and hidden once per second, so it is
                        // on for 1 s and off for 1 s.
                        it.ivRecordStateDot?.alpha = if (it.ivRecordStateDot?.alpha == 1f) 0f else 1f
                    }
                }
                // Cancellation thrown by delay is caught here, so the loop goes on to its next
                // check instead of ending at this line.
                try {
                    delay(1000)
                } catch (_: Exception) {
                }
            }
        }
    }

    fun startTimerControl() {
        // Acts only in full screen. Cancelling the previous timer makes each call restart the
        // five-second countdown before both controls are hidden.
        if (viewHolder?.isFullScreen == true) {
            timerJob?.cancel()
            timerJob = CoroutineScope(Dispatchers.Default).launch(Dispatchers.Default) {
                try {
                    delay(5000)
                    withContext(Dispatchers.Main) {
                        viewHolder?.mFullScreenTopControl?.visibility = View.GONE
                        viewHolder?.mFullScreenRightControl?.visibility = View.GONE
                    }
                } catch (_: Exception) {
                }
            }
            timerJob?.start()
        }
    }

    fun stopRecordAnim() {
        recording = false
        if (recordAnimJob?.isActive == true) {
            viewHolder?.ivRecordStateDot?.alpha = 0f
            recordAnimJob?.cancel()
        }
    }

    fun stopTimerControl() {
        if (timerJob?.isActive == true) {
            timerJob?.cancel()
        }
    }
}
