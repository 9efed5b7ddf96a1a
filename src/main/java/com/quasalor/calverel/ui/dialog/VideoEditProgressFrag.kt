/*
 * Runs a video crop export through the presenter and shows its progress in a bottom-anchored
 * dialog, as a bar and a percentage. Arguments packed by newInstance are read back in onCreate.
 * onViewCreated sizes the bar in whole seconds and starts cropVideo, after which progress arrives
 * through onVideoEditProgress and the end through onVideoEditComplete. A final progress item
 * marked -3 carries the exit state, and if the export finished in under a second the bar is
 * animated to full rather than jumping. Completion waits for that animation to stop, then
 * dismisses and reports through the listener, while cancel and errors report false.
 */
package com.quasalor.calverel.ui.dialog

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import androidx.core.os.BundleCompat
import app.resources.AppResources
import contract.VideoEditProgressView
import com.quasalor.calverel.databinding.DialogVideoEditProgressBinding
import com.quasalor.calverel.mvp.preview.edit.VideoCropPresenter
import com.quasalor.calverel.mvp.preview.edit.VideoEditButtonInfo
import com.lornenex.calverel.app.core.mvp.MvpDialogFragment
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.video.edit.ExecuteProgress
import com.lornenex.video.edit.YQMediaCrop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.quasalor.calverel.widget.ButtonRippleHelper

