/*
 * Shows a folder's files as a swipeable pager with one PhotoPlayerFrag per file, and reports the
 * files deleted and downloaded back to the caller through the activity result. setupToolbar reads
 * the folder and file extras, wires the pager and then calls the presenter. Presenter callbacks
 * such as showPreviewList, showPreviewFile, showThumbnails, showError and hideControls update
 * fileList, currentFile and the shared result intent. setCurrentFile keeps currentFile in step
 * with the pager's current item, and every button handler acts on that file. MediaStore permission
 * errors are turned into system consent prompts, and each prompt's outcome is passed back to the
 * presenter.
 */
package com.quasalor.calverel.ui.preview

import android.annotation.SuppressLint
import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.Intent
import android.content.IntentSender
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import app.resources.AppResources
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.databinding.LayoutPhotoLocalControlBinding
import com.quasalor.calverel.databinding.LayoutPhotoPlayerBinding
import com.quasalor.calverel.databinding.LayoutPhotoRemoteControlBinding
import com.quasalor.calverel.mvp.preview.photo.PhotoPlayerPresenter
import com.quasalor.calverel.ui.dialog.AppAlertDialog
import com.quasalor.calverel.ui.dialog.FileDownloadDialogFrag
import com.quasalor.calverel.widget.AppToolbar
import com.lornenex.calverel.app.core.utils.ToastUtils
import com.lornenex.calverel.app.device.bean.FileDelException
import com.lornenex.calverel.app.device.bean.FileDownloadException
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.FolderInfo
import com.lornenex.calverel.app.device.bean.RemoteFileDelException
import com.lornenex.calverel.app.device.bean.share
import preview.PreviewListener
import com.gyf.immersionbar.ImmersionBar

