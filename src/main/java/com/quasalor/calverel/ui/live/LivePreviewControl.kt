/*
 * Drives the live camera preview screen: it builds the landscape or portrait control layout, hosts
 * one YQLiveVideoView, and turns player callbacks and button taps into UI updates and presenter
 * calls. Each rebuild (init and every configuration change) clears the control container, inflates
 * the layout for the current orientation, moves the single lazily created player into the new
 * video container, and rebinds the views into a fresh LiveViewContainer and LiveViewAnimManager.
 * Playback state lives in the shared LivePreviewDataInfo singleton, which updateUiOnStopped
 * resets. Per-device switches are "0"/"1" strings in SharedPreferences. Delayed work (orientation
 * unlock, tip hiding, delayed restart) runs on one main-looper handler, and onPause and release
 * cancel it.
 */
package com.quasalor.calverel.ui.live

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.HandlerCompat
import app.resources.AppResources
import com.quasalor.calverel.bean.LivePreviewDataInfo
import com.quasalor.calverel.bean.LiveViewContainer
import com.quasalor.calverel.databinding.LiveParentViewBinding
import com.quasalor.calverel.ui.dialog.AppAlertDialog
import com.quasalor.calverel.ui.folder.FolderListAct
import com.quasalor.calverel.ui.setting.SetManagerAct
import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import com.lornenex.calverel.player.IUcamMediaPlayer
import com.lornenex.calverel.player.view.YQLiveVideoView
import calverel.device.DeviceLogicManager
import helper.ViewOffsetHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.quasalor.calverel.widget.ButtonRippleHelper
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import kotlin.math.min

/**
 * Serves as the click listener for every control and the listener for every player event, so all
 * UI changes for the screen go through this one object.
 */
