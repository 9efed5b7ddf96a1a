/*
 * Shows one folder's files as a three-column grid inside one tab of a FileManagerAct host, and
 * loads thumbnails only for the items on screen while the list is idle. The presenter loads the
 * folder, and onFileListLoaded hands the list to applyFileList. About 300 ms later reloadTask
 * restores the saved scroll position, loads the visible thumbnails and re-enables tab swiping.
 * Deletes, permission prompts and player screens run through activity-result launchers whose
 * results go back to the presenter or the adapter. For code 47, showStatus starts an endless
 * rotation that swaps the grid for a spinner, and setLoading cancels it to swap them back.
 */
package com.quasalor.calverel.ui.file

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.core.os.HandlerCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.resources.AppResources
import com.quasalor.calverel.base.BaseFragment
import com.quasalor.calverel.databinding.FileListBinding
import com.quasalor.calverel.mvp.file.FileListPresenter
import com.quasalor.calverel.mvp.file.FileListView
import com.quasalor.calverel.ui.dialog.AppAlertDialog
import com.quasalor.calverel.ui.dialog.FileDatePickerDialog
import com.quasalor.calverel.ui.dialog.FileDownloadDialogFrag
import com.quasalor.calverel.ui.file.adapter.FileListAdapter
import com.quasalor.calverel.ui.folder.FolderListAct
import com.quasalor.calverel.ui.preview.PhotoPlayerAct
import com.quasalor.calverel.ui.preview.QuasalorPlayerAct
import com.quasalor.calverel.widget.AppToolbar
import com.quasalor.calverel.widget.MediaGridLayoutDivider
import com.quasalor.calverel.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.lornenex.calverel.app.core.utils.ToastUtils
import com.lornenex.calverel.app.device.bean.FileDelException
import com.lornenex.calverel.app.device.bean.FileDownloadException
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.FolderInfo
import com.lornenex.calverel.app.device.bean.RemoteFileDelException
import com.lornenex.calverel.app.device.impl.ImageLoaderImpl
import com.lornenex.calverel.app.device.impl.MediaFileObserver
import listener.OnItemClickListener
import callback.FileDeleteCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.EmptyStackException

/**
 * Acts as the presenter's view, the adapter's child-click listener and the listener of its own
 * spinner rotation.
 */
