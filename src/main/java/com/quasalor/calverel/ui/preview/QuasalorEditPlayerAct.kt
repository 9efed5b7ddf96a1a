/*
 * Screen for trimming, mirroring, muting, re-scaling and frame-grabbing one video before export or
 * sharing. The file comes from saved state or the launching intent. A posted task builds the
 * thumbnail strip and asks the presenter to load it. The presenter's callbacks then fill in video
 * info and thumbnails and start playback. The range bar, thumbnail scrolling and button taps all
 * rewrite startTime, endTime and cursorTime, and then call refreshPlayback, which seeks the
 * player. Progress callbacks loop playback back to startTime whenever it nears endTime. Export
 * either opens the progress dialog with the chosen range and button states, or shares the file
 * unchanged.
 */
package com.quasalor.calverel.ui.preview

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import edit.VideoInfo
import videoedit.VideoEditView
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.databinding.QuasalorVideoEditBinding
import com.quasalor.calverel.mvp.preview.edit.VideoEditButtonInfo
import com.quasalor.calverel.mvp.preview.edit.VideoEditImpl
import com.quasalor.calverel.mvp.preview.edit.VideoEditPresenter
import com.quasalor.calverel.ui.dialog.VideoEditProgressFrag
import com.quasalor.calverel.ui.dialog.VideoResolutionSetFrag
import com.quasalor.calverel.ui.folder.FolderListAct
import com.quasalor.calverel.ui.preview.adapter.VideoEditButtonListAdapter
import com.quasalor.calverel.ui.preview.adapter.VideoEditThumbnailListAdapter
import com.quasalor.calverel.widget.AppToolbar
import com.quasalor.calverel.widget.rangeview.RangeSeekBarView
import com.quasalor.calverel.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.quasalor.calverel.widget.video.QuasalorEditPlayer
import com.lornenex.calverel.app.core.utils.ToastUtils
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.FolderInfo
import com.lornenex.calverel.app.device.bean.share
import com.lornenex.video.player.listener.VideoProgressListener
import com.lornenex.video.player.listener.VideoStateListener
import app.resources.AppResources
import timeformat.TimeFormatUtils
import listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar

