package com.quasalor.calverel.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import app.resources.AppResources
import com.quasalor.calverel.databinding.DialogVideoResolutionSetBinding
import com.lornenex.calverel.app.core.file.FileSizeFormatter
import kotlin.math.abs

/**
 * Dialog fragment for choosing the video resolution with a three-step seek bar
 */
class VideoResolutionSetFrag : DialogFragment(), SeekBar.OnSeekBarChangeListener {
    
    companion object {
        const val TAG = "VideoResolutionSetFrag"
        const val ARG_RESOLUTION_INDEX = "resolution_index"
        const val ARG_VIDEO_BITRATE = "video_bitrate"
        const val ARG_DURATION = "duration"
        const val ARG_SOUND_SWITCH = "sound_switch"
        const val ARG_VIDEO_SIZE = "video_size"
        
        // Seek bar progress values for resolution indices 0, 1 and 2
        @JvmField
        val RESOLUTION_STEPS = arrayOf(0, 50, 100)
        
        /**
         * Packs every input into the arguments bundle so the values are restored when the fragment
         * is recreated.
         */
        @JvmStatic
        fun newInstance(
            resolutionIndex: Int,
            videoBitrate: Long,
            duration: Long,
            soundSwitch: Boolean,
            videoSize: Int
        ): VideoResolutionSetFrag {
            return VideoResolutionSetFrag().apply {
                arguments = Bundle().apply {
                    putInt(ARG_RESOLUTION_INDEX, resolutionIndex)
                    putLong(ARG_VIDEO_BITRATE, videoBitrate)
                    putLong(ARG_DURATION, duration)
                    putBoolean(ARG_SOUND_SWITCH, soundSwitch)
                    putInt(ARG_VIDEO_SIZE, videoSize)
                }
            }
        }
    }
    
    private var binding: DialogVideoResolutionSetBinding? = null
    /**
     * Held only in memory and not stored in the arguments, so it must be set again on any new
     * instance.
     */
    private var callback: ((resolutionIndex: Int, newBitrate: Double) -> Unit)? = null
    
    private var resolutionIndex: Int = 0
    private var videoBitrate: Long = 0
    private var duration: Long = 0
    private var soundSwitch: Boolean = false
    private var videoSize: Int = 0
    /**
     * Equals videoBitrate until updateFileSizeText recomputes it in onViewCreated.
     */
    private var estimatedBitrate: Double = 0.0
    
    /**
     * Set callback invoked when the dialog is dismissed
     * @param callback Function that takes selected resolution index and estimated bitrate
     */
    fun setCallback(callback: ((resolutionIndex: Int, newBitrate: Double) -> Unit)?) {
        this.callback = callback
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Indexes RESOLUTION_STEPS in onViewCreated, so it must be 0, 1 or 2.
        resolutionIndex = requireArguments().getInt(ARG_RESOLUTION_INDEX, 0)
        videoBitrate = requireArguments().getLong(ARG_VIDEO_BITRATE, 0)
        duration = requireArguments().getLong(ARG_DURATION, 0)
        soundSwitch = requireArguments().getBoolean(ARG_SOUND_SWITCH)
        videoSize = requireArguments().getInt(ARG_VIDEO_SIZE, 0)
        estimatedBitrate = videoBitrate.toDouble()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = AppResources.Style.DialogAnimation
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogVideoResolutionSetBinding.inflate(inflater, container, false)
        return binding?.root
    }
    
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reports the current index and bitrate on every dismissal, including when the selection
        // was never changed.
        callback?.invoke(resolutionIndex, estimatedBitrate)
    }
    
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { adjustDialogPosition() }

    override fun onResume() {
        super.onResume()
        // Color 0 is fully transparent, so only the inflated layout's own background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        
        // Keep the dialog anchored to the bottom on every layout pass
        dialog?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onPause() {
        dialog?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        super.onPause()
    }
    
    private fun adjustDialogPosition() {
        val rect = Rect()
        dialog?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        binding?.seekBar?.setOnSeekBarChangeListener(this)
        // The listener is already attached, but onProgressChanged does nothing, so this write has
        // no other effect.
        binding?.seekBar?.progress = RESOLUTION_STEPS[resolutionIndex]
        binding?.seekBar?.setTargetIndex(resolutionIndex)
        updateFileSizeText()
    }
    
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }
    
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // User started dragging
    }
    
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // User stopped dragging - snap to nearest step
        val progress = seekBar?.progress ?: 0
        
        // Find nearest step (0, 50, 100)
        var nearestStep = RESOLUTION_STEPS[0]
        var nearestIndex = 0
        // Ties keep the lower index because only a strictly smaller distance replaces it; progress
        // 25 gives index 0. Progress 60 gives distances 60, 10 and 40, so index 1.
        var minDiff = abs(progress - RESOLUTION_STEPS[0])
        
        for (i in 1 until RESOLUTION_STEPS.size) {
            val diff = abs(progress - RESOLUTION_STEPS[i])
            if (diff < minDiff) {
                minDiff = diff
                nearestStep = RESOLUTION_STEPS[i]
                nearestIndex = i
            }
        }
        
        // Snap to nearest step
        seekBar?.progress = nearestStep
        resolutionIndex = nearestIndex
        binding?.seekBar?.setTargetIndex(nearestIndex)
        
        // Update file size text when resolution changes
        updateFileSizeText()
    }
    
    /**
     * Update estimated bitrate and file size display
     * Formula: fileSize = estimatedBitrate / 8 * durationInSeconds
     * For resolution changes, estimatedBitrate is scaled by the target pixel count relative to videoSize
     */
    private fun updateFileSizeText() {
        // Calculate estimated bitrate based on resolution
        // Without sound, 64000 is added to the base bitrate
        val baseBitrate = videoBitrate + if (soundSwitch) 0 else 64000
        // With baseBitrate 8,064,000 and videoSize 2,073,600, index 1 gives 8,064,000 × 921,600 /
        // 2,073,600 = 3,584,000. A videoSize of 0 makes this Double division return Infinity or
        // NaN rather than throw.
        estimatedBitrate = when (resolutionIndex) {
            0 -> baseBitrate.toDouble() // original bitrate
            1 -> baseBitrate.toDouble() * 921600 / videoSize // 1280*720
            else -> baseBitrate.toDouble() * 2073600 / videoSize // 1920*1080
        }
        
        // bitrate is in bits per second (bps)
        // duration is in milliseconds
        // Convert to seconds by dividing by 1000
        val durationInSeconds = duration / 1000
        // 3,584,000 bps × 90 s / 8 = 40,320,000 bytes.
        val videoSizeBytes = (estimatedBitrate * durationInSeconds / 8).toLong()
        
        // Convert bytes to readable format
        val sizeText = FileSizeFormatter.formatSize(videoSizeBytes)
        
        // The string resource needs exactly one format placeholder for sizeText.
        binding?.tvVideoSize?.text = requireContext().getString(AppResources.StringRes.video_edit_file_size).format(sizeText)
    }
}