class FileListFrag : BaseFragment<FileListView, FileListPresenter, FileListBinding>(), FileListView,
  OnItemClickListener, Animation.AnimationListener {

  /**
   * Index of this fragment's tab in the host, compared with getCurrentTabIndex to decide whether
   * this is the current tab; restored from arguments or saved state in onCreate.
   */
  private var tabPosition: Int = 0
  /**
   * Set just before a folder load starts (initList, onEditResult) and read by setLoading to work
   * out how long the spinner has been running.
   */
  private var lastRefreshTime = 0L

  /**
   * Posts reloadTask and stopRotationTask on the main thread; onDestroy removes both so neither
   * runs after teardown.
   */
  private val mainHandler: Handler by lazy { HandlerCompat.createAsync(Looper.getMainLooper()) }
  private val animationDuration = 200L
  /**
   * The running date-button animation, cancelled before each new one so a show and a hide never
   * run at once.
   */
  private var animator: ViewPropertyAnimator? = null
  private var folderInfo: FolderInfo? = null

  /**
   * Job returned by the last adapter removal in onRemoveList; onEditResult joins it before adding
   * downloaded files.
   */
  private var loadingJob: Job? = null
  /**
   * Lazy because it reads viewBinding, so its first use must come after the view exists.
   */
  private val loadControl by lazy { FileDataLoadControl(viewBinding.fileList, viewBinding.loading, adapter) }


  /**
   * The thumbnail callback lets the adapter ask for visible thumbnails again; the second argument
   * comes from the host when the adapter is first used.
   */
  private val adapter by lazy {
    FileListAdapter(
      loadThumbnailCallback = {
        loadVisibleFiles()
      },
      fileManager.hasMultipleFolders()
    ).apply {
      // The RecyclerView holds back restoring saved scroll state until the adapter has items.
      setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
      itemChildClickListener = this@FileListFrag
    }
  }
  /**
   * A full turn about the view's centre every 1200 ms that repeats forever, so it ends only when
   * stopRotationTask cancels it.
   */
  private val rotateAnimation = RotateAnimation(
    0f, 360f,
    Animation.RELATIVE_TO_SELF, 0.5f,
    Animation.RELATIVE_TO_SELF, 0.5f
  ).apply {
    interpolator = LinearInterpolator()
    repeatCount = Animation.INFINITE
    duration = 1200
    // Its start and end callbacks swap the grid and the spinner, see onAnimationStart and
    // onAnimationEnd.
    setAnimationListener(this@FileListFrag)
  }
  private val scrollListener: RecyclerView.OnScrollListener by lazy {
    object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // On idle, Glide requests resume, visible thumbnails load and the date button slides back.
        // The isAdded check keeps Glide.with from running on a detached fragment.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          if (isAdded) {
            Glide.with(this@FileListFrag).resumeRequests()
          }
          loadVisibleFiles()
          updateBottomBar(true)
        } else {
          ImageLoaderImpl.getOrCreate(requireContext()).cancelLoad()
          loadControl.cancelAll()
          loadControl.reset()
          updateBottomBar(false)
        }
      }
    }
  }
  /**
   * Shared by presenter.deleteFiles and the adapter's removal calls; errors go through showError
   * so typed exceptions get their own handling.
   */
  private val deleteCallback by lazy {
    object : FileDeleteCallback {
      override fun onStart() {
        showStatus(31, false, -1)
      }

      override fun onError(e: Throwable?) {
        showError(79, e?.message, e)
      }

      override fun onSuccess(success: Boolean) {
        // Marks the host's result OK so whatever started it can tell the content changed.
        _mActivity.setResult(Activity.RESULT_OK)
        setLoading(31, success)
      }
    }
  }
  /**
   * Launched from showError with a MediaStore delete request; the user's answer goes to
   * onDeleteResult.
   */
  internal val deleteLauncher =
    registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
      onDeleteResult(it)
    }
  private var downloadDialog: FileDownloadDialogFrag? = null

  /**
   * showError posts the sender from a RecoverableSecurityException here. postValue allows posting
   * from any thread, and the observer set in onCreate launches it on the main thread once the
   * fragment's lifecycle is active.
   */
  private val intentSenderLiveData = MutableLiveData<IntentSender>()

  private val intentSenderLauncher =
    registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
      onIntentSenderResult(it)
    }
  /**
   * Opens the player screens; their result is handled in onEditResult.
   */
  private val editLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      onEditResult(it)
    }
  /**
   * Forwards each changed media URI to the presenter; registered only while this tab is visible
   * and current.
   */
  private val mediaObserver by lazy { MediaFileObserver { presenter.handleUri(it) } }
  private val stopRotationTask = Runnable { rotateAnimation.cancel() }
  /**
   * Posted by applyFileList. It scrolls back to the saved position, loads thumbnails once that
   * move is done, and re-enables the tab swiping that showStatus(47) turned off.
   */
  private val reloadTask = Runnable {
    loadControl.moveToPosition {
      loadVisibleFiles()
    }
    fileManager.setSwipeEnabled(true)
  }


  override fun getToolbar(): AppToolbar? = null

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FileListBinding {
    return FileListBinding.inflate(inflater, container, false)
  }

  override fun createPresenter(): FileListPresenter {
    return FileListPresenter(requireContext())
  }

  /**
   * Runs a coroutine on the IO dispatcher that re-reads the host's current tab index on each pass
   * until it matches this tab, then loads the folder on the main thread. Throws if folderInfo was
   * never set.
   */
  private fun initList() {
    CoroutineScope(Dispatchers.IO).launch {
      // wait until this tab becomes the current one
      while (tabPosition != fileManager.getCurrentTabIndex()) {
        continue
      }

      withContext(Dispatchers.Main) {
        lastRefreshTime = System.currentTimeMillis()
        presenter.loadFolder(folderInfo!!)
      }
    }
  }

  override fun setupToolbar(savedInstanceState: Bundle?) {
    super.setupToolbar(savedInstanceState)

    // Items of view type 1 or 3 take all three spans and so fill a row; every other item takes one
    // span, giving three per row.
    val layoutManager =
      GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false).apply {
        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
          override fun getSpanSize(position: Int): Int {
            return if (adapter.getItem(position).viewType == 1 ||
              adapter.getItem(position).viewType == 3
            ) {
              3
            } else {
              1
            }
          }
        }
      }
    viewBinding.fileList.apply {
      adapter = this@FileListFrag.adapter
      setLayoutManager(layoutManager)
      // The divider decoration is invalidated again in enterSelectionMode when selector mode
      // changes.
      addItemDecoration(MediaGridLayoutDivider(requireContext()))
      addOnScrollListener(scrollListener)
    }
    viewBinding.btnDatePicker.setOnClickListener { onDatePickerClick(it) }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A first creation reads the arguments from newInstance; a recreation reads what
    // onSaveInstanceState stored.
    if (savedInstanceState == null) {
      tabPosition = requireArguments().getInt(TAB_POSITION_KEY, 0)
      folderInfo =
        BundleCompat.getParcelable(requireArguments(), FOLDER_INFO_KEY, FolderInfo::class.java)
    } else {
      tabPosition = savedInstanceState.getInt(TAB_POSITION_KEY, 0)
      folderInfo =
        BundleCompat.getParcelable(savedInstanceState, FOLDER_INFO_KEY, FolderInfo::class.java)
    }
    // Observed with the fragment as owner, so a sender is only launched while the fragment is at
    // least started.
    intentSenderLiveData.observe(this) {
      intentSenderLauncher.launch(
        IntentSenderRequest.Builder(it)
          .build()
      )
    }
  }

  override fun onLazyInitView(savedInstanceState: Bundle?) {
    super.onLazyInitView(savedInstanceState)
    initList()
  }

  /**
   * Pending posts are removed so reloadTask and stopRotationTask cannot run against released
   * views; adapter data, the observer and Glide's memory cache are cleared too.
   */
  override fun onDestroy() {
    super.onDestroy()
    ImageLoaderImpl.release()
    mainHandler.removeCallbacks(reloadTask)
    mainHandler.removeCallbacks(stopRotationTask)
    adapter.clear2()
    MediaFileObserver.unregister(requireContext(), mediaObserver)
    Glide.get(requireContext()).clearMemory()
  }

  override fun onPause() {
    super.onPause()
    // Only the current tab stops thumbnail loading and frees Glide memory; background tabs are
    // left alone.
    if (isCurrentTab()) {
      ImageLoaderImpl.getOrCreate(requireContext()).cancelLoad()
      if (isAdded) Glide.get(requireContext()).clearMemory()
    }
  }

  override fun onResume() {
    super.onResume()
  }

  /**
   * Besides stopping loads for the current tab, it saves the scroll position that reloadTask later
   * moves back to.
   */
  override fun onSupportInvisible() {
    super.onSupportInvisible()
    if (isCurrentTab()) {
      loadControl.cancelAll()
      ImageLoaderImpl.getOrCreate(requireContext()).cancelLoad()
    }
    saveScrollPosition()
    MediaFileObserver.unregister(requireContext(), mediaObserver)
  }

  /**
   * Keeps the tab index and folder so onCreate can rebuild the same tab.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putInt(TAB_POSITION_KEY, tabPosition)
    outState.putParcelable(FOLDER_INFO_KEY, folderInfo)
    saveScrollPosition()
  }

  override fun showError(code: Int, msg: String?, e: Throwable?) {
    when (e) {
      is FileDownloadException -> {
        // State 1 shows the too-large dialog, whose confirm starts the download; 2 shows a toast;
        // 3 shows the disk-space dialog; any other state does nothing.
        when (e.state) {
          1 -> showFileTooLargeDialog();
          2 -> ToastUtils.showToastInContext(
            requireContext(),
            AppResources.StringRes.file_has_been_downloaded
          );
          3 -> showOutOfDiskSpaceDialog()
        }
      }

      is FileDelException -> {
        val uris = e.dataList
        // Only on Android R and later with a URI list is a system delete request built and
        // launched; otherwise nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && uris != null) {
          val pi =
            MediaStore.createDeleteRequest(_mActivity.getContentResolver(), uris)
          deleteLauncher.launch(IntentSenderRequest.Builder(pi.getIntentSender()).build())
        }

      }

      is SecurityException -> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          // Only the recoverable kind carries a user action to launch; any other SecurityException
          // is thrown again. Below Q the exception is not acted on.
          val securityException = e as? RecoverableSecurityException ?: throw e

          val intentSender =
            securityException.userAction.actionIntent.intentSender
          intentSenderLiveData.postValue(intentSender)
        }
      }

      is RemoteFileDelException -> {
        e.printStackTrace()
        ToastUtils.showToastInContextText(
          requireContext(), this@FileListFrag.getResources()
            .getString(AppResources.StringRes.alert_delete_fail)
        )
      }

      is EmptyStackException -> {
        ToastUtils.showToastInContext(requireContext(), AppResources.StringRes.file_no_selected)
      }

      else -> {
        // Codes and exceptions not matched above fall back to the base fragment.
        super.showError(code, msg, e)
      }
    }
  }

  /**
   * Creates a new download dialog on each call. Success and failure each show a toast and reopen
   * the folder, and the cancel callback asks for confirmation first.
   */
  override fun showLoading() {
    downloadDialog = FileDownloadDialogFrag()
    downloadDialog!!.setDownloadCallbacks(
      {
        ToastUtils.showToastInContext(
          requireContext(),
          AppResources.StringRes.file_download_success
        );
        presenter.openFolder(folderInfo!!)
      },
      { showCancelDownloadDialog() },
      {
        ToastUtils.showToastInContext(requireContext(), AppResources.StringRes.file_download_fail);
        presenter.openFolder(folderInfo!!)
      })
    downloadDialog?.show(childFragmentManager, "download_file_dialog_tag");
  }

  /**
   * Shows the saved toast and reloads the visible thumbnails.
   */
  override fun hideLoading() {
    ToastUtils.showToastInContext(requireContext(), AppResources.StringRes.file_save_as_succes);
    loadVisibleFiles()
  }

  override fun onFileListLoaded(data: List<FileInfo>) {
    // The list is applied through loadingCallBack rather than at once.
    loadingCallBack { _ -> applyFileList(data) }
  }

  override fun onFileDeleted(data: FileInfo) {
    adapter.updateData(data)
  }

  override fun onLoadFinished() {
    loadVisibleFiles()
  }

  override fun setLoading(type: Int, value: Boolean) {
    // refresh finished: keep the loading rotation for at least 400 ms
    if (type == 47) {
      val timeUsed = System.currentTimeMillis() - lastRefreshTime
      val delay = if (timeUsed >= 400L) 0L else
        400L - timeUsed
      mainHandler.postDelayed(stopRotationTask, delay);
    } else {
      super.setLoading(type, value)
    }
  }

  fun deleteSelectedFiles() {
    presenter.deleteFiles(deleteCallback)
  }

  fun loadPage() {
    presenter.loadPage()
  }

  /**
   * Sets the adapter data, schedules reloadTask 300 ms later and shows the date button.
   */
  private fun applyFileList(data: List<FileInfo>) {
    adapter.setList(data)
    mainHandler.postDelayed(reloadTask, 300)
    updateBottomBar(true)
  }

  /**
   * An empty folder leaves the host's edit mode and restores normal browsing here.
   */
  override fun onDataEmpty() {
    fileManager.exitEditMode(false)
    enterSelectionMode(false)
  }

  /**
   * True only when the adapter holds exactly one item and it has view type 3.
   */
  fun isSingleHeaderOnly(): Boolean {
    return adapter.data.size == 1 && adapter.data.get(0)!!.viewType == 3
  }

  /**
   * Edit mode hides the date button, blocks tab swiping and shows selectors; leaving edit mode
   * reverses all three. Decorations are invalidated so the dividers are redrawn for the new item
   * state.
   */
  fun enterSelectionMode(isEditMode: Boolean) {
    if (isEditMode) {
      hideBottomBar()
    } else showBottomBar()
    fileManager.setSwipeEnabled(!isEditMode)
    adapter.setSelectorEnabled(isEditMode)
    viewBinding.fileList.invalidateItemDecorations()
  }

  /**
   * After changing the selection, the host is told whether everything is selected and how many
   * items are.
   */
  fun selectAllItems(isAll: Boolean) {
    adapter.selectAll(isAll)
    fileManager.setEditActionMode(adapter.isAllSelected());
    fileManager.setPosition(adapter.selectedCount)
  }

  /**
   * Same host update as selectAllItems, but for a single toggled item.
   */
  fun onItemSelected(item: FileInfo) {
    adapter.toggleSelection(item)
    fileManager.setEditActionMode(adapter.isAllSelected());
    fileManager.setPosition(adapter.selectedCount)
  }

  override fun getSelectedFiles(): List<FileInfo> {
    return adapter.selectedItems
  }

  fun beginOpenFile() {
    presenter.beginOpenFile()
  }

  fun updateItems(data: List<FileInfo>) {
    // Does nothing while the adapter is empty; otherwise each item is updated in place.
    if (adapter.getItemCount() == 0) return
    for (info in data) adapter.updateData(info)
  }

  override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, pos: Int) {
    // Clicks are ignored while the spinner is showing.
    if (viewBinding.loading.visibility == View.VISIBLE) return
    val item = this.adapter.getItem(pos)
    if (item.enableSelector) {
      onItemSelected(item)
    } else {
      // The observer stays off while a player is open; onSupportVisible registers it again.
      MediaFileObserver.unregister(requireContext(), mediaObserver)
      // Media type 1 opens QuasalorPlayerAct with a remote flag that is true when the source is
      // "device"; any other type opens PhotoPlayerAct.
      if (item.mediaType == 1) {
        val intent = Intent(requireContext(), QuasalorPlayerAct::class.java)
        intent.putExtra(FOLDER_INFO_KEY, folderInfo)
        intent.putExtra(FILE_INFO_KEY, item)
        intent.putExtra(IS_REMOTE_KEY, item.source == "device")
        editLauncher.launch(intent)
      } else {
        val intent = Intent(requireContext(), PhotoPlayerAct::class.java)
        intent.putExtra(FOLDER_INFO_KEY, folderInfo)
        intent.putExtra(FILE_INFO_KEY, item)
        editLauncher.launch(intent)
      }
    }
  }


  /**
   * If the user approves the system delete, the presenter syncs files; otherwise it refreshes its
   * state.
   */
  private fun onDeleteResult(result: ActivityResult) {
    if (result.resultCode == Activity.RESULT_OK) {
      presenter.syncFiles()
    } else {
      presenter.refreshState()
    }
  }

  /**
   * If the permission prompt succeeds, the presenter loads cached files; otherwise it refreshes
   * its state.
   */
  private fun onIntentSenderResult(result: ActivityResult) {
    if (result.resultCode == Activity.RESULT_OK) {
      presenter.loadCachedFiles()
    } else {
      presenter.refreshState()
    }
  }

  /**
   * The dialog lists the date filters the presenter offers for this folder, and the chosen dates
   * reload the folder filtered by date.
   */
  private fun onDatePickerClick(view: View) {
    val dateFilterDialog: FileDatePickerDialog =
      FileDatePickerDialog.newInstance(presenter.listDateFilters(folderInfo!!))
    dateFilterDialog.setOnDateSelectedListener { dates: ArrayList<String> ->
      presenter.loadFolderByDate(folderInfo!!, dates)
    }
    dateFilterDialog.show(getChildFragmentManager(), "date_picker_filter_dialog")
  }

  fun isCurrentTab(): Boolean {
    return this.tabPosition == fileManager.getCurrentTabIndex()
  }

  /**
   * Casts the host on each read, so it throws if the fragment is hosted by any other activity.
   */
  private val fileManager: FileManagerAct
    get() = _mActivity as FileManagerAct

  /**
   * Only result code RESULT_VIDEO_EDIT with data is handled. A true EXTRA_VIDEO_EDIT reloads the
   * whole folder; otherwise deleted files are removed first and downloaded files are added
   * afterwards.
   */
  private fun onEditResult(result: ActivityResult) {
    val intent: Intent? = result.getData()
    if (result.resultCode == RESULT_VIDEO_EDIT && intent != null) {
      if (intent.getBooleanExtra(EXTRA_VIDEO_EDIT, false)) {
        lastRefreshTime = System.currentTimeMillis()
        presenter.loadFolder(folderInfo!!)
      } else {
        val deletedList: java.util.ArrayList<FileInfo>? =
          IntentCompat.getParcelableArrayListExtra<FileInfo>(
            intent,
            EXTRA_DATA_DELETED, FileInfo::class.java
          )
        if (deletedList != null) {
          onRemoveList(deletedList, false)
        }

        CoroutineScope(Dispatchers.IO).launch {
          // let the pending removal finish before adding the downloaded files
          loadingJob?.join()
          // The extras are stripped and the lists cleared once used, so the same intent is not
          // processed twice.
          deletedList?.clear()
          intent.removeExtra(EXTRA_DATA_DELETED)
          val extraDataDownloaded: ArrayList<FileInfo>? =
            IntentCompat.getParcelableArrayListExtra(
              intent,
              EXTRA_DATA_DOWNLOADED, FileInfo::class.java
            )
          // Each downloaded file goes through onItemClick, which also records it with the
          // activity and marks the folder list changed.
          if (extraDataDownloaded != null) for (info: FileInfo in extraDataDownloaded) {
            withContext(Dispatchers.Main) {
              onItemClick(info, 0)
            }
          }
          intent.removeExtra(EXTRA_DATA_DOWNLOADED)
          if (extraDataDownloaded != null) {
            extraDataDownloaded.clear()
          }
        }
      }
    }
  }

  override fun onRemoveList(dataList: MutableList<FileInfo>, isEdit: Boolean) {
    // Does nothing when the fragment is not attached.
    if (!isAdded()) return
    if (isEdit) {
      // In edit mode an empty list counts as a failed delete: it shows the fail toast and calls
      // setLoading(31, false).
      if (dataList.isEmpty()) {
        ToastUtils.showToastInContext(requireContext(), AppResources.StringRes.alert_delete_fail);
        setLoading(31, false);
      } else {
        ToastUtils.showToastInContext(requireContext(), AppResources.StringRes.file_delete_success);
      }
    }
    // The result is always marked OK and the removed files are recorded with the host, even
    // outside edit mode.
    _mActivity.setResult(Activity.RESULT_OK)
    FolderListAct.folderLoadViewModel.resetFolderPath()
    fileManager.addToRemoved(dataList)
    // One file goes through removeItem and several through removeList. The job is kept so
    // onEditResult can wait for it to finish.
    loadingJob = if (dataList.size == 1) {
      adapter.removeItem(dataList.get(0), deleteCallback)
    } else adapter.removeList(dataList, deleteCallback)
  }

  /**
   * Marks the result OK, records the file as added with the host and updates its row; the position
   * is not used.
   */
  override fun onItemClick(data: FileInfo, pos: Int) {

    FolderListAct.folderLoadViewModel.resetFolderPath()
    _mActivity.setResult(Activity.RESULT_OK)
    fileManager.addToAdded(data)
    adapter.updateData(data)
  }

  /**
   * Stores the first visible position and its top offset, e.g. item 12 scrolled 40 px past the top
   * gives position 12 and offset -40. The offset is 0 when that view is not found.
   */
  fun saveScrollPosition() {
    (viewBinding.fileList.layoutManager as? GridLayoutManager)?.let { manager ->
      loadControl.apply {
        setPosition(manager.findFirstVisibleItemPosition())
        setOffset(manager.findViewByPosition(getPosition())?.top ?: 0)
      }
    }
  }

  fun setSwipeEnabled(isEnabled: Boolean) {
    fileManager.setSwipeEnabled(isEnabled)
  }

  /**
   * Skipped in selection mode, so scrolling does not bring back the button that edit mode hid.
   */
  private fun updateBottomBar(isShow: Boolean) {
    synchronized(this) {
      if (fileManager.isSelectionMode()) return
      if (isShow) showBottomBar() else hideBottomBar()
    }
  }

  /**
   * Makes the button visible at the start, then slides it to its resting place and fades it in
   * over 200 ms.
   */
  fun showBottomBar() {
    animator?.cancel()
    animator = viewBinding.btnDatePicker
      .animate()
      .translationY(0f)
      .alpha(1f)
      .setDuration(animationDuration)
      .setInterpolator(FastOutSlowInInterpolator())
      .withStartAction {
        viewBinding.btnDatePicker.visibility = View.VISIBLE
      }
  }

  /**
   * Slides the button down by its own height and fades it out. It becomes INVISIBLE at the end, so
   * its layout space is kept.
   */
  fun hideBottomBar() {
    animator?.cancel()
    animator = viewBinding.btnDatePicker
      .animate()
      .translationY(viewBinding.btnDatePicker.height.toFloat())
      .alpha(0f)
      .setDuration(animationDuration)
      .setInterpolator(FastOutSlowInInterpolator())
      .withEndAction {
        viewBinding.btnDatePicker.visibility = View.INVISIBLE
      }
  }

  override fun onSupportVisible() {
    super.onSupportVisible()
    // Visible items load and the media observer registers only for the current tab holding more
    // than one item. onSupportInvisible, onDestroy and opening an item unregister it.
    if (isCurrentTab() && adapter.itemCount > 1) {
      loadVisibleFiles()
      MediaFileObserver.register(requireContext(), mediaObserver)
    }
  }

  override fun showStatus(tag: Int, flag: Boolean, index: Int) {
    // refresh started: show the rotating loading indicator
    if (tag == 47) {
      registerLoadingCallback(index);
      setSwipeEnabled(false);
      viewBinding.loading.startAnimation(rotateAnimation);
    } else {
      super.showStatus(tag, flag, index)
    }
  }

  override fun onAnimationStart(p0: Animation?) {
    viewBinding.fileList.visibility = View.GONE;
    viewBinding.loading.visibility = View.VISIBLE;
  }

  /**
   * Runs when stopRotationTask cancels the rotation. It shows the grid again and reports loading
   * complete.
   */
  override fun onAnimationEnd(p0: Animation?) {
    viewBinding.loading.visibility = View.GONE;
    viewBinding.fileList.visibility = View.VISIBLE;
    sendLoadingComplete(true);
  }

  override fun onAnimationRepeat(p0: Animation?) {
  }

  /**
   * After a cancel, visible thumbnails reload and the presenter loads recent files.
   */
  override fun onCancel() {
    super.onCancel()
    loadVisibleFiles()
    presenter.loadRecentFiles();
  }


  /**
   * The load control supplies the visible files. Each item the loader returns updates its row
   * through onFileDeleted, and when the loader reports its condition and the list is not empty, it
   * preloads from the last visible file.
   */
  private fun loadVisibleFiles() {
    loadControl.submitLoad { files, visibleItems ->
      ImageLoaderImpl.getOrCreate(requireContext()).loadThumbnail(files) { info, condition ->
        info?.let { onFileDeleted(info) }
        if (condition && files.isNotEmpty()) {
          ImageLoaderImpl.getOrCreate(requireContext())
            .preload(folderInfo, files.last(), visibleItems)
        }
      }
    }
  }

  /**
   * Same single-or-many split as onRemoveList, but with no toasts or host bookkeeping, the job is
   * not kept, and an empty adapter is skipped.
   */
  fun removeFromAdapter(removeList: List<FileInfo>) {
    if (adapter.getItemCount() == 0) return
    if (removeList.size == 1) {
      adapter.removeItem(removeList.get(0), deleteCallback)
    } else adapter.removeList(removeList.toMutableList(), deleteCallback)
  }

  /**
   * With nothing selected it shows a toast and returns false. Otherwise the current tab stops
   * thumbnail loading before the caller's action.
   */
  fun hasSelection(): Boolean {
    if (adapter.selectedCount == 0) {
      ToastUtils.showToastInContext(requireContext(), AppResources.StringRes.file_no_selected);
      return false
    }
    if (isCurrentTab()) {
      ImageLoaderImpl.getOrCreate(requireContext()).cancelLoad()
    }
    return true
  }

  /**
   * Confirming starts the download through showLoading; the negative button only closes the
   * dialog.
   */
  internal fun showFileTooLargeDialog() {
    AppAlertDialog.Builder().withContentRes(AppResources.StringRes.alert_file_download_files_too_large_hint)
      .withContentGravity(Gravity.CENTER).withNegativeListener { }
      .withPositiveListener { this.showLoading() }.build()
      .show(this.childFragmentManager, AppAlertDialog::class.java.getName())
  }

  internal fun showOutOfDiskSpaceDialog() {
    AppAlertDialog.Builder().withContentRes(AppResources.StringRes.phone_out_of_disk_space)
      .withContentGravity(Gravity.CENTER).withPositiveListener { }
      .build().show(this.childFragmentManager, AppAlertDialog::class.java.getName())
  }

  /**
   * Confirming cancels the running download and reopens the folder; declining resumes it. Both
   * check that a download dialog exists first.
   */
  private fun showCancelDownloadDialog() {
    AppAlertDialog.Builder().withContentRes(AppResources.StringRes.file_download_cancel_hint)
      .withContentGravity(Gravity.CENTER).withPositiveListener {
        if (this.downloadDialog != null) {
          this.downloadDialog!!.cancelDownload()
        }
        presenter.openFolder(this.folderInfo!!)
      }.withNegativeListener {
        if (this.downloadDialog != null) {
          this.downloadDialog!!.resumeDownload()
        }
      }.build().show(this.childFragmentManager, "download_file_cancel_tag")
  }

  /**
   * These keys are shared by the fragment arguments, saved state and the player intents;
   * onEditResult checks for RESULT_VIDEO_EDIT.
   */
  companion object {
    const val EXTRA_VIDEO_EDIT: String = "extra_video_edit"
    const val EXTRA_DATA_DOWNLOADED: String = "extra_data_downloaded"
    const val TAG = "FileListFrag"
    const val FOLDER_INFO_KEY = "folder_info"
    const val FILE_INFO_KEY = "file_info"
    const val IS_REMOTE_KEY = "is_remote"
    const val RESULT_VIDEO_EDIT: Int = 16
    const val EXTRA_DATA_DELETED: String = "extra_data_deleted"
    const val TAB_POSITION_KEY = "tab_position"
    const val RELOAD_DELAY_MS = 300

    /**
     * Puts the tab index and folder into the arguments that onCreate reads on first creation.
     */
    @JvmStatic
    fun newInstance(folderInfo: FolderInfo, tabPosition: Int): FileListFrag {
      val frag = FileListFrag()
      val bundle = Bundle()
      bundle.putInt(TAB_POSITION_KEY, tabPosition)
      bundle.putParcelable(FOLDER_INFO_KEY, folderInfo)
      frag.setArguments(bundle)
      return frag
    }
  }

}