class QuasalorEditPlayerAct : BaseActivity<VideoEditView, VideoEditPresenter, QuasalorVideoEditBinding>(),
    VideoEditView,
    RangeSeekBarView.RangeChangeListener,
    OnItemClickListener,
    VideoStateListener,
    VideoProgressListener {

    companion object {
        const val TAG = "VideoEditAct"

        /**
         * Used both as the grid's span count and as the thumbnail count passed to
         * presenter.applyEdit, so the strip shows this many equal-width cells in one row.
         */
        const val THUMBNAIL_COUNT = 10
    }

    private var folderInfo: FolderInfo? = null
    private var fileInfo: FileInfo? = null

    /**
     * Trim bounds and seek target, all in milliseconds of the source video and all offset by
     * clipStartMs; they are rewritten together by onRangeChanged and by the thumbnail scroll
     * listener.
     */
    private var startTime = 0L
    private var endTime = 0L
    private var cursorTime = 0L

    /**
     * Selects the seek target in refreshPlayback: 0 seeks to startTime, 1 to cursorTime, any other
     * value to endTime.
     */
    private var seekMode = 0

    private var videoInfo: VideoInfo? = null

    private var lastProgress: Long = -1

    private var previousStartTime = 0L

    private var thumbnailAdapter: VideoEditThumbnailListAdapter? = null
    private var thumbnailWidth = 0

    /**
     * Offset derived from the thumbnail strip's scroll position; it is added to every time
     * computed from the range bar fractions and is what getCurrentPosition reports.
     */
    private var clipStartMs: Long = 0

    /**
     * Set in onVideoInfoLoaded as strip width / (10 × duration); stays 0 until then, so scrolling
     * earlier yields clipStartMs 0.
     */
    private var pixelsPerMs = 0f

    /**
     * Lazy so that the adapter, with this activity as its click listener, is created on first use
     * by setupToolbar or the buttonInfoList setter.
     */
    private val buttonAdapter by lazy {
        VideoEditButtonListAdapter().apply {
            itemChildClickListener = this@QuasalorEditPlayerAct
        }
    }

    /**
     * Scale passed to the export dialog; it starts from VideoInfo.scale and is replaced by
     * whatever the resolution dialog reports.
     */
    private var resolutionScale = 0.0

    private val videoPlayer: QuasalorEditPlayer
        get() {
            return binding.videoPlayer
        }

    /**
     * While true, refreshPlayback does nothing; showStatus and setLoading toggle it for status 63.
     */
    private var editLocked = false

    /**
     * Videos of 6000 ms or more get the edit controls. Shorter ones get the hint view, sized to
     * the control area's current width and height so it takes the same space. Playback starts in
     * both cases.
     */
    override fun onVideoInfoLoaded(v: VideoInfo?) {
        videoInfo = v
        if ((videoInfo?.duration ?: 0) >= 6000) {
            binding.llVideoEditControl.visibility = View.VISIBLE
            resolutionScale = videoInfo?.scale ?: 0.0
            binding.rangeSeekBar.setVideoDuration(videoInfo!!.duration)

            binding.rangeSeekBar.isEnabled = (videoInfo!!.duration > 5000)
            // Depends on the strip having been laid out, which the posted setupThumbnailList call
            // arranges before the presenter is asked to load.
            pixelsPerMs =
                binding.recyclerThumbnailList.width.toFloat() / (10 * videoInfo!!.duration)
            binding.tvEndTime.text = TimeFormatUtils.format(videoInfo?.duration!!.div(1000f))
        } else {
            val lp = LinearLayout.LayoutParams(
                binding.llVideoEditControl.width,
                binding.llVideoEditControl.height
            )
            binding.tvVideo5sHint.layoutParams = lp
            binding.llVideoEditControl.visibility = View.GONE
            binding.tvVideo5sHint.visibility = View.VISIBLE
        }
        startPlayback()
    }

    /**
     * Each thumbnail path from the presenter is appended in arrival order, so cells fill left to
     * right.
     */
    override fun onThumbnailLoaded(thumbnailPath: String) {
        thumbnailAdapter?.appendData(thumbnailPath)
    }

    /**
     * Playing past the end re-runs refreshPlayback, which seeks back to the current seek target
     * and resumes, so the selected range repeats.
     */
    override fun onAutoComplete() {
        refreshPlayback()
    }

    /**
     * The player is stopped and the adapter cleared before VideoEditImpl.reset(), after the base
     * class has run its own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoPlayer.stopPlay()
        thumbnailAdapter?.clear2()
        VideoEditImpl.reset()
    }

    override fun onPause() {
        super.onPause()
        videoPlayer.onVideoPause()
    }

    /**
     * Keys match those read in setupToolbar, so a recreated activity restores the same file
     * without the intent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("folder_info", folderInfo)
        outState.putParcelable("file_info", fileInfo)
    }

    /**
     * The playhead is clamped to endTime. Once progress is within 30 ms of endTime, playback jumps
     * back to startTime. Example: endTime 8000 and progress 7975 gives 7975 + 30 = 8005 ≥ 8000, so
     * it seeks to startTime. An endTime of 0 never triggers the jump, because the range starts at
     * 1.
     */
    override fun onProgress(currentSize: Long, seekSize: Long, progress: Long, duration: Long) {
        lastProgress = progress
        if (progress > endTime) {
            binding.rangeSeekBar.updatePlayhead(endTime, duration)
        } else {
            binding.rangeSeekBar.updatePlayhead(progress, duration)
        }
        if (endTime in 1..(progress + 30) && duration > 0) {
            seekTo2(startTime)
        }
    }


    override fun onResume() {
        super.onResume()
        // Only a player reporting state 5 is refreshed on resume; other states are left as they
        // were.
        if (videoPlayer.getCurrentState() == 5) {
            refreshPlayback()
        }
    }

    /**
     * If the player already reports mirroring while button item 1 is selected, setMirror is called
     * once more. A positive startTime moves the freshly prepared video to the trim start.
     */
    override fun onVideoPrepared() {
        if (videoPlayer!!.isMirror() && buttonAdapter.getItem(1).isSelected) {
            videoPlayer.setMirror()
        }
        if (startTime > 0) {
            seekTo2(startTime)
        }
    }

    /**
     * Each cell is strip width / THUMBNAIL_COUNT wide; for example, 1000 px gives 100 px per cell.
     * Every scroll recomputes clipStartMs and then shifts start, cursor and end by it from the
     * current thumb fractions, before refreshing playback.
     */
    private fun setupThumbnailList() {
        binding.recyclerThumbnailList.layoutManager =
            GridLayoutManager(this, THUMBNAIL_COUNT)
        thumbnailWidth = binding.recyclerThumbnailList.width / THUMBNAIL_COUNT
        thumbnailAdapter = VideoEditThumbnailListAdapter(
            this,
            thumbnailWidth,
            binding.recyclerThumbnailList.height
        )
        binding.recyclerThumbnailList.adapter = thumbnailAdapter
        binding.recyclerThumbnailList.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val scrolledX = computeScrollOffset()
                // clipStartMs = scroll offset × pixelsPerMs / thumbnailWidth, truncated to a whole
                // number.
                clipStartMs = (scrolledX * pixelsPerMs / thumbnailWidth).toLong()
                if (videoInfo != null) {
                    startTime =
                        (binding.rangeSeekBar.leftPosition * videoInfo!!.duration).toLong() + clipStartMs
                    cursorTime =
                        (binding.rangeSeekBar.leftPosition * videoInfo!!.duration).toLong() + clipStartMs
                    // cursorTime is reset to the new start here, so a scroll always seeks as if
                    // the left thumb moved.
                    previousStartTime = startTime
                    endTime =
                        (binding.rangeSeekBar.rightPosition * videoInfo!!.duration).toLong() + clipStartMs
                    refreshPlayback()
                }
            }
        })
    }

    /**
     * Offset = index of the first fully visible cell × cell width − that cell's left edge. For
     * example, index 2 with 100 px cells and left 30 gives 170. It needs a fully visible cell to
     * exist, or the `!!` throws.
     */
    private fun computeScrollOffset(): Int {
        val layoutManager = binding.recyclerThumbnailList.layoutManager as GridLayoutManager
        val firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val firstVisibleItemView = layoutManager.findViewByPosition(firstPosition)
        return firstPosition * thumbnailWidth - firstVisibleItemView!!.left
    }

    /**
     * Used both for direct sharing of an unedited file and, through onFileSaved, for the exported
     * result.
     */
    override fun shareFile(fileInfo: FileInfo) {
        fileInfo.share(
            this,
            AppResources.StringRes.file_share
        )
    }

    /**
     * Ignored until video info has loaded. Buttons are told apart by itemId, while items 0 and 1
     * are also read by index, so the order of the presenter's list matters.
     */
    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        if (videoInfo == null) return
        val videoEditButtonInfo = buttonAdapter.getItem(position)
        when (videoEditButtonInfo.itemId) {
            AppResources.Id.btn_video_edit_sound_switch -> {
                // Selected state is passed to setNeedMute, and changeState follows it so the
                // export check sees the change.
                videoEditButtonInfo.isSelected = !videoEditButtonInfo.isSelected
                videoPlayer.setNeedMute(videoEditButtonInfo.isSelected)
                val name: String
                if (videoEditButtonInfo.isSelected) {
                    videoEditButtonInfo.changeState = true
                    name = getString(AppResources.StringRes.video_edit_sound_on)
                } else {
                    videoEditButtonInfo.changeState = false
                    name = getString(AppResources.StringRes.video_edit_sound_off)
                }
                videoEditButtonInfo.itemName = name
                buttonAdapter.updateData(videoEditButtonInfo)
            }

            AppResources.Id.btn_video_edit_mirror -> {
                // The player's return value decides the selection, so the button follows the
                // player's actual mirror state.
                val selected = videoPlayer.setMirror()
                videoEditButtonInfo.isSelected = selected
                if (videoEditButtonInfo.isSelected) {
                    videoEditButtonInfo.changeState = true
                    ToastUtils.showToastText(resources.getString(AppResources.StringRes.video_edit_mirror_on))
                } else {
                    videoEditButtonInfo.changeState = false
                    ToastUtils.showToastText(resources.getString(AppResources.StringRes.video_edit_mirror_off))
                }
                buttonAdapter.updateData(videoEditButtonInfo)
            }

            AppResources.Id.btn_video_edit_frame -> {
                // The selection of item 1 is captured before the snapshot and passed to saveCover
                // with the bitmap; a null bitmap saves nothing.
                val buttonInfo = buttonAdapter.getItem(1)
                videoPlayer!!.taskShotPic { bitmap: Bitmap? ->
                    if (bitmap != null) {
                        presenter.saveCover(
                            fileInfo!!,
                            bitmap,
                            buttonInfo.isSelected
                        )
                    }
                }
            }

            AppResources.Id.btn_video_edit_resolution -> {
                val buttonInfoFps = buttonAdapter.getItem(0)
                // The dialog receives the current trim length, the bitrate, item 0's selection and
                // width × height, which is 0 if either side is missing.
                val duration: Long = endTime - startTime
                val sideSize = (videoInfo?.width ?: 0) * (videoInfo?.height ?: 0)

                val config = videoInfo
                VideoResolutionSetFrag.newInstance(
                    videoEditButtonInfo.targetIndex,
                    config!!.bitrate,
                    duration,
                    buttonInfoFps.isSelected,
                    sideSize
                )
                    .also {
                        // Index 0 clears changeState and restores the original label. Index 1 sets
                        // changeState with the 720 label, and any other index sets it with the
                        // 1080P label. Every index marks the button selected and stores the index,
                        // so reopening the dialog starts from it.
                        it.setCallback { index: Int, scale: Double ->
                            resolutionScale = scale
                            val buttonInfo = videoEditButtonInfo
                            val name: String
                            when (index) {
                                0 -> {
                                    buttonInfo.changeState = false
                                    name = getString(AppResources.StringRes.video_edit_resolution_origin)
                                }

                                1 -> {
                                    buttonInfo.changeState = true
                                    name = getString(AppResources.StringRes.video_edit_resolution_720)
                                }

                                else -> {
                                    buttonInfo.changeState = true
                                    name = getString(AppResources.StringRes.video_edit_resolution_1080P)
                                }
                            }
                            videoEditButtonInfo.itemName = name
                            videoEditButtonInfo.isSelected = true
                            videoEditButtonInfo.targetIndex = index
                            buttonAdapter.updateData(videoEditButtonInfo)
                        }
                    }.show(supportFragmentManager, "select_resolution_index")
            }
        }
    }

    /**
     * Fractions from the bar are scaled by the duration and shifted by clipStartMs. Example: left
     * 0.25 on a 20000 ms video with no scroll gives startTime 5000. Requires videoInfo to be set.
     */
    override fun onRangeChanged(
        left: Float,
        right: Float,
        playhead: Float,
        seekMode: Int
    ) {
        this@QuasalorEditPlayerAct.seekMode = seekMode
        startTime = (left * videoInfo!!.duration).toLong() + clipStartMs
        endTime = (right * videoInfo!!.duration).toLong() + clipStartMs
        cursorTime = (playhead * videoInfo!!.duration).toLong() + clipStartMs
        refreshPlayback()
    }

    private fun seekTo2(positionMs: Long) {
        videoPlayer!!.seekTo(positionMs)
    }

    @SuppressLint("SetTextI18n")
    private fun refreshPlayback() {
        if (editLocked) return
        binding.tvStartTime.text = TimeFormatUtils.format(startTime / 1000f)
        binding.tvEndTime.text = TimeFormatUtils.format(endTime / 1000f)
        binding.tvVideoEditDuration.text = (endTime - startTime).div(1000).toString() + "S"
        if (videoPlayer!!.getCurrentState() == 6) {
            videoPlayer.startPlay(false)
        } else {
            seekTo2(
                when (seekMode) {
                    0 -> startTime
                    1 -> cursorTime
                    else -> endTime
                }
            )
            videoPlayer.onVideoResume()
        }
    }

    override fun onComplete() {
    }

    override fun createBinding(): QuasalorVideoEditBinding {
        return QuasalorVideoEditBinding.inflate(layoutInflater)
    }

    override fun createPresenter(): VideoEditPresenter {
        return VideoEditPresenter(this)
    }

    // Range editing stays locked while status 63 is shown.
    override fun showStatus(status: Int, success: Boolean, defaultMessageResId: Int) {
        super.showStatus(status, success, defaultMessageResId)
        when (status) {
            63 -> {
                editLocked = true
                binding.rangeSeekBar.setEnable(false)
            }
        }
    }

    /**
     * The counterpart to showStatus: a status of 63 here ends the lock and enables the range bar,
     * whatever the success flag says.
     */
    override fun setLoading(status: Int, success: Boolean) {
        super.setLoading(status, success)
        if (status == 63) {
            editLocked = false
            binding.rangeSeekBar.setEnable(true)
        }
    }


    /**
     * Reports the scroll-derived clip offset, not the player's playback position.
     */
    override fun getCurrentPosition(): Long = clipStartMs

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(AppResources.Id.title_bar)
            .statusBarDarkFont(false)
            .init()
    }

    /**
     * Backed directly by the button adapter, so the presenter's list becomes what the screen shows
     * and what export copies.
     */
    override var buttonInfoList: List<VideoEditButtonInfo>
        get() = buttonAdapter.data
        set(data) {
            buttonAdapter.setList(data)
        }

    override fun getToolbar(): AppToolbar? {
        return null
    }

    /**
     * Restores file and folder from saved state if present, or else from the intent, and finishes
     * at once when no file is found. It then wires the buttons, range bar, player listeners and
     * the deferred thumbnail and presenter setup.
     */
    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        savedInstanceState?.let {
            folderInfo = BundleCompat.getParcelable(it, "folder_info", FolderInfo::class.java)
            fileInfo = BundleCompat.getParcelable(it, "file_info", FileInfo::class.java)
        } ?: run {
            folderInfo = IntentCompat.getParcelableExtra(intent, "folder_info", FolderInfo::class.java)
            fileInfo = IntentCompat.getParcelableExtra(intent, "file_info", FileInfo::class.java)
        }

        if (fileInfo == null) {
            finish()
            return
        }

        binding.title.text = fileInfo?.name ?: ""
        binding.title.isSelected = true
        binding.title.ellipsize = TextUtils.TruncateAt.MARQUEE
        binding.btnBack.setOnClickListener { finish() }
        binding.btnVideoExport.setOnClickListener {
            videoPlayer.onVideoPause()
            // Videos under 6000 ms have no edit controls and are shared as they are.
            if ((videoInfo?.duration ?: 0) >= 6000) {
                var needTrim = false
                for (info in buttonInfoList) {
                    if (info.changeState) {
                        needTrim = true
                        break
                    }
                }
                // Editing is needed if any button reports changeState or the range is not the full
                // duration. Example: a 20000 ms video trimmed to 0–20000 with no button changes is
                // shared directly. A copy of the list goes to the dialog, so later taps do not
                // alter it.
                if (needTrim || videoInfo == null || endTime - startTime != videoInfo!!.duration) {
                    VideoEditProgressFrag
                        .newInstance(
                            fileInfo!!,
                            startTime,
                            endTime,
                            ArrayList(buttonInfoList),
                            resolutionScale
                        )
                        .run {
                            setOnCompleteListener(EditResultCallback(this@QuasalorEditPlayerAct))
                            show(supportFragmentManager, "video_edit_progress_dialog")
                        }
                } else {
                    shareFile(fileInfo!!)
                }
            } else {
                shareFile(fileInfo!!)
            }
        }
        // Tapping the duration label moves the start back to 0. The end is recomputed from the
        // right thumb and clip offset, and the bar's thumbs are redrawn.
        binding.tvVideoEditDuration.setOnClickListener {
            startTime = 0
            endTime = (binding.rangeSeekBar.rightPosition * videoInfo!!.duration).toLong() + clipStartMs
            seekTo2(startTime)
            binding.rangeSeekBar.updateThumbPositions()
        }

        // Deferred with post so the strip's width and height are read after layout, since
        // thumbnail sizes and pixelsPerMs depend on them.
        binding.recyclerThumbnailList.post {
            setupThumbnailList()
            presenter.applyEdit(fileInfo!!, THUMBNAIL_COUNT)
        }
        binding.rangeSeekBar.setListener(this)
        // Starts disabled. In this class only setLoading for status 63 enables it again.
        binding.rangeSeekBar.setEnable(false)
        binding.recyclerVideoEditList.apply {
            adapter = buttonAdapter
            setHasFixedSize(true)
        }

        videoPlayer.setVideoStateListener(this)
        videoPlayer.setVideoProgressListener(this)
    }

    /**
     * Completion handler for the export dialog. Success asks the presenter for the last saved
     * file, which leads to onFileSaved, and failure shows a toast. It keeps a strong reference to
     * the activity for as long as the dialog holds it.
     */
    private class EditResultCallback(
        activity: QuasalorEditPlayerAct
    ) : Function1<Boolean, Unit> {

        private val owner = activity

        override fun invoke(success: Boolean) {
            if (success) {
                owner.presenter.loadLastFile()
            } else {
                owner.let {
                    ToastUtils.showToastInContext(
                        it,
                        AppResources.StringRes.video_edit_fail
                    )
                }
            }
        }
    }

    /**
     * Skipped once the activity is finishing or destroyed, since video info can arrive late.
     * Playback starts only if setup accepts the file.
     */
    private fun startPlayback() {
        if (isFinishing || isDestroyed) return
        videoPlayer.initView(false, 2)
        val source = fileInfo
        if (videoPlayer.setup(source)) {
            videoPlayer.startPlay(false)
        }
    }

    /**
     * A null file does nothing. Otherwise the result is marked OK, the shared folder path is reset
     * so the list reloads, and the new file is shared.
     */
    override fun onFileSaved(fileInfo: FileInfo?) {
        fileInfo?.run {
            setResult(Activity.RESULT_OK)
            FolderListAct.folderLoadViewModel.resetFolderPath()
            invokeWithResultCode { shareFile(this) }
        }
    }

    /**
     * Same result and folder reset as an export, but confirmed with a toast instead of sharing.
     */
    override fun onFrameSaved(fileInfo: FileInfo) {
        setResult(Activity.RESULT_OK)
        FolderListAct.folderLoadViewModel.resetFolderPath()
        ToastUtils.showToastText(getString(AppResources.StringRes.video_edit_frame_save_success))
    }
}