class PhotoPlayerAct : BaseActivity<PreviewListener, PhotoPlayerPresenter, LayoutPhotoPlayerBinding>(),
    PreviewListener, View.OnClickListener {

    companion object {
        /**
         * Used as the log tag when showThumbnails cannot find a deleted entry in downloadedFiles.
         */
        const val TAG = "PhotoPlayerAct"
    }

    /**
     * Kept so the cancel prompt can cancel or resume the same dialog instance that hideControls
     * showed.
     */
    private var downloadDialog: FileDownloadDialogFrag? = null
    private var folderInfo: FolderInfo? = null
    /**
     * Read from the extras at setup, then overwritten by setCurrentFile on every page change and
     * list update, so it always names the file that the buttons act on.
     */
    private var currentFile: FileInfo? = null
    private var localControlBinding: LayoutPhotoLocalControlBinding? = null
    private var remoteControlBinding: LayoutPhotoRemoteControlBinding? = null
    /**
     * Backs PhotoPagerAdapter directly, so it is changed in place and the adapter is notified
     * after each change.
     */
    private var fileList: MutableList<FileInfo> = mutableListOf()
    /**
     * Both lists build up over the activity's lifetime and are written into intentHolder as result
     * extras.
     */
    private val deletedFiles = arrayListOf<FileInfo>()
    private val downloadedFiles = arrayListOf<FileInfo>()
    /**
     * One Intent is reused for every setResult call, so extras set by earlier callbacks stay
     * unless they are removed.
     */
    private val intentHolder by lazy {
        Intent()
    }
    private val pagerAdapter by lazy {
        PhotoPagerAdapter()
    }

    override fun getLayoutId(): Int = AppResources.Id.title_bar

    override fun showError(errorCode: Int, errorMsg: String?, e: Throwable?) {
        e?.printStackTrace()

        when (e) {
            is FileDownloadException -> {
                // Only states 1, 2 and 3 are handled; any other download state is ignored
                // silently.
                when (e.state) {
                    1 -> {
                        showFileTooLargeDialog()
                    }
                    3 -> {
                        showOutOfDiskSpaceDialog()
                    }
                    2 -> {
                        ToastUtils.showToastInContext(this, AppResources.StringRes.file_has_been_downloaded)
                    }
                }
            }

            is FileDelException            -> {
                val pendingIntent = e.dataList
                // The system delete request exists only from Android 11, so below that the
                // exception is dropped without a prompt. The user's answer arrives in
                // onFileDownloadResult.
                if (pendingIntent != null && SDK_INT >= VERSION_CODES.R) {
                    val intentSender =
                        MediaStore.createDeleteRequest(this@PhotoPlayerAct.contentResolver, pendingIntent).intentSender
                    val recoverRequest = IntentSenderRequest.Builder(intentSender).build()
                    deleteRequestLauncher.launch(recoverRequest)
                }
            }

            is SecurityException           -> {
                // Below Android 10 the exception is swallowed. A non-recoverable SecurityException
                // is rethrown, while a recoverable one is posted to intentSenderLiveData so the
                // observer added in setupToolbar can launch the consent screen.
                if (SDK_INT >= VERSION_CODES.Q) {
                    val ex: RecoverableSecurityException? = e as? RecoverableSecurityException
                    // 获取授权
                    if (ex != null) {
                        // 请求授权
                        intentSenderLiveData.postValue(ex.userAction.actionIntent.intentSender)
                    } else {
                        throw e
                    }
                }
            }

            is RemoteFileDelException      -> {
                e.printStackTrace()
                ToastUtils.showToastInContextText(
                    this,
                    resources.getString(AppResources.StringRes.alert_delete_fail)
                )
            }

            else                           -> {
                // Exceptions of any other type, and a null throwable, go to the base handling.
                super.showError(errorCode, errorMsg, e)
            }
        }
    }

    override fun showPreviewFile(fileInfo: FileInfo, action: Int) {
        invokeWithResultCode {
            setCurrentFile(fileInfo)
            // indexOf uses FileInfo equality, so the same file previewed twice is recorded only
            // once in the downloaded list.
            if (downloadedFiles.indexOf(fileInfo) < 0) {
                downloadedFiles.add(fileInfo)
            }
            intentHolder.putParcelableArrayListExtra("extra_data_downloaded", downloadedFiles)
            // Every result is sent with code 0x0010 and the shared intentHolder, so the latest
            // call carries all the extras gathered so far.
            setResult(0x0010, intentHolder)
            updateLocalRemoteControls()
            // 3: the file was saved as a copy
            if (action == 3) {
                ToastUtils.showToastInContext(this, AppResources.StringRes.file_save_as_succes)
            }
        }
    }

    override fun getToolbar(): AppToolbar? = null

    override fun initImmersionBar() {
        ImmersionBar.with(this).transparentStatusBar().titleBar(getLayoutId())
            .statusBarDarkFont(false)
            .init()
    }

    override fun setLoading(status: Int, show: Boolean) {
        when (status) {
            // Status 0 is handled here and every other status goes to the base class.
            0 -> {
                sendLoadingComplete(show)
            }
            else                     -> {
                super.setLoading(status, show)
            }
        }
    }

    /**
     * Launchers are created as property initializers because the Activity Result API requires
     * registration before the activity is started. A successful delete prompt calls
     * presenter.clearAllTraces, and anything else calls refreshFiles.
     */
    private val deleteRequestLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            onFileDownloadResult(result)
        }

    // 为用户授权提供 MutableLiveData
    private val intentSenderLiveData = MutableLiveData<IntentSender>()

    // 相册授权
    val intentSenderLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            onFileSaveResult(result)
        }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        // Both extras must be present, since the !! calls at the end of this method throw
        // otherwise.
        folderInfo = IntentCompat.getParcelableExtra(intent, "folder_info", FolderInfo::class.java)
        currentFile = IntentCompat.getParcelableExtra(intent, "file_info", FileInfo::class.java)

        // LiveData hands each posted sender to this observer on the main thread while the activity
        // is at least started. The outcome goes to onFileSaveResult.
        intentSenderLiveData.observe(this) { intentSender ->
            intentSenderLauncher.launch(
                IntentSenderRequest.Builder(intentSender!!).build()
            )
        }
        binding.btnBack.setOnClickListener { view -> onBackClicked(view) }
        binding.viewPagerPhotoPreview.adapter = pagerAdapter
        binding.viewPagerPhotoPreview.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Refreshing the title first matters: refreshPageTitle moves currentFile to the new
            // page, and the controls are then chosen from that file.
            override fun onPageSelected(position: Int) {
                refreshPageTitle()
                updateLocalRemoteControls()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Keeps two pages on each side of the current one alive.
        binding.viewPagerPhotoPreview.offscreenPageLimit = 2
        // Runs last, after the adapter and listener are attached, so a list delivered by the
        // presenter can be shown at once.
        presenter.onCopyToFolder(folderInfo!!, currentFile!!)
    }

    override fun createBinding(): LayoutPhotoPlayerBinding = LayoutPhotoPlayerBinding.inflate(layoutInflater)

    fun onBackClicked(view: View) {
        finish()
    }

    inner class PhotoPagerAdapter :
        FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = fileList.size

        override fun getItem(position: Int): Fragment = PhotoPlayerFrag.newInstance(fileList[position])

        /**
         * Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
         * replaced or removed entries in fileList are shown.
         */
        override fun getItemPosition(`object`: Any): Int = POSITION_NONE
    }

    fun setCurrentFile(fileInfo: FileInfo) {
        // Writes into fileList at the pager's current position, so fileList must already have an
        // entry at that index.
        fileList[binding.viewPagerPhotoPreview.currentItem] = fileInfo
        currentFile = fileInfo
    }

    @SuppressLint("SetTextI18n")
    fun refreshPageTitle() {
        setCurrentFile(fileList[binding.viewPagerPhotoPreview.currentItem])
        // The position is zero-based, so item 0 of 5 files reads "1/5".
        binding.tvFileIndex.text = "${binding.viewPagerPhotoPreview.currentItem + 1}/${pagerAdapter.count}"
        binding.title.text = currentFile?.name.toString()
    }

    override fun showPreviewList(fileList: MutableList<FileInfo>, index: Int) {
        this.fileList.clear()
        this.fileList.addAll(fileList)
        pagerAdapter.notifyDataSetChanged()
        // Jumping without animation to the same item the pager already shows fires no
        // onPageSelected, for example index 0 right after the first load. That is why the title
        // and controls are refreshed explicitly below.
        binding.viewPagerPhotoPreview.setCurrentItem(index, false)
        refreshPageTitle()
        updateLocalRemoteControls()
    }

    fun updateLocalRemoteControls() {
        if (currentFile != null) {
            val localPath = (currentFile)!!.localPath
            // A null or empty localPath selects the remote controls, which offer delete and
            // download; any other value selects the local controls, which offer delete, sync and
            // share.
            if (localPath.isNullOrEmpty()) {
                if (localControlBinding != null) {
                    binding.vsPhotoLocalControl.visibility = ViewStub.GONE
                }
                // A ViewStub can be inflated only once, so each binding is created on first use
                // and later calls only toggle visibility.
                if (remoteControlBinding == null) {
                    remoteControlBinding = LayoutPhotoRemoteControlBinding.bind(binding.vsPhotoRemoteControl.inflate())
                    remoteControlBinding?.btnFileDelete?.setOnClickListener(this)
                    remoteControlBinding?.btnFileDownload?.setOnClickListener(this)
                }
                binding.vsPhotoRemoteControl.visibility = ViewStub.VISIBLE
            } else {
                if (remoteControlBinding != null) {
                    binding.vsPhotoRemoteControl.visibility = ViewStub.GONE
                }

                if (localControlBinding == null) {
                    localControlBinding = LayoutPhotoLocalControlBinding.bind(binding.vsPhotoLocalControl.inflate())
                    localControlBinding?.btnFileDelete?.setOnClickListener(this)
                    localControlBinding?.btnFileSync?.setOnClickListener(this)
                    localControlBinding?.btnFileShare?.setOnClickListener(this)
                }
                binding.vsPhotoLocalControl.visibility = ViewStub.VISIBLE

                // only files inside the app's own storage can be synced
                localControlBinding?.btnFileSync?.apply {
                    val packageName = this@PhotoPlayerAct.packageName
                    // For example, a localPath under the app's own files folder contains its
                    // package name, so sync is enabled at alpha 1; a path in a shared folder gets
                    // a disabled button at alpha 0.5.
                    val flag = localPath.contains(packageName)
                    isEnabled = flag
                    alpha = if (flag) 1f else .5f
                }
            }
        }
    }

    override fun createPresenter(): PhotoPlayerPresenter = PhotoPlayerPresenter(this)

    override fun showThumbnails(list: MutableList<FileInfo>) {
        invokeWithResultCode {
            // An empty list is reported as a delete failure, but the result extras are still
            // updated and sent.
            if (list.isEmpty()) {
                ToastUtils.showToastInContext(this, AppResources.StringRes.alert_delete_fail)
            } else {
                ToastUtils.showToastInContext(this, AppResources.StringRes.file_delete_success)
            }
            deletedFiles.addAll(list)
            intentHolder.putParcelableArrayListExtra("extra_data_deleted", deletedFiles)
            for (info in list) {
                // Only the first entry whose viewType is 2 is removed from downloadedFiles and
                // from the pager; then the loop stops, and entries of other types stay in the
                // list.
                if (info.viewType == 2) {
                    val indexOf = downloadedFiles.indexOf(info)
                    if (indexOf >= 0) {
                        downloadedFiles.removeAt(indexOf)
                    } else {
                        Log.e(TAG, "onDeleteFileResult: 未找到下标[$info]")
                    }
                    removeFileFromList(info)
                    break
                }
            }
            // The downloaded extra is removed once the list is empty, so the caller never gets an
            // empty downloaded list.
            when (downloadedFiles.isEmpty()) {
                true  -> {
                    intentHolder.removeExtra("extra_data_downloaded")
                }
                false -> {
                    intentHolder.putParcelableArrayListExtra("extra_data_downloaded", downloadedFiles)
                }
            }
            setResult(0x0010, intentHolder)
            // When the last page has been removed, the activity closes with the result just set.
            if (fileList.isEmpty()) {
                finish()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            AppResources.Id.btn_file_download -> {
                // The remote download button calls presenter.playFile with the current file.
                presenter.playFile(currentFile!!)
            }

            //删除
            AppResources.Id.btn_file_delete -> {
                // The delete confirmation calls presenter.downloadFile only when the positive
                // button is pressed; the negative button just closes the dialog.
                AppAlertDialog.Builder()
                    .withTitleRes(AppResources.StringRes.alert_file_delete_title)
                    .withContentRes(AppResources.StringRes.alert_file_delete_hint)
                    .withPositiveButtonRes(AppResources.StringRes.alert_file_delete_positive)
                    .withNegativeButtonRes(AppResources.StringRes.alert_file_delete_negative)
                    .withPositiveListener { ->
                        presenter.downloadFile(currentFile!!)
                    }
                    .withNegativeListener { }
                    .build()
                    .show(supportFragmentManager, "delete_file_dialog_tag")
            }

            AppResources.Id.btn_file_sync -> {
                // The sync button is clickable only when updateLocalRemoteControls enabled it for
                // a path inside the app's storage.
                presenter.applyActionThree(currentFile!!)
            }

            AppResources.Id.btn_file_share -> {
                currentFile?.apply {
                    share(this@PhotoPlayerAct, AppResources.StringRes.file_share)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lists are cleared after super.onDestroy; any result has already been set through
        // intentHolder.
        deletedFiles.clear()
        downloadedFiles.clear()
    }

    override fun hideControls() {
        // A new dialog is created on each call and replaces the stored reference. The first and
        // third callbacks show success and failure toasts and both call copyToFolder, while the
        // second opens the cancel prompt.
        downloadDialog = FileDownloadDialogFrag()
        downloadDialog?.setDownloadCallbacks({
            ToastUtils.showToastInContext(this@PhotoPlayerAct, AppResources.StringRes.file_download_success)
            presenter.copyToFolder(folderInfo!!, currentFile!!)
        }, {
            showCancelDownloadDialog()
        }, {
            ToastUtils.showToastInContext(this@PhotoPlayerAct, AppResources.StringRes.file_download_fail)
            presenter.copyToFolder(folderInfo!!, currentFile!!)
        })
        downloadDialog?.show(supportFragmentManager, "download_file_dialog_tag")
    }

    private fun showCancelDownloadDialog() {
        // cancel & pause
        AppAlertDialog.Builder()
            .withContentRes(AppResources.StringRes.file_download_cancel_hint)
            .withPositiveListener {
                // Confirming cancels the transfer and calls copyToFolder. Declining lets the held
                // transfer go on.
                downloadDialog?.cancelDownload()
                // folderInfo and currentFile are still expected to be non-null here, as they were
                // in setupToolbar.
                presenter.copyToFolder(folderInfo!!, currentFile!!)
            }
            .withNegativeListener {
                downloadDialog?.resumeDownload()
            }
            .build()
            .show(supportFragmentManager, "download_file_cancel_tag")
    }

    private fun removeFileFromList(info: FileInfo) {
        // Matching uses FileInfo equality, as with downloadedFiles.
        val indexOf = fileList.indexOf(info)

        when (indexOf >= 0) {
            true  -> {
                fileList.removeAt(indexOf)
                when (fileList.isEmpty()) {
                    // Nothing is refreshed on an empty list because refreshPageTitle would index
                    // into it and throw. showThumbnails finishes the activity right after.
                    true  -> {

                    }
                    false -> {
                        // The pager rebuilds its pages first, so refreshPageTitle then reads the
                        // file now at the current position and the new count.
                        pagerAdapter.notifyDataSetChanged()
                        refreshPageTitle()
                        updateLocalRemoteControls()
                    }
                }
            }

            false -> {
                // An entry that is not in the pager's list closes the activity.
                finish()
            }
        }
    }

    fun onFileDownloadResult(result: ActivityResult) {
        // Result of the delete request launched for FileDelException.
        if (result.resultCode == Activity.RESULT_OK) {
            presenter.clearAllTraces()
        } else {
            presenter.refreshFiles()
        }
    }

    fun onFileSaveResult(result: ActivityResult) {
        // Result of the consent prompt launched for RecoverableSecurityException: approval calls
        // presenter.deleteFiles, and cancel or denial calls refreshFiles.
        if (result.resultCode == Activity.RESULT_OK) {
            presenter.deleteFiles()
        } else {
            presenter.refreshFiles()
        }
    }

    private fun showFileTooLargeDialog() {
        AppAlertDialog.Builder()
            .withContentRes(AppResources.StringRes.alert_file_download_files_too_large_hint)
            .withContentGravity(Gravity.CENTER)
            .withNegativeListener { }
            .withPositiveListener {
                // Confirming opens the download dialog through hideControls; the negative button
                // only closes the alert.
                hideControls()
            }
            .build()
            .show(supportFragmentManager, AppAlertDialog::class.java.name)
    }

    private fun showOutOfDiskSpaceDialog() {
        // This alert only informs the user: its positive button closes it and nothing else
        // happens.
        AppAlertDialog.Builder()
            .withContentRes(AppResources.StringRes.phone_out_of_disk_space)
            .withContentGravity(Gravity.CENTER)
            .withPositiveListener {

            }
            .build()
            .show(supportFragmentManager, AppAlertDialog::class.java.name)
    }
}
