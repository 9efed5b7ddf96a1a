/*
 * Holds shared state for a live preview session in a lazily created, process-wide singleton.
 * Callers read and change the fields on the object from getInstance(). The companion reset()
 * clears those fields and drops the instance, so the next getInstance() builds a fresh one.
 */
package com.quasalor.calverel.bean

import com.lornenex.calverel.app.device.bean.ExtendPreviewInfo

data class LivePreviewDataInfo(
    var extendPreviewInfo: ExtendPreviewInfo? = null,
    var isMultiCamera: Boolean = false,
    var liveUrl: String? = null,
    var requireTcp: Int = 0,
    var isShowLogo: Boolean = false,
    var isRecording: Boolean = false,
    var isAudioEnable: Boolean = false,
    var isShowGuides: Boolean = false,
    var sdCardState: Int = 0,
    var resolutionStr: String = "",
) {
    fun reset() {
        this.extendPreviewInfo = null
        this.isMultiCamera = false
        this.liveUrl = null
        this.requireTcp = 0
        this.isShowLogo = false
        this.isRecording = false
        this.isAudioEnable = false
        this.isShowGuides = false
        this.sdCardState = 0
        this.resolutionStr = ""
    }

    companion object {
        /**
         * Volatile makes a write from the synchronized block visible to threads that read instance
         * outside the lock.
         */
        @Volatile
        private var instance: LivePreviewDataInfo? = null

        fun getInstance(): LivePreviewDataInfo {
            return instance ?: synchronized(this) {
                instance ?: LivePreviewDataInfo().also { instance = it }
            }
        }

        fun reset() {
            instance?.reset()
            instance = null
        }
    }
}