class VideoEditProgressFrag : MvpDialogFragment<VideoEditProgressView, VideoCropPresenter>(),
    VideoEditProgressView {
    private var binding: DialogVideoEditProgressBinding? = null
    private var fileInfo: FileInfo? = null
    /**
     * Start and end of the cut in milliseconds, so their difference divided by MS_PER_SECOND gives
     * the clip length in seconds.
     */
    private var beforeDuration: Long = 0
    private var afterDuration: Long = 0
    private var buttonList: ArrayList<VideoEditButtonInfo>? = null
    private var animator: ValueAnimator? = null

    private var onCompleteListener: ((isCancel: Boolean) -> Unit)? = null
    /**
     * Only passed through to cropVideo.
     */
    private var videoBitrate = 0.0

    /**
     * 取消、完成或出错后会调用：导出成功时参数为true，取消或出错时为false
     */
    fun setOnCompleteListener(listener: (Boolean) -> Unit) {
        this.onCompleteListener = listener
    }

    override fun createPresenter(): VideoCropPresenter {
        return VideoCropPresenter(requireContext())
    }

    /**
     * Dismisses at once without waiting for any running progress animation, then reports false to
     * the listener.
     */
    override fun showError(code: Int, msg: String?, throwable: Throwable?) {
        throwable?.printStackTrace()
        dismissAllowingStateLoss()
        onCompleteListener?.invoke(false)
    }

    override fun setLoading(code: Int, loading: Boolean) {

    }

    override fun showStatus(code: Int, isEmpty: Boolean, status: Int) {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key is a literal here and in newInstance, so the two must stay the same.
        fileInfo = BundleCompat.getParcelable(
            requireArguments(),
            "file_info",
            FileInfo::class.java
        )
        beforeDuration = requireArguments().getLong(KEY_BEFORE_DURATION)
        afterDuration = requireArguments().getLong(KEY_AFTER_DURATION)
        buttonList = BundleCompat.getParcelableArrayList(
            requireArguments(),
            KEY_BUTTON_LIST,
            VideoEditButtonInfo::class.java
        )
        videoBitrate = requireArguments().getDouble(KEY_VIDEO_BITRATE)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = AppResources.Style.DialogAnimation
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogVideoEditProgressBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Dropping the reference also ends the polling loop in onVideoEditComplete, because
     * animator?.isRunning is then null rather than true.
     */
    override fun onDestroy() {
        super.onDestroy()
        animator = null
    }

    /**
     * Re-applies bottom gravity on every global layout pass of the decor view, so the dialog stays
     * pinned to the bottom edge.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val size = Rect()
        dialog?.window?.decorView?.getWindowVisibleDisplayFrame(size)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onResume() {
        super.onResume()
        // A transparent window background lets only the inflated layout show, laid out at full
        // width and its own height.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onPause() {
        // Removed here because onResume adds it again, so registrations stay paired and do not
        // pile up.
        dialog?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        binding?.btnCancel?.also {
            ButtonRippleHelper.applyRipple(it)
        }
        // Stops the crop in the presenter before dismissing, then reports false.
        binding?.btnCancel?.setOnClickListener {
            presenter.cancelCrop()
            dismiss()
            onCompleteListener?.invoke(false)
        }
        // Integer division truncates. For example, before 2000 and after 12500 give 10500 / 1000 =
        // 10.
        binding?.videoEditProgressBar?.max =
            ((afterDuration - beforeDuration) / MS_PER_SECOND).toInt()
        // Taken just before the export starts so that the final -3 item can measure how long the
        // export ran.
        startTime = System.currentTimeMillis()
        // Throws if the arguments lacked the file or button list. newInstance always supplies
        // both.
        presenter.cropVideo(fileInfo!!, beforeDuration, afterDuration, buttonList!!, videoBitrate)
    }
    private var startTime: Long = -1

    // The last item carries ffmpeg's exit code in state; anything but 0 is a failed export.
    private var exportFailed = false

    @SuppressLint("SetTextI18n")
    override fun onVideoEditProgress(progressInfo: ExecuteProgress) {
        if (progressInfo.progress == -3) {
            exportFailed = progressInfo.state != 0
            val totalTime = System.currentTimeMillis() - startTime
            // For a fast export, for example totalTime 400 with max 10, the bar runs from 0 to 10
            // over 400 ms. Slower exports set it to max directly.
            if (totalTime < 1000) {
                //进度
                animator =
                    ValueAnimator.ofInt(0, binding?.videoEditProgressBar?.max ?: 100).setDuration(totalTime)
                        .also {
                            it.interpolator = LinearInterpolator()
                        }
                animator?.addUpdateListener {
                    // ofInt yields Int values, read here through their string form.
                    val progress = it.animatedValue.toString().toInt()
                    binding?.videoEditProgressBar?.progress = progress
                    val max = binding?.videoEditProgressBar?.max ?: 100
                    Log.d("TAG", "onVideoEditProgress: $max,$progressInfo")
                    // For example, progress 3 with max 10 gives 3.0 / 10 * 100 = 30%.
                    val percent = (progress * 1.0 / max * 100).toInt()
                    binding?.tvPercentage?.text = "$percent%"
                }
                animator?.start()
            } else {
                binding?.videoEditProgressBar?.progress = binding?.videoEditProgressBar?.max ?: 100
            }
        } else {
            // Non-final items set the bar straight from the reported value. ProgressBar clamps the
            // bar to 0..max, but the percentage text below is not clamped.
            binding?.videoEditProgressBar?.progress = progressInfo.progress
            val max = binding?.videoEditProgressBar?.max ?: 100
            Log.d("TAG", "onVideoEditProgress: $max,$progressInfo")
            val percent = (progressInfo.progress * 1.0 / max * 100).toInt()
            binding?.tvPercentage?.text = "$percent%"
        }
    }

    override fun onVideoEditComplete() {
        // Runs off the main thread so that the reset and the polling do not block the UI.
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            YQMediaCrop.reset()
            if (animator!=null){
                // Polls every 5 ms until the fast-export animation ends, so the dialog is not
                // dismissed before the bar visibly reaches full.
                while (animator?.isRunning==true){
                    delay(5)
                }
            }
            withContext(Dispatchers.Main) {
                // The export may end after the screen saved its state (app in the background).
                if (isAdded) dismissAllowingStateLoss()
                // Reports success only when the final item's state was 0. The listener is called
                // even when the fragment is no longer added.
                onCompleteListener?.invoke(!exportFailed)
            }
        }
    }

    /**
     * These keys are shared by newInstance, which writes the arguments, and onCreate, which reads
     * them.
     */
    companion object {
        const val KEY_BEFORE_DURATION = "before_duration"
        const val KEY_AFTER_DURATION = "after_duration"
        const val KEY_BUTTON_LIST = "button_list"
        const val KEY_VIDEO_BITRATE = "video_bitrate"
        const val MS_PER_SECOND = 1000

        @JvmStatic
        fun newInstance(
            fileInfo: FileInfo,
            beforeDuration: Long,
            afterDuration: Long,
            buttonList: ArrayList<VideoEditButtonInfo>,
            videoBitrate: Double
        ): VideoEditProgressFrag {
            val args = Bundle().apply {
                putParcelable("file_info", fileInfo)
                putLong(KEY_BEFORE_DURATION, beforeDuration)
                putLong(KEY_AFTER_DURATION, afterDuration)
                putParcelableArrayList(KEY_BUTTON_LIST, buttonList)
                putDouble(KEY_VIDEO_BITRATE, videoBitrate)
            }

            return VideoEditProgressFrag().apply { arguments = args }
        }
    }
}
