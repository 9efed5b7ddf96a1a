/*
 * Runs a video player screen that plays one item from a list of files, moves through that list,
 * and sends delete, download, sync and edit requests to a VideoPlayerPresenter. The presenter
 * answers through PreviewCallback methods such as showPreviewList, showPreviewFile, showThumbnails
 * and showError. The play list, the deleted list and the downloaded list live in memory and are
 * written to SharedPreferences as Gson JSON when state is saved. They are read back when the edit
 * screen returns and the play list is empty. Changes are reported to the caller through one shared
 * resultIntent, set with result code 16. playItem slows down rapid switching by deferring playback
 * on an IO coroutine, and onResume restarts a deferred item at once.
 */
package com.quasalor.calverel.ui.preview

import android.app.RecoverableSecurityException
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.resources.AppResources
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.mvp.preview.video.VideoPlayerPresenter
import com.quasalor.calverel.ui.dialog.AppAlertDialog
import com.quasalor.calverel.ui.dialog.FileDownloadDialogFrag
import com.quasalor.calverel.ui.folder.FolderListAct
import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import com.lornenex.calverel.app.core.utils.ToastUtils
import com.lornenex.calverel.app.device.bean.FileDelException
import com.lornenex.calverel.app.device.bean.FileDownloadException
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.FolderInfo
import com.lornenex.calverel.app.device.bean.RemoteFileDelException
import com.lornenex.calverel.app.device.impl.MediaFileObserver
import com.lornenex.video.player.utils.YQVideoType
import com.lornenex.video.player.view.StandardVideoView
import calverel.device.DeviceMsgManagerFactory
import calverel.preview.PreviewCallback
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the PreviewCallback that the presenter from createPresenter drives, and as the click
 * listener whose cases are handled in onClick; subclasses supply the binding type and the player
 * view.
 */