class LivePreviewControl(
    private val liveAct: LivePreviewAct,
    private val binding: LiveParentViewBinding
) :
    IUcamMediaPlayer.OnPreparingListener, IUcamMediaPlayer.OnPlayCompleteListener,
    IUcamMediaPlayer.OnPlayingListener, IUcamMediaPlayer.OnErrorListener, IUcamMediaPlayer.OnTimeoutListener,
    View.OnClickListener {

    /**
     * Each preference key below is a prefix that gets the device id from getDeviceId appended, so
     * every switch is stored separately per device model.
     */
    companion object {
        private const val TAG = "LivePreviewControl"
        private const val LIVE_RECORDING_SWITCH_KEY_PREFIX = "live_recording_switch_key_"

        private const val GUIDE_SWITCH_KEY_PREFIX = "guide_switch_key_"

        private const val WIFI_FREQUENCY_KEY_PREFIX = "change_wifi_frequency_key_"

        /**
         * 预览链接配置
         */
        private fun buildOptions(url: String, mode: Int): Map<String, String> {
            val base = mutableMapOf<String, String>()
            if (url.startsWith("rtmp") || url.startsWith("rtsp")) {
                if (mode == 1) base["rtsp_transport"] = "tcp" else base["rtsp_transport"] = "udp"
            } else {
                base["rtsp_transport"] = "tcp"
            }
            base["max_delay"] = "1000000"
            base["skip_frame"] = "0"
            base["max_cached_duration"] = "3000"
            base["infbuf"] = "1"
            base["start-on-prepared"] = "1"
            base["max-buffer-size"] = "1024"
            base["packet-skip_loop_filter"] = "48"
            base["packet-buffering"] = "0"
            base["analyzeduration"] = "1000000"
            base["probesize"] = "1000000"
            base["fflags"] = "nobuffer"
            base["stimeout"] = "300000"
            base["framedrop"] = "1"
            base["buffer_size"] = "8388608"
            return base
        }
    }


    // ── UI 引用容器 ──────────────────────────────────────────────────
    private var controls: LiveViewContainer? = null
    /**
     * Replaced on each bindViews and set to null by clearControls and release, so every use goes
     * through a safe call.
     */
    private var animManager: LiveViewAnimManager? = null

    // ── 状态 ─────────────────────────────────────────────────────────
    private var restoreOrientationPending = false
    /**
     * Set by the record button and by applyRecordingState on the listed models. onTimeout reads
     * and clears it, so the next timeout restarts playback instead of resetting the UI.
     */
    private var pendingRestart = false
    /**
     * Shared singleton that holds stream, recording, camera and storage state. updateUiOnStopped
     * wipes it with reset().
     */
    private val settings = LivePreviewDataInfo.getInstance()

    /**
     * Created on first access with this object registered for all five player events, including
     * the error-button click. The same instance is kept for the whole lifetime and is moved
     * between layouts on rotation.
     */
    private val player: YQLiveVideoView by lazy {
        YQLiveVideoView(liveAct).apply {
            preparingListener = this@LivePreviewControl
            playCompleteListener = this@LivePreviewControl
            playingListener = this@LivePreviewControl
            errorListener = this@LivePreviewControl
            timeoutListener = this@LivePreviewControl
            btnPlayError?.setOnClickListener(this@LivePreviewControl)
        }
    }
    /**
     * Empty until getDeviceId fills it.
     */
    private var deviceId = ""

    // ── Handler / Runnable ───────────────────────────────────────────
    private val mainHandler by lazy { HandlerCompat.createAsync(Looper.getMainLooper()) }

    /**
     * Clears the restore flag and hands orientation back to the sensor. toggleOrientation forced a
     * fixed orientation, and this undoes that 3000 ms after applyImmersiveMode runs on the new
     * layout.
     */
    private val cancelRetry = Runnable {
        restoreOrientationPending = false
        liveAct.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * Hides only the preview tip text. It is posted with a 10 s delay by showControlsTemporarily.
     */
    private val hideControlsTask = Runnable {
        controls?.tvPreviewTips?.visibility = View.GONE
    }

    /**
     * Queued by retryStartDelayed. When it runs, it calls the presenter's startRecording.
     */
    private val stopPreviewTask = Runnable {
        liveAct.presenter.startRecording()
    }

    // ── 初始化 ───────────────────────────────────────────────────────
    init {
        // The first call to either setup method also creates the player lazily, through
        // detachPlayer.
        if (isLandscape()) setupLandscape() else setupPortrait()
    }

    // ══════════════════════════════════════════════════════════════════
    //  公开接口
    // ══════════════════════════════════════════════════════════════════

    fun getDeviceId(): String {
        // Caches the model string on first use. If the model comes back empty, it is queried again
        // on every call.
        if (deviceId.isEmpty()) deviceId = DeviceLogicManager.deviceModel
        return deviceId
    }

    // ══════════════════════════════════════════════════════════════════
    //  配置 & 初始化
    // ══════════════════════════════════════════════════════════════════

    private fun setupLandscape() {
        // The order matters. The old layout is removed before inflating, and the player is
        // detached from its previous parent before bindViews adds it again, because a view with a
        // parent cannot be added to another ViewGroup.
        removeVideoViews()
        val view = LayoutInflater.from(liveAct).inflate(AppResources.Layout.layout_live_prevew_land, binding.liveControl, true)
        detachPlayer()
        bindViews(view)
        refreshUi()
        // The surface sizing waits 200 ms after inflation before it reads the player's surface
        // width.
        view.postDelayed({ setupLandscapeSurface() }, 200)
        // Only landscape registers the surface container for clicks, which toggle the full-screen
        // overlays. Portrait only sets a different background.
        binding.root.findViewById<ViewGroup>(AppResources.Id.surface_container).apply {
            setBackgroundResource(AppResources.Color2.black)
            setOnClickListener(this@LivePreviewControl)
        }
        // Starts the anim manager's timer on the freshly created manager, because bindViews
        // replaced the old one.
        animManager?.startTimerControl()
        applyImmersiveMode()
    }

    private fun setupLandscapeSurface() {
        Log.d(TAG, "initLandView: ${player.getSurfaceWidth()}")
        // Both overlays get the video surface's width, full parent height (-1 is MATCH_PARENT) and
        // centred gravity, so they line up horizontally with the picture.
        controls?.flFullScreenContainer?.layoutParams =
            FrameLayout.LayoutParams(player.getSurfaceWidth(), -1).apply { gravity = Gravity.CENTER }
        controls?.ivReferenceLines?.layoutParams =
            FrameLayout.LayoutParams(player.getSurfaceWidth(), -1).apply { gravity = Gravity.CENTER }
    }

    /**
     * Uses the same sequence as setupLandscape but with the portrait layout and without the
     * delayed surface sizing or the timer start.
     */
    private fun setupPortrait() {
        removeVideoViews()
        val view = LayoutInflater.from(liveAct).inflate(AppResources.Layout.layout_live_prevew_portrait, binding.liveControl, true)
        detachPlayer()
        bindViews(view)
        refreshUi()
        binding.root.findViewById<ViewGroup>(AppResources.Id.surface_container)
            .setBackgroundResource(AppResources.Color2.video_background)
        applyImmersiveMode()
    }

    /**
     * Does nothing when the player has no parent yet, as on the very first build.
     */
    private fun detachPlayer() {
        (player.parent as? ViewGroup)?.removeView(player)
    }

    /**
     * Starts by dropping the old container. Any id missing from the inflated layout leaves its
     * field null, so later code reaches these fields through the nullable container.
     */
    private fun bindViews(view: View) {
        controls = null
        // Every rebuild creates a new LiveViewAnimManager bound to the new container. isFullScreen
        // mirrors the orientation at bind time.
        controls = LiveViewContainer().also {
            animManager = LiveViewAnimManager(it)
            it.isFullScreen = isLandscape()
            it.btnBack = view.findViewById(AppResources.Id.btn_back)
            it.btnGuides = view.findViewById(AppResources.Id.btn_guides)
            it.btnChangeCamera = view.findViewById(AppResources.Id.btn_change_camera)
            it.btnSoundSwitch = view.findViewById(AppResources.Id.btn_sound_switch)
            it.btnCalverelSetting = view.findViewById(AppResources.Id.btn_calverel_setting)
            it.ivRecordStateDot = view.findViewById(AppResources.Id.iv_record_status)
            it.flVideoContainer = view.findViewById(AppResources.Id.fl_video_container)
            it.btnChangeScreen = view.findViewById(AppResources.Id.btn_change_screen)
            it.tvRecordVideoResolution = view.findViewById(AppResources.Id.tv_video_resolution)

            it.btnFile = view.findViewById(AppResources.Id.btn_file)
            it.btnChangeRecordStatus = view.findViewById(AppResources.Id.btn_change_record_status)
            it.btnTakePicture = view.findViewById(AppResources.Id.btn_take_picture)

            it.flFullScreenContainer = view.findViewById(AppResources.Id.fl_full_screen_container)
            it.mFullScreenTopControl = view.findViewById(AppResources.Id.ll_top_control)
            it.mFullScreenRightControl = view.findViewById(AppResources.Id.cl_right_control)
            it.ivReferenceLines = view.findViewById(AppResources.Id.reference_lines)

            it.tvTimeLapseRecordState =
                view.findViewById(AppResources.Id.tv_timelapse_record_state)
            it.tvPreviewTips = view.findViewById(AppResources.Id.tv_preview_tips)
        }

        // The back and change-screen buttons get listeners here too, but setControlsEnabled never
        // disables them, so they stay usable while the other controls are locked.
        controls?.btnBack?.setOnClickListener(this)
        controls?.btnGuides?.setOnClickListener(this)
        controls?.btnChangeCamera?.setOnClickListener(this)
        controls?.btnSoundSwitch?.setOnClickListener(this)

        controls?.btnCalverelSetting?.setOnClickListener(this)
        controls?.btnChangeScreen?.setOnClickListener(this)

        controls?.btnFile?.setOnClickListener(this)
        controls?.btnChangeRecordStatus?.setOnClickListener(this)
        controls?.btnTakePicture?.setOnClickListener(this)

        // Adding the player here requires the earlier detachPlayer. Without it, the view would
        // still belong to the previous layout's container.
        controls?.flVideoContainer?.addView(player)

        // In portrait the status bar is made transparent and the toolbar is padded below it.
        // Landscape relies on applyImmersiveMode hiding the bars instead.
        if (!isLandscape()) {
            ImmersionBar.with(liveAct)
                .transparentStatusBar()
                .titleBar(AppResources.Id.ll_toolbar)
                .statusBarDarkFont(false)
                .init()
        }
    }

    private fun removeVideoViews() {
        if (binding.liveControl.childCount > 0) binding.liveControl.removeAllViews()
    }

    /**
     * Landscape hides the system bars for full screen, and portrait shows them again. Both setup
     * methods call this after each rebuild.
     */
    fun applyImmersiveMode() {
        if (isLandscape()) {
            ImmersionBar.with(liveAct)
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
        } else {
            ImmersionBar.with(liveAct)
                .fullScreen(false)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init()
        }
        // 方向切换完成后，延迟解除锁定
        if (restoreOrientationPending) {
            // Any earlier unlock is cancelled before posting, so only one 3000 ms countdown is
            // pending. The flag is cleared so later calls do not repost it.
            mainHandler.removeCallbacks(cancelRetry)
            mainHandler.postDelayed(cancelRetry, 3000)
            restoreOrientationPending = false
        }
    }

    /**
     * Stops the recording animation on the outgoing manager before dropping it, so the old layout
     * does not keep animating.
     */
    fun clearControls() {
        controls = null
        animManager?.updateRecordAnim(false)
        animManager = null
    }

    /**
     * Chooses the layout from the new configuration's orientation. The setup methods also read the
     * activity's current configuration for their own checks.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        clearControls()
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) setupLandscape() else setupPortrait()
    }

    // ══════════════════════════════════════════════════════════════════
    //  Activity 生命周期
    // ══════════════════════════════════════════════════════════════════

    /** 彻底释放播放器和界面引用 */
    fun release() {
        // Cancels pending tip and orientation tasks, stops the player and detaches its listeners,
        // then drops view references and the delayed restart, so no queued callback touches
        // released views.
        hideControlsNow()
        mainHandler.removeCallbacks(cancelRetry)
        stopPlayer()
        player.resetListener()
        controls = null
        animManager = null
        cancelStopPreview()
    }

    /** 停止播放并重置界面状态 */
    fun onPause() {
        // Unlike release, this keeps the player's listeners and the view references so the screen
        // can resume. It still resets the shared settings through updateUiOnStopped.
        hideControlsNow()
        stopPlayer()
        updateUiOnStopped()
        mainHandler.removeCallbacks(cancelRetry)
        cancelStopPreview()
    }

    // ══════════════════════════════════════════════════════════════════
    //  播放器控制
    // ══════════════════════════════════════════════════════════════════

    /**
     * 设置播放参数和数据源
     */
    fun startPlayback(path: String, mode: Int) {
        // Options are applied before the data source. This method does not start playback;
        // restartPlayback calls start afterwards. Only the G1W-S model turns on isRequireConvert,
        // and nothing here ever turns it off.
        player.setOption(buildOptions(path, mode))
        player.dataSource = path
        if (DeviceLogicManager.isCurrentModelIn("G1W-S")) player.isRequireConvert = true
    }

    fun showLoading() {
        player.showLoading()
    }

    fun hideLoading() {
        player.hideLoading()
    }

    /**
     * Called from onTimeout when no one-time restart is pending.
     */
    fun retryStartDelayed() {
        cancelStopPreview()
        // Any earlier pending task is removed first, so only one restart (startRecording) is queued,
        // 500 ms out.
        mainHandler.postDelayed(stopPreviewTask, 500L)
    }

    fun stopPlayer() {
        player.stop()
    }

    /**
     * 更新录像状态，指定机型开始录像后需要重启播放器
     */
    fun applyRecordingState(recording: Boolean) {
        // Only a true value on G1W-S or WR1 arms pendingRestart. Passing false never clears it.
        settings.isRecording = recording
        if (DeviceLogicManager.isCurrentModelIn("G1W-S", "WR1") && recording) pendingRestart = true
    }

    // ══════════════════════════════════════════════════════════════════
    //  按钮 & 交互
    // ══════════════════════════════════════════════════════════════════

    override fun onClick(view: View?) {
        // Every click stops the control timer first and restarts it after handling, so any tap
        // restarts the countdown.
        animManager?.stopTimerControl()
        when (view?.id) {
            AppResources.Id.btn_back -> {
                liveAct.onBackPressedSupport()
            }

            // ── 参考线开关 ──
            AppResources.Id.btn_guides -> {
                // Flips the stored value between "1" and "0". A missing key reads as "0", so the
                // first tap turns the guides on. updateGuideVisibility applies the result right
                // away.
                val key = GUIDE_SWITCH_KEY_PREFIX + getDeviceId()
                val value =
                    if (SharedPreferencesProvider.getStringOrDefault(liveAct, key, "0") == "1") {
                        "0"
                    } else {
                        "1"
                    }
                SharedPreferencesProvider.insertKeyValue(liveAct, key, value)
                updateGuideVisibility()
            }

            // ── 切换镜头 ──
            AppResources.Id.btn_change_camera -> {
                // With multiple cameras, controls are locked for 400 ms while the presenter's
                // queryStatus runs. Otherwise only a toast is shown.
                if (settings.isMultiCamera) {
                    scheduleButtonEnable(400)
                    liveAct.presenter.queryStatus()
                } else {
                    showToast(AppResources.StringRes.camera_no_more)
                }
            }

            // ── 切换声音 ──
            AppResources.Id.btn_sound_switch -> {
                // Locks controls for 500 ms and calls the presenter's stopStream.
                scheduleButtonEnable(500)
                liveAct.presenter.stopStream()
            }
            // ── 设置 ──
            AppResources.Id.btn_calverel_setting -> {
                val key = LIVE_RECORDING_SWITCH_KEY_PREFIX + getDeviceId()
                // The warning dialog appears only while recording and only if the per-device
                // "don't show again" value is still "0". Both dialog buttons save the checkbox
                // state, and only the confirm path opens settings.
                if (settings.isRecording && SharedPreferencesProvider.getStringOrDefault(
                        liveAct,
                        key,
                        "0"
                    ) == "0"
                ) {
                    AppAlertDialog.Builder()
                        .withTitleRes(AppResources.StringRes.recording_hint)
                        .withCheckListener { hide ->
                            SharedPreferencesProvider.insertKeyValue(liveAct,key, if (hide) "1" else "0")
                            liveAct.startActivity(
                                Intent(
                                    liveAct,
                                    SetManagerAct::class.java
                                )
                            )
                        }
                        .withNegativeListener { hide ->
                            SharedPreferencesProvider.insertKeyValue(liveAct,key, if (hide) "1" else "0")
                        }
                        .build()
                        .show(liveAct.supportFragmentManager, "recording_stop_dialog")

                } else {
                    val intent = Intent(
                        liveAct,
                        SetManagerAct::class.java
                    )
                    liveAct.startActivity(intent)
                }
            }
            AppResources.Id.btn_change_screen -> {
                toggleOrientation()
            }

            // ── 文件管理 ──
            AppResources.Id.btn_file -> {
                // Passing true lets a storage-full card through, so files can still be browsed.
                // Removed or abnormal cards block the action.
                if (checkStorage(true)) {
                    val key = LIVE_RECORDING_SWITCH_KEY_PREFIX + getDeviceId()
                    if (settings.isRecording && SharedPreferencesProvider.getStringOrDefault(
                            liveAct,
                            key,
                            "0"
                        ) == "0"
                    ) {
                        AppAlertDialog.Builder()
                            .withTitleRes(AppResources.StringRes.recording_hint)
                            .withCheckListener { hide ->
                                SharedPreferencesProvider.insertKeyValue(liveAct,key, if (hide) "1" else "0")
                                liveAct.startActivity(Intent(liveAct, FolderListAct::class.java))
                            }
                            .withNegativeListener { hide ->
                                SharedPreferencesProvider.insertKeyValue(liveAct,key, if (hide) "1" else "0")
                            }
                            .build()
                            .show(liveAct.supportFragmentManager, "recording_stop_dialog")
                    } else {
                        val intent = Intent(liveAct, FolderListAct::class.java)
                        liveAct.startActivity(intent)
                    }
                }
            }

            // ── 录制开关 ──
            AppResources.Id.btn_change_record_status -> {
                // Always arms pendingRestart before calling the presenter's startAudio, so the
                // next timeout restarts playback rather than resetting the UI. Controls stay
                // locked for 1.5 s.
                if (checkStorage(false)) {
                    scheduleButtonEnable(1500)
                    pendingRestart = true
                    liveAct.presenter.startAudio()
                }
            }

            // ── 畫面截圖 ──
            AppResources.Id.btn_take_picture -> {
                // Requires usable storage with free space, then locks controls for 800 ms and
                // calls the presenter's fetchStreamInfo.
                if (checkStorage(false)) {
                    scheduleButtonEnable(800)
                    liveAct.presenter.fetchStreamInfo()
                }
            }

            AppResources.Id.surface_container -> {
                toggleFullScreenControls()
            }
        }
        animManager?.startTimerControl()
    }

    // 先禁用控制按钮，延迟指定时间后再重新启用
    fun scheduleButtonEnable(delay: Long) {
        // Each call starts its own coroutine, disables controls on Main, waits, then re-enables
        // them on Main. Exceptions are swallowed. Calls do not cancel one another, so an earlier
        // call's re-enable can land while a later call's delay is still running.
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                setControlsEnabled(false)
            }
            try {
                delay(delay)
                try {
                    withContext(Dispatchers.Main) {
                        setControlsEnabled(true)
                    }
                } catch (e: Exception) {
                }
            } catch (e: Exception) {
            }
        }
    }

    fun disableControls() = setControlsEnabled(false)

    // ══════════════════════════════════════════════════════════════════
    //  UI 更新
    // ══════════════════════════════════════════════════════════════════

    private fun adjustVideoLayout() {
        // Positions the record-state dot relative to the scaled logo box. Example: video 1280×720
        // in a 640×480 view gives s = 0.5 and a space of 60×12. With a 40×20 dot and the logo
        // shown, topMargin = (12+20)/2 − 10 = 6 and startMargin = 60+40 = 100.
        val scale = computeScaledSize(
            player.getVideoWidth(), player.getVideoHeight(),
            player.width, player.height
        )
        val spaceWidth = scale.first
        val spaceHeight = scale.second
        val logoW = controls?.ivRecordStateDot?.layoutParams?.width ?: 0
        val logoH = controls?.ivRecordStateDot?.layoutParams?.height ?: 0
        if (settings.isShowLogo) {
            val topMargin = (spaceHeight + logoH) / 2 - logoH / 2
            val startMargin = spaceWidth + logoW
            // In landscape the margins go on the dot's ConstraintLayout parent. In portrait the
            // dot gets new 40×20-style params of its own.
            if (isLandscape()) setPortraitLayout(topMargin, startMargin)
            else setLandscapeLayout(logoW, logoH, topMargin, startMargin)
        } else {
            // With the logo hidden, the dot is offset by half its height from the top and by its
            // own width from the start.
            if (isLandscape()) setPortraitLayout(logoH / 2, logoW)
            else setLandscapeLayout(logoW, logoH, logoH / 2, logoW)
        }
    }

    private fun cancelStopPreview() = mainHandler.removeCallbacks(stopPreviewTask)

    /**
     * A storage-full card (state 1) passes only when isSkipSpaceCheck is true. States 2–5 always
     * show a toast and refuse. Every other value, including unknown ones, is allowed.
     */
    private fun checkStorage(isSkipSpaceCheck: Boolean): Boolean {
        return when (settings.sdCardState) {
            1 -> {
                if (isSkipSpaceCheck) true else {
                    showToast(AppResources.StringRes.sd_storage_full)
                    false
                }
            }

            2, 3 -> {
                showToast(AppResources.StringRes.sd_remove)
                false
            }

            4, 5 -> {
                showToast(AppResources.StringRes.sd_card_abnormal)
                false
            }

            else -> true
        }
    }

    /**
     * Uses the smaller of the two view-to-video ratios so the 120×24 box scales with the fitted
     * picture. A zero video dimension makes that ratio infinite, so the other axis decides.
     */
    private fun computeScaledSize(vw: Int, vh: Int, viewW: Int, viewH: Int): Pair<Int, Int> {
        val sx = viewW / vw.toFloat()
        val sy = viewH / vh.toFloat()
        val s = min(sx, sy)
        return (120 * s).toInt() to (24 * s).toInt()
    }

    /**
     * Requires the dot's parent to be a ConstraintLayout whose own params are FrameLayout params.
     * The params are assigned back so the change triggers a new layout.
     */
    private fun setPortraitLayout(topMargin: Int, startMargin: Int) {
        val params =
            ((controls?.ivRecordStateDot?.parent as ConstraintLayout).layoutParams as FrameLayout.LayoutParams).apply {
                this.topMargin = topMargin
                this.marginStart = startMargin
            }
        (controls?.ivRecordStateDot?.parent as ConstraintLayout).layoutParams = params
    }

    /**
     * Builds fresh params, so any gravity or other margins the dot had before are replaced.
     */
    private fun setLandscapeLayout(width: Int, height: Int, topMargin: Int, startMargin: Int) {
        val params = FrameLayout.LayoutParams(width, height).apply {
            this.topMargin = topMargin
            this.marginStart = startMargin
        }
        controls?.ivRecordStateDot?.layoutParams = params
    }

    fun setViewEnabled(view: View?, enabled: Boolean) {
        view?.isEnabled = enabled
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden buttons keep their space and the layout does not
     * shift.
     */
    fun setViewVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Back and change-screen are deliberately left out, so leaving or rotating stays possible
     * while the rest is locked.
     */
    fun setControlsEnabled(enabled: Boolean) {
        setViewEnabled(controls?.btnGuides, enabled)
        setViewEnabled(controls?.btnChangeCamera, enabled)
        setViewEnabled(controls?.btnSoundSwitch, enabled)
        setViewEnabled(controls?.btnCalverelSetting, enabled)
        setViewEnabled(controls?.btnFile, enabled)
        setViewEnabled(controls?.btnChangeRecordStatus, enabled)
        setViewEnabled(controls?.btnTakePicture, enabled)
    }

    /**
     * Selected state and animation both follow settings.isRecording. After settings.reset, they
     * show the reset value.
     */
    fun updateRecordButton() {
        controls?.btnChangeRecordStatus?.isSelected = settings.isRecording
        animManager?.updateRecordAnim(settings.isRecording)
    }

    fun updateMuteButton() {
        controls?.btnSoundSwitch?.isSelected = settings.isAudioEnable
    }

    /**
     * 角度线显示或隐藏，通过isForceHidden参数来控制
     */
    fun updateGuideVisibility(isForceHidden: Boolean = false) {
        // 检查角度线开关，同时考虑是否被强制隐藏
        val key = GUIDE_SWITCH_KEY_PREFIX + getDeviceId()
        // The guides show only when the stored switch is "1" and no forced hide was requested. A
        // missing key counts as off.
        val isGuidesVisible = SharedPreferencesProvider.getStringOrDefault(
            liveAct,
            key,
            "0"
        ) == "1" && !isForceHidden
        controls?.ivReferenceLines?.visibility =
            if (isGuidesVisible) View.VISIBLE else View.GONE
    }

    private fun updateResolutionText() {
        controls?.tvRecordVideoResolution?.text = settings.resolutionStr
    }

    /**
     * 检查更新timelapse补时录播提示
     *  显示2.4G警告提示
     */
    private fun updateTimelapseHint() {
        // Visibility and text follow the timelapse flag. A null extendPreviewInfo counts as false
        // and hides the label.
        controls?.tvTimeLapseRecordState
            ?.visibility = if (settings.extendPreviewInfo?.timelapseRecordState == true ) View.VISIBLE else View.GONE

        if (settings.extendPreviewInfo?.timelapseRecordState == true ) {
            controls?.tvTimeLapseRecordState?.setText(AppResources.StringRes.time_lapse_recording_hint)
        }
        // Runs from both updateUiOnPlaying and updateUiOnStopped, so the dialog can appear on each
        // call until it is suppressed.
        if (settings.extendPreviewInfo?.wifiFrequencyIs2G == true) {
            showWifiFrequencyHint()
        }
    }

    /**
     * 显示警告对话框
     */
    private fun showWifiFrequencyHint() {
        // A stored "1" suppresses the dialog for this device. Both buttons save the checkbox, and
        // only confirm asks the presenter to change the Wi-Fi frequency.
        val key = WIFI_FREQUENCY_KEY_PREFIX + getDeviceId()
        if (SharedPreferencesProvider.getStringOrDefault(liveAct, key, "0") == "0") {
            val title = liveAct.getString(AppResources.StringRes.live_wifi_frequency_change_hint)
            AppAlertDialog.Builder()
                .withTitleStr(title)
                .withCheckListener { hide ->
                    SharedPreferencesProvider.insertKeyValue(liveAct,key, if (hide) "1" else "0")
                    liveAct.presenter.setWifiFrequency()
                }
                .withNegativeListener { hide ->
                    SharedPreferencesProvider.insertKeyValue(liveAct,key, if (hide) "1" else "0")
                }
                .build()
                .show(liveAct.supportFragmentManager, "recording_stop_dialog")
        }
    }

    /**
     * 开始播放时的UI变更
     */
    fun updateUiOnPlaying() {
        // Posts the dot layout first so it uses measured sizes, then refreshes text, buttons and
        // hints from the current settings.
        postLayoutUpdate()
        updateResolutionText()
        setViewVisible(controls?.btnChangeScreen, true)
        setViewVisible(controls?.btnGuides, true)
        updateSoundState()
        updateRecordButton()
        updateMuteButton()
        updateGuideVisibility()
        updateTimelapseHint()
    }

    /**
     * Guides are force-hidden and settings are reset before the buttons refresh, so recording,
     * mute and camera indicators all show the reset values.
     */
    fun updateUiOnStopped() {
        setViewVisible(controls?.btnChangeScreen, false)
        updateGuideVisibility(true)
        settings.reset()
        updateSoundState()
        updateRecordButton()
        updateMuteButton()
        updateResolutionText()
        updateTimelapseHint()
    }

    /**
     * Marks the camera button as selected when settings.isMultiCamera is true.
     */
    fun updateSoundState() {
        controls?.btnChangeCamera?.isSelected = settings.isMultiCamera
    }

    fun postLayoutUpdate() {
        // Posted to the player so adjustVideoLayout reads its width and height after layout
        // instead of zeros.
        player.post { adjustVideoLayout() }
    }

    // ══════════════════════════════════════════════════════════════════
    //  一次性任务
    // ══════════════════════════════════════════════════════════════════

    private fun toggleFullScreenControls() {
        // Only landscape has the overlay bars. In portrait a tap here changes nothing.
        if (isLandscape()) {
            controls?.mFullScreenTopControl
                ?.visibility = if (controls?.mFullScreenTopControl
                    ?.visibility == View.VISIBLE
            ) View.GONE else View.VISIBLE
            controls?.mFullScreenRightControl
                ?.visibility = if (controls?.mFullScreenRightControl?.visibility == View.VISIBLE
            ) View.GONE else View.VISIBLE
        }
    }

    fun toggleOrientation() {
        // With auto-rotate on, the flag arms a 3 s unlock in applyImmersiveMode after the
        // rotation. With it off, the forced sensor orientation stays until something else changes
        // requestedOrientation.
        if (isAutoRotateOn()) {
            mainHandler.removeCallbacks(cancelRetry)
            restoreOrientationPending = true
        }
        liveAct.requestedOrientation = if (isLandscape()) ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    /** 显示预览提示，10 秒后自动隐藏 */
    fun showControlsTemporarily() {
        // Clearing first removes any pending hide, so each call restarts the full 10 s window.
        hideControlsNow()
        controls?.tvPreviewTips?.visibility = View.VISIBLE
        mainHandler.postDelayed(hideControlsTask, 10_000L)
    }

    /** 立即隐藏 */
    fun hideControlsNow() {
        controls?.tvPreviewTips?.visibility = View.GONE
        mainHandler.removeCallbacks(hideControlsTask)
    }

    /** 重新设置数据源并开始播放 */
    fun restartPlayback() {
        // Requires liveUrl to be set; `!!` throws if it is null. requireTcp is passed as the mode,
        // so 1 selects TCP for rtsp/rtmp URLs.
        val url = settings.liveUrl!!
        val tcpRequirement = settings.requireTcp
        startPlayback(url, tcpRequirement)
        player.start()
    }

    /**
     * 为控制按钮设置点击水波纹效果
     */
    private fun resetButtonRipples() {
        // Applied again on every rebuild because the buttons are new views each time.
        controls?.btnBack?.let { ButtonRippleHelper.applyRipple(it) }
        controls?.btnGuides?.let { ButtonRippleHelper.applyRipple(it) }
        controls?.btnChangeCamera?.let { ButtonRippleHelper.applyRipple(it) }
        controls?.btnSoundSwitch?.let { ButtonRippleHelper.applyRipple(it) }
        controls?.btnCalverelSetting?.let { ButtonRippleHelper.applyRipple(it) }
        controls?.btnChangeScreen?.let { ButtonRippleHelper.applyRipple(it) }
        controls?.btnFile?.let { ButtonRippleHelper.applyRipple(it) }
        controls?.btnChangeRecordStatus?.let { ButtonRippleHelper.applyRipple(it) }
        controls?.btnTakePicture?.let { ButtonRippleHelper.applyRipple(it) }
    }

    /**
     * After a rotation, a still-playing stream gets the full playing UI and enabled controls.
     * Otherwise the controls stay locked until onPlaying.
     */
    private fun refreshUi() {
        resetButtonRipples()
        if (isPlaying()) {
            updateUiOnPlaying()
            setControlsEnabled(true)
        } else {
            setControlsEnabled(false)
        }
    }

    // ══════════════════════════════════════════════════════════════════
    //  工具方法
    // ══════════════════════════════════════════════════════════════════

    private fun isAutoRotateOn(): Boolean {
        // A missing or unreadable setting counts as auto-rotate off, which skips the orientation
        // unlock.
        return try {
            Settings.System.getInt(liveAct.contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 1
        } catch (_: Exception) { false }
    }

    fun isPlaying(): Boolean = player.isPlaying()

    private fun isLandscape(): Boolean {
        return liveAct.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * The toast is centred on the root view with the dp_120 dimension as its offset.
     */
    private fun showToast(resId: Int) {
        ViewOffsetHelper.showCenteredToast(
            binding.root,
            resId,
            liveAct.resources.getDimensionPixelOffset(AppResources.Dimen.dp_120)
        )
    }

    // ══════════════════════════════════════════════════════════════════
    //  播放事件回调
    // ══════════════════════════════════════════════════════════════════

    override fun onPreparing() {}

    /**
     * The first frame shows the tip for 10 s, refreshes the UI and unlocks the controls that
     * refreshUi left disabled.
     */
    override fun onPlaying() {
        showControlsTemporarily()
        updateUiOnPlaying()
        setControlsEnabled(true)
    }

    override fun onPlayComplete() {}

    /**
     * Clears recording state, which does not clear pendingRestart, then resets the UI.
     */
    override fun onError(what: Int, extra: Int, message: String?) {
        applyRecordingState(false)
        updateUiOnStopped()
    }

    /**
     * The dialog's positive button finishes the activity.
     */
    override fun onPlayFail() {
        AppAlertDialog.Builder()
            .withContentRes(AppResources.StringRes.calverel_handle_fail_tips)
            .withContentGravity(Gravity.CENTER)
            .withPositiveListener { liveAct.finish() }
            .build()
            .show(liveAct.supportFragmentManager, "handle_fail_dialog_tag")
    }

    /**
     * Only G1W-S and WR1 use the one-time restart, and the flag is cleared before restarting so it
     * happens once. Every other case resets the UI and queues the delayed startRecording.
     */
    override fun onTimeout() {
        if (DeviceLogicManager.isCurrentModelIn("G1W-S", "WR1") && pendingRestart) {
            pendingRestart = false
            restartPlayback()
        } else {
            updateUiOnStopped()
            retryStartDelayed()
        }
    }


}