abstract class BaseVideoViewAct <B : ViewBinding> : BaseActivity<PreviewCallback, VideoPlayerPresenter, B>(), PreviewCallback,
    View.OnClickListener {
    /**
     * Every player call in this class goes through this view, and onCreate already uses it through
     * initPlayer, so subclasses must return a usable view by then.
     */
    protected abstract fun getVv_video_view(): StandardVideoView

    /**
     * Taken from the "is_remote" intent extra or the saved bundle, and passed to initView in
     * initPlayer.
     */
    protected var isRemote: Boolean = false

    protected var folderInfo: FolderInfo? = null
    /**
     * The item currently shown; playItem, onFileSelected and showPreviewFile replace it, and
     * several actions read it with !!, so it must be set before those buttons are used.
     */
    protected var fileInfo: FileInfo? = null
    /**
     * Kept so that the cancel dialog can cancel or resume the same download.
     */
    private var downloadDialog: FileDownloadDialogFrag? = null
    /**
     * Index into playList; playPrevious and playNext keep it within 0..size-1, showPreviewList
     * copies the presenter's index, and onFileSelected sets it from indexOf.
     */
    protected var playIndex: Int = 0
    protected val playList = mutableListOf<FileInfo>()
    /**
     * Grows with each non-empty list that showThumbnails receives, and is sent back as
     * "extra_data_deleted".
     */
    private val deleteList = ArrayList<FileInfo>()
    /**
     * Gains each item from showPreviewFile unless an equal item is already present, and loses an
     * item when showThumbnails removes it.
     */
    private val downloadedList = ArrayList<FileInfo>()
    /**
     * One lazily created Intent is reused for every setResult call, so extras from earlier actions
     * stay in the result.
     */
    protected val resultIntent: Intent by lazy { Intent() }

    override fun createPresenter(): VideoPlayerPresenter {
        return VideoPlayerPresenter(this)
    }

    /**
     * Holds the pending deferred play from playItem, so that onPause, onDestroy, onClick and the
     * next playItem can cancel it.
     */
    private var delayLoadJob: Job? = null
    /**
     * True while a deferred play sits in its delay; a cancel during that delay leaves it true, and
     * onResume reads that.
     */
    private var isDelayLoading = false
    /**
     * Makes the next playItem skip throttling; playItem clears it.
     */
    protected var forcePlay = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        YQVideoType.setShowType(-4)
        // Gets the saved bundle, so that what saveMapState wrote in onSaveInstanceState can be
        // restored.
        presenter.createMap(this, savedInstanceState)
        // 即使activity被系统杀死，视频基本信息也能恢复
        if (savedInstanceState != null) {
            // After the system recreates the activity, only these four fields come back from the
            // bundle; playList stays empty until the presenter or handleEditResult refills it.
            folderInfo =
                BundleCompat.getParcelable(savedInstanceState, "folder_info", FolderInfo::class.java)
            fileInfo = BundleCompat.getParcelable(savedInstanceState, "file_info", FileInfo::class.java)
            playIndex = savedInstanceState.getInt("play_index", 0)
            isRemote = savedInstanceState.getBoolean("is_remote", false)
            initPlayer()
        } else {
            // On a fresh start insertKey is called for the three list keys; handleEditResult makes
            // the same calls after it reads the lists back.
            SharedPreferencesProvider.insertKey(this, PLAY_LIST_KEY)
            SharedPreferencesProvider.insertKey(this, UPDATE_LIST_KEY)
            SharedPreferencesProvider.insertKey(this, DELETE_LIST_KEY)
            folderInfo = IntentCompat.getParcelableExtra(intent, "folder_info", FolderInfo::class.java)
            fileInfo = IntentCompat.getParcelableExtra(intent, "file_info", FileInfo::class.java)
            isRemote = intent.getBooleanExtra("is_remote", false)
            initPlayer()
            // Both extras must be present: the !! throws if the launching intent lacked
            // folder_info or file_info.
            presenter.onCopyToFolder(folderInfo!!, fileInfo!!)
        }
        // showError posts IntentSenders here with postValue, which may run off the main thread;
        // the observer launches each on the main thread while this activity is started, and the
        // result goes to handleDownloadIntentResult.
        intentSenderLiveData.observe(this) { intentSender ->
            intentSenderLauncher.launch(IntentSenderRequest.Builder(intentSender!!).build())
        }
    }

    /**
     * Launched from the FileDelException branch of showError with a MediaStore delete request.
     */
    private val deleteRequestLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result: ActivityResult ->
            handleDeleteIntentResult(result)
        }

    /**
     * RESULT_OK leads to clearAllTraces; any other code, cancel included, leads to refreshFiles.
     */
    private fun handleDeleteIntentResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // 用户点击允许
            presenter.clearAllTraces()
        } else {
            // 用户点击拒绝
            presenter.refreshFiles()
        }
    }


    /**
     * Lazy, so the one instance registered in onStart is the same one unregistered in onDestroy;
     * each changed Uri goes to presenter.handleUri.
     */
    private val fileListener: MediaFileObserver by lazy {
        MediaFileObserver(fileChangeCallback = { uri ->
            presenter.handleUri(uri)
        })
    }

    /**
     * The deferred play is cancelled so a pending job cannot reach presenter.playFile after the
     * screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        delayLoadJob?.cancel()// 清除全部子任务
        val top = DeviceMsgManagerFactory.getMsgManager().getTopActivity()
        MediaFileObserver.unregister(this, fileListener)
        // Teardown is skipped when the top activity's class name is QuasalorEditPlayerAct. The
        // shared player, lists and map are kept while the edit screen is shown.
        if (top == null || top.javaClass.name != QuasalorEditPlayerAct::class.java.name) {
            getVv_video_view().stopPlay()
            playList.clear()
            deleteList.clear()
            downloadedList.clear()
            presenter.destroyMap()
        }
    }

    /**
     * Cancelling here, while the job is still in its delay, leaves isDelayLoading true, so the
     * cut-off item is played again in onResume.
     */
    override fun onPause() {
        super.onPause()
        presenter.pauseMap()
        getVv_video_view().onPause()
        delayLoadJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        presenter.resumeMap()
        // A play that was cut off is restarted with forcePlay, so playItem starts
        // playList[playIndex] at once and does not wait again; otherwise the view only resumes.
        if (isDelayLoading) {
            forcePlay = true
            getVv_video_view().stopPlay()
            val video = playList[playIndex]
            updatePlayCountText()
            getVv_video_view().setFileName(video.name ?: "")
            playItem(video)
        } else {
            getVv_video_view().onResume()
        }
    }


    /**
     * Scalar fields go into the bundle; the three lists are written to SharedPreferences instead.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable("folder_info", folderInfo)
        outState.putParcelable("file_info", fileInfo)
        outState.putInt("play_index", playIndex)
        outState.putBoolean("is_remote", isRemote)
        presenter.saveMapState(outState)
        // The JSON strings are built here on the calling thread, so they hold the lists as they
        // are now; only the writes run later on the IO scope, and they may finish after this
        // method returns.
        val gson = Gson()
        val map = mapOf(
            PLAY_LIST_KEY to gson.toJson(playList),
            DELETE_LIST_KEY to gson.toJson(deleteList),
            UPDATE_LIST_KEY to gson.toJson(downloadedList)
        )
        scope.launch {
            for ((key, value) in map.entries) {
                SharedPreferencesProvider.insertKeyValue(this@BaseVideoViewAct, key, value)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        MediaFileObserver.register(this, fileListener)
    }

    /**
     * The view is reset for local or remote use, and it gets a file only when fileInfo is
     * non-null; ensurePlayListNotEmpty and handleEditResult also call this when the list is empty.
     */
    protected open fun initPlayer() {
        getVv_video_view().initView(isRemote)
        fileInfo?.also {
            getVv_video_view().setup(fileInfo = it)
        }
    }

    /**
     * Posted by the SecurityException branch of showError and observed in onCreate.
     */
    private val intentSenderLiveData = MutableLiveData<IntentSender>()
    private val intentSenderLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result: ActivityResult ->
        handleDownloadIntentResult(result)
    }


    /**
     * RESULT_OK leads to presenter.deleteFiles; any other code leads to refreshFiles.
     */
    private fun handleDownloadIntentResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // 用户点击允许
            presenter.deleteFiles()
        } else {
            // 用户点击拒绝
            presenter.refreshFiles()
        }
    }


    /**
     * Launched from the btn_file_crop case with QuasalorEditPlayerAct; the result is handled in
     * handleEditResult.
     */
    private val editLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            handleEditResult(result)
        }

    /**
     * RESULT_OK adds "extra_video_edit" to the result; then playback resumes, either from the
     * lists saved in SharedPreferences or from the in-memory list.
     */
    private fun handleEditResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            resultIntent.putExtra("extra_video_edit", true)
            setResult(16, resultIntent)
        }


        // An empty playList here means the in-memory list was not refilled, so the JSON written by
        // onSaveInstanceState is read on the IO scope.
        if (playList.isEmpty()) {
            scope.launch {
                SharedPreferencesProvider.getString(this@BaseVideoViewAct, DELETE_LIST_KEY)?.apply {
                    // The TypeToken keeps the element type, so Gson builds FileInfo objects rather
                    // than generic maps.
                    val type = object : TypeToken<ArrayList<FileInfo>>() {}.type
                    // This local deleteList shadows the field; the parsed list goes only into
                    // resultIntent.
                    val deleteList = Gson().fromJson<ArrayList<FileInfo>>(this, type)
                    resultIntent.putParcelableArrayListExtra(
                        "extra_data_deleted",
                        deleteList
                    )
                    setResult(16, resultIntent)
                }

                SharedPreferencesProvider.getString(this@BaseVideoViewAct, UPDATE_LIST_KEY)
                    ?.apply {
                        val type = object : TypeToken<ArrayList<FileInfo>>() {}.type
                        val downloadList = Gson().fromJson<ArrayList<FileInfo>>(this, type)
                        resultIntent.putParcelableArrayListExtra(
                            "extra_data_downloaded",
                            downloadList
                        )
                        setResult(16, resultIntent)
                    }
                SharedPreferencesProvider.getString(this@BaseVideoViewAct, PLAY_LIST_KEY)?.apply {
                    val type = object : TypeToken<List<FileInfo>>() {}.type

                    val result1 = Gson().fromJson<List<FileInfo>>(this, type)
                    // playList is changed on the main thread, where the click and callback methods
                    // also read it.
                    withContext(Dispatchers.Main) {
                        playList.addAll(result1!!)
                    }
                } ?: run {
                    Log.d(TAG6, "数据未及时存储 ")
                }
                // Still empty means nothing was saved, so the player falls back to fileInfo alone.
                if (playList.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        initPlayer()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        val video = playList[playIndex]
                        updatePlayCountText()
                        getVv_video_view().setFileName(video.name)
                        playItem(item = video)
                    }
                }

                SharedPreferencesProvider.insertKey(this@BaseVideoViewAct, PLAY_LIST_KEY)
                SharedPreferencesProvider.insertKey(this@BaseVideoViewAct, UPDATE_LIST_KEY)
                SharedPreferencesProvider.insertKey(this@BaseVideoViewAct, DELETE_LIST_KEY)
            }
        } else {
            // With the list still in memory, the stored keys are reset and the current index plays
            // again without reading SharedPreferences.
            SharedPreferencesProvider.insertKey(this, PLAY_LIST_KEY)
            SharedPreferencesProvider.insertKey(this, UPDATE_LIST_KEY)
            SharedPreferencesProvider.insertKey(this, DELETE_LIST_KEY)

            if (playList.isEmpty()) {
                initPlayer()
            } else {
                val video = playList[playIndex]
                updatePlayCountText()
                getVv_video_view().setFileName(video.name)
                playItem(item = video)
            }
        }
    }

    /**
     * Opens a FileDownloadDialogFrag; success and error both show a toast and then call
     * presenter.copyToFolder, while a pause opens the cancel dialog; showFileTooLargeDialog
     * reaches this through its positive button.
     */
    override fun hideControls() {
        downloadDialog = FileDownloadDialogFrag().apply {
            this.setDownloadCallbacks(
                onDownloadSuccess = {
                    ToastUtils.showToastInContext(
                        this@BaseVideoViewAct,
                        AppResources.StringRes.file_download_success
                    )
                    presenter.copyToFolder(folderInfo!!, fileInfo!!)
                },
                onDownloadPaused = {
                    showCancelDownloadDialog()
                },
                onError = {
                    ToastUtils.showToastInContext(
                        this@BaseVideoViewAct,
                        AppResources.StringRes.file_download_fail
                    )
                    presenter.copyToFolder(folderInfo!!, fileInfo!!)
                })
        }
        downloadDialog?.show(
            supportFragmentManager,
            "download_file_dialog_tag"
        )
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        when (viewId) {
            AppResources.Id.btn_back -> {
                // backFromWindowFull returning true means the press only left the full-window
                // mode, so the screen stays open.
                if (getVv_video_view().backFromWindowFull()) {
                    return
                }
                finish()
            }

            AppResources.Id.btn_previous -> {
                playPrevious()
            }

            AppResources.Id.btn_next -> {
                playNext()
            }

            // Presenter work, the map and any deferred play are stopped before the confirm dialog
            // appears.
            AppResources.Id.btn_file_delete -> {
                presenter.clearDisposables()
                presenter.destroyMap()
                delayLoadJob?.cancel()
                showDeleteConfirmDialog()
            }

            /*
            下载，同步，转存都进到这里
             */
            AppResources.Id.btn_file_download,
            AppResources.Id.btn_file_sync,
            AppResources.Id.btn_file_action -> {
                // Download, sync and the extra action share this case; the button's tag picks the
                // call.
                getVv_video_view().stopPlay()
                presenter.clearDisposables()
                presenter.destroyMap()
                delayLoadJob?.cancel()
                // v is non-null here because viewId matched. Tag 1 calls applyActionThree and tag
                // 2 calls playFile; any other tag only stops the player.
                val tag = v!!.tag
                when (tag) {
                    1 -> {
                        presenter.applyActionThree(fileInfo!!)
                    }

                    2 -> {
                        presenter.playFile(fileInfo!!)
                    }
                }
            }

            AppResources.Id.btn_file_crop -> {
                // 视频编辑
                getVv_video_view().stopPlay()
                presenter.clearDisposables()
                presenter.destroyMap()
                delayLoadJob?.cancel()
                // Passes the same two extras that onCreate reads, so the edit screen gets the
                // current folder and file.
                val data = Intent(this, QuasalorEditPlayerAct::class.java)
                data.putExtra("folder_info", folderInfo)
                data.putExtra("file_info", fileInfo)
                editLauncher.launch(data)
            }
        }
    }

    /**
     * Example: at index 2 of 5 it moves to index 1 and shows "2/5"; at index 0 it shows the
     * first-item toast instead.
     */
    protected fun playPrevious() {
        if (ensurePlayListNotEmpty()) {
            if (playIndex > 0) {
                --playIndex
                getVv_video_view().stopPlay()
                val video = playList[playIndex]
                updatePlayCountText()
                getVv_video_view().setFileName(video.name)
                playItem(item = video)
            } else {
                ToastUtils.showToastInContext(this, AppResources.StringRes.video_player_change_hint_first)
            }
        }
    }


    /**
     * With 5 items, index 4 is the last, so a further call shows the last-item toast and does not
     * wrap around.
     */
    private fun playNext() {
        if (ensurePlayListNotEmpty()) {
            if (playIndex < playList.size - 1) {
                ++playIndex
                getVv_video_view().stopPlay()
                val video = playList[playIndex]
                updatePlayCountText()
                getVv_video_view().setFileName(video.name)
                playItem(item = video)
            } else {
                ToastUtils.showToastInContext(this, AppResources.StringRes.video_player_change_hint_last)
            }
        }
    }

    /**
     * Time of the last play request that reached presenter.playFile, or that was deferred and then
     * completed; -1 means none yet.
     */
    private val lastPlayTime = AtomicLong(-1)
    /**
     * Start of the current burst of requests; isTooFrequent moves it only when a request falls
     * outside the burst window.
     */
    private var lastOperateTime = AtomicLong(-1)
    /**
     * Stops all earlier presenter work and any deferred job, sets up the view, and then plays at
     * once or after a delay.
     */
    private fun playItem(item: FileInfo) {
        fileInfo = item
        val nowTime = System.currentTimeMillis()
        presenter.clearDisposables()
        presenter.destroyMap()
        delayLoadJob?.cancel()
        getVv_video_view().setup(item)
        if (forcePlay) { // 延迟加载中，点击播放，即使时间短，也播放。
            forcePlay = false
            isDelayLoading = false
            lastPlayTime.set(nowTime)
            presenter.playFile(item, getVv_video_view().screenIsLandscape)
            return
        }
        val operateFast = isTooFrequent(nowTime)
        // 确保，上一次延迟播放，在 1200ms 之内的，都要延续延迟的行为
        if ((nowTime - lastPlayTime.get() < OPERATE_INTERVAL_MS && !isDelayLoading) || isDelayLoading || operateFast) {
            if (operateFast) Log.e(TAG6, "操作过快")
            getVv_video_view().showLoading()
            // The job runs in its own IO scope, not the lifecycle scope, so only the explicit
            // cancel calls stop it.
            delayLoadJob = CoroutineScope(Dispatchers.IO).launch {
                // 挂起延迟加载完成之前，若点击播放，强制播放
                isDelayLoading = true
                if (operateFast) {
                    delay(1800)
                } else {
                    delay(OPERATE_INTERVAL_MS)
                }
                // Reset only when the delay completes; a cancel during the delay skips this line.
                isDelayLoading = false
                withContext(Dispatchers.Main) {
                    // Records the request time nowTime, not the time the delay ended.
                    lastPlayTime.set(nowTime)
                    presenter.clearDisposables()
                    presenter.playFile(item, getVv_video_view().screenIsLandscape)
                }
            }
        } else {
            lastPlayTime.set(nowTime)
            presenter.playFile(item, getVv_video_view().screenIsLandscape)
        }
    }

    /**
     * The window is 0..2400 ms inclusive, measured from the burst's first call. Example: anchor
     * 10000; calls at 11000 and 12400 are fast; 12401 is not fast and becomes the new anchor. With
     * the initial -1, or a time earlier than the anchor, the call is not fast.
     */
    private fun isTooFrequent(nowTime: Long): Boolean {
        val time = nowTime - lastOperateTime.get()
        val isFast = time in 0..OPERATE_INTERVAL_MS * 2
        if (!isFast) {
            lastOperateTime.set(nowTime)
        }
        return isFast
    }

    private fun updatePlayCountText() {
        // Shows a one-based position; index 0 in a list of 3 shows "1/3".
        getVv_video_view().setPlayCount("${playIndex + 1}/${playList.size}")
    }

    /**
     * When the list is empty, the player is reset through initPlayer and false is returned, so
     * callers skip any indexing.
     */
    protected fun ensurePlayListNotEmpty(): Boolean {
        return if (playList.isEmpty()) {
            initPlayer()
            false
        } else {
            true
        }
    }

    /**
     * The positive button cancels the download and still calls copyToFolder; the negative button
     * resumes the same download.
     */
    private fun showCancelDownloadDialog() {
        AppAlertDialog.Builder()
            .withContentRes(AppResources.StringRes.file_download_cancel_hint)
            .withPositiveListener { downloadDialog?.cancelDownload()
                presenter.copyToFolder(folderInfo!!, fileInfo!!)
            }
            .withNegativeListener { downloadDialog?.resumeDownload() }
            .build().show(supportFragmentManager, "download_file_cancel_tag")
    }

    /**
     * The video pauses while the dialog is open; the positive button stops it and calls
     * presenter.downloadFile, and the negative button resumes it.
     */
    protected fun showDeleteConfirmDialog() {
        getVv_video_view().onVideoPause()
        AppAlertDialog.Builder()
            .withTitleRes(AppResources.StringRes.alert_file_delete_title)
            .withContentRes(AppResources.StringRes.alert_file_delete_hint)
            .withPositiveButtonRes(AppResources.StringRes.alert_file_delete_positive)
            .withNegativeButtonRes(AppResources.StringRes.alert_file_delete_negative)
            .withPositiveListener {
                getVv_video_view().stopPlay()
                presenter.downloadFile(fileInfo!!)
            }
            .withNegativeListener { getVv_video_view().onVideoResume() }
            .build().show(supportFragmentManager, "delete_file_dialog_tag")
    }

    /**
     * An IO scope for SharedPreferences reads and writes; it is not tied to the lifecycle.
     */
    protected val scope by lazy { CoroutineScope(Dispatchers.IO) }

    /**
     * The three list keys link onSaveInstanceState to handleEditResult; twice OPERATE_INTERVAL_MS
     * is the window that isTooFrequent uses.
     */
    companion object {
        protected const val PLAY_LIST_KEY = "play_list"
        protected const val DELETE_LIST_KEY = "delete_list"
        protected const val UPDATE_LIST_KEY = "update_list"
        const val PLAY_INDEX_KEY = "play_index"
        protected const val TAG6 = "BaseVideoViewAct"
        const val OPERATE_INTERVAL_MS = 1200L
    }

    /**
     * Replaces the whole list and takes currentIndex as given before updating the count.
     */
    override fun showPreviewList(fileList: List<FileInfo>, currentIndex: Int) {
        playList.clear()
        playList.addAll(fileList)
        playIndex = currentIndex
        updatePlayCountText()
    }


    /**
     * playIndex comes from indexOf, which compares by equals.
     */
    override fun onFileSelected(item: FileInfo) {
        fileInfo = item
        playIndex = playList.indexOf(item)
        getVv_video_view().startPlay()
    }

    /**
     * Picks handling by exception type; any other error goes to the superclass.
     */
    override fun showError(progress: Int, msg: String?, error: Throwable?) {
        error?.printStackTrace()
        when (error) {
            is FileDownloadException -> {
                // State 1 opens the too-large dialog, 2 shows a toast, and 3 opens the
                // out-of-space dialog; any other state does nothing.
                when (error.state) {
                    1 -> {
                        showFileTooLargeDialog()
                    }

                    2 -> {
                        ToastUtils.showToastInContext(this, AppResources.StringRes.file_has_been_downloaded)
                    }

                    3 -> {
                        showOutOfDiskSpaceDialog()
                    }
                }
            }

            is FileDelException -> {
                invokeWithResultCode {
                    if (error.dataList == null)
                        return@invokeWithResultCode
                    // In landscape the screen is switched first and the request waits 300 ms;
                    // otherwise it runs at once. Below Android R nothing is launched, because
                    // createDeleteRequest needs that level.
                    var delay = 0L
                    if (getVv_video_view().screenIsLandscape) {
                        delay = 300
                        getVv_video_view().changeScreen()
                    }
                    binding.root.postDelayed({
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            val deleteRequest =
                                MediaStore.createDeleteRequest(
                                    contentResolver,
                                    error.dataList!!
                                )
                            deleteRequestLauncher.launch(
                                IntentSenderRequest.Builder(deleteRequest.intentSender).build()
                            )
                        }
                    }, delay)

                }
            }

            is SecurityException -> {
                // On Q and later, only a RecoverableSecurityException is handled, and any other
                // SecurityException is thrown again; below Q the error is dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 这个错误可能是由于权限不足引起的
                    // 对于 RecoverableSecurityException，自动处理是不可能的
                    // 应该通过 intentSenderLauncher 来临时请求权限
                    val intentSender =
                        (error as? RecoverableSecurityException ?: throw error).userAction.actionIntent.intentSender
                    intentSenderLiveData.postValue(intentSender)
                }
            }

            is RemoteFileDelException -> {
                error.printStackTrace()
                ToastUtils.showToastInContextText(
                    this,
                    resources.getString(AppResources.StringRes.alert_delete_fail)
                )
            }

            else -> {
                super.showError(progress, msg, error)
            }
        }

    }


    /**
     * Replaces the current slot with the presenter's FileInfo, records it as downloaded, updates
     * the result, and shows it again through onFileSelected; action 3 also shows the save-as
     * toast.
     */
    override fun showPreviewFile(fileInfo: FileInfo, action: Int) {
        invokeWithResultCode {
            FolderListAct.folderLoadViewModel.resetFolderPath()
            playList[playIndex] = fileInfo
            if (downloadedList.indexOf(fileInfo) < 0) {
                downloadedList.add(fileInfo)
            }
            resultIntent.putParcelableArrayListExtra(
                "extra_data_downloaded",
                downloadedList
            )
            setResult(16, resultIntent)
            getVv_video_view().setup(fileInfo)
            onFileSelected(fileInfo)
            if (action == 3) {
                ToastUtils.showToastInContext(this, AppResources.StringRes.file_save_as_succes)
            }
        }

    }

    /**
     * Progress 0 is sent to sendLoadingComplete; other values go to the superclass.
     */
    override fun setLoading(progress: Int, isLoad: Boolean) {
        if (progress == 0) {
            sendLoadingComplete(isLoad)
        } else {
            super.setLoading(progress, isLoad)
        }
    }

    override fun showStatus(progress: Int, isLoad: Boolean, requestState: Int) {
        // Progress 63 only shows the player's loading view.
        if (progress == 63) {
            getVv_video_view().showLoading()
        } else {
            super.showStatus(progress, isLoad, requestState)
        }
    }

    /**
     * Leaves full-window mode first; the screen closes only on a later press.
     */
    override fun onBackPressedSupport() {
        if (getVv_video_view().backFromWindowFull()) {
            return
        }
        super.onBackPressedSupport()
    }

    /**
     * Gets the items the presenter deleted. An empty list gives the failure toast and selects the
     * current item again; a non-empty list updates the result extras and the play list.
     */
    override fun showThumbnails(deleteList: List<FileInfo>) {
        invokeWithResultCode {
            if (deleteList.isEmpty()) {
                ToastUtils.showToastInContext(this, AppResources.StringRes.alert_delete_fail)
            } else {
                ToastUtils.showToastInContext(this, AppResources.StringRes.file_delete_success)
            }

            if (deleteList.isNotEmpty()) {
                FolderListAct.folderLoadViewModel.resetFolderPath()
                deleteList.apply {
                    // Inside apply, this is the parameter, so the qualified name picks the field.
                    this@BaseVideoViewAct.deleteList.addAll(this)
                    resultIntent.putParcelableArrayListExtra(
                        "extra_data_deleted",
                        this@BaseVideoViewAct.deleteList
                    )
                    // Only the first item with viewType 2 is taken out of downloadedList and the
                    // play list; the loop stops after it.
                    for (item in this) {
                        if (item.viewType == 2) {
                            val index = downloadedList.indexOf(item)
                            if (index >= 0) {
                                downloadedList.removeAt(index)
                            } else {
                                Log.e(TAG6, "onDeleteFileResult: 未找到下标[$item]")
                            }
                            removeItem(item)
                            break
                        }
                    }

                    // An empty downloadedList removes the extra, so the caller no longer sees the
                    // downloads that were deleted.
                    if (downloadedList.isEmpty()) {
                        resultIntent.removeExtra("extra_data_downloaded")
                    } else {
                        resultIntent.putParcelableArrayListExtra(
                            "extra_data_downloaded",
                            downloadedList
                        )
                    }
                    setResult(16, resultIntent)
                    // Finishing when nothing is left to play means the result set above is
                    // returned at once.
                    if (playList.isEmpty()) {
                        finish()
                        return@invokeWithResultCode
                    }

                }
            } else {
                val fileInfo = playList[playIndex]
                onFileSelected(fileInfo)
            }

        }

    }

    /**
     * Example: [A,B,C] while playing B at index 1; removing B leaves [A,C] and plays C at index 1.
     * Removing C at index 2 leaves [A,B]; index 2 is then clamped to 1, so B plays. Removing A
     * while C plays gives [B,C] and playIndex 1.
     */
    private fun removeItem(fileInfo: FileInfo) {
        if (ensurePlayListNotEmpty()) {
            var index = playList.indexOf(fileInfo)
            if (index >= 0) {
                playList.removeAt(index)
                // The current item is matched by name here, while the list lookups use equals.
                if (this.fileInfo?.name == fileInfo.name || playList.isEmpty()) {
                    getVv_video_view().exitDelay()
                    // 重新播放
                    if (playList.isNotEmpty()) {
                        if (index >= playList.size) {
                            index = playList.size - 1
                        }
                        playIndex = index
                        val item = playList[index]
                        updatePlayCountText()
                        getVv_video_view().setFileName(item.name ?: "")
                        playItem(item)
                    }
                } else {
                    val findIndex = playList.indexOf(this.fileInfo)
                    if (findIndex >= 0) {
                        playIndex = findIndex
                        updatePlayCountText()
                    } else {
                        Log.e(TAG6, "removeItem: 未找到下标")
                    }
                }
            }
        }
    }

    /**
     * The positive button opens the download dialog through hideControls.
     */
    private fun showFileTooLargeDialog() {
        AppAlertDialog.Builder()
            .withContentRes(AppResources.StringRes.alert_file_download_files_too_large_hint)
            .withContentGravity(Gravity.CENTER)
            .withNegativeListener { }
            .withPositiveListener { hideControls() }
            .build()
            .show(supportFragmentManager, AppAlertDialog::class.java.name)
    }

    /**
     * A single button that only closes the dialog.
     */
    private fun showOutOfDiskSpaceDialog() {
        AppAlertDialog.Builder()
            .withContentRes(AppResources.StringRes.phone_out_of_disk_space)
            .withContentGravity(Gravity.CENTER)
            .withPositiveListener { }
            .build()
            .show(supportFragmentManager, AppAlertDialog::class.java.name)
    }


}
