/*
 * Hosts a tabbed file browser for one folder. setupToolbar reads the FolderInfo from the launch
 * intent or saved state, wires the click listeners and the pager, then asks the presenter to load
 * files. The presenter answers through showFolderList, which fills the tab adapter and the tab
 * titles. A controller holds an integer mode, 0 for browsing and 1 to 3 for selection states; the
 * back key, the back button and the edit button move between these modes and pass selection
 * changes to the fragment on the visible page. For parent ids 10 and 20 the activity records
 * removed and added files and replays them into the current page whenever a tab is selected.
 */
package com.quasalor.calverel.ui.file

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import app.resources.AppResources
import com.google.android.material.tabs.TabLayout
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.databinding.FileManagerBinding
import com.quasalor.calverel.mvp.file.FileManagerPresenter
import com.quasalor.calverel.mvp.file.FolderFilesView
import com.quasalor.calverel.ui.dialog.AppAlertDialog
import com.quasalor.calverel.ui.file.adapter.FileManagerTabListAdapter
import com.quasalor.calverel.widget.AppToolbar
import com.google.android.material.tabs.TabLayoutMediator
import com.lornenex.calverel.app.core.utils.ToastUtils
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.FolderInfo

class FileManagerAct : BaseActivity<FolderFilesView, FileManagerPresenter, FileManagerBinding>(),
    FolderFilesView, View.OnClickListener {

    /**
     * Set in setupToolbar; while it is null, every mode change falls back to parent id 10.
     */
    var folderInfo: FolderInfo? = null

    val adapter by lazy { FileManagerTabListAdapter(this) }

    /**
     * Built lazily on first use, so the binding it reads must already be inflated; every later
     * call shares this one instance and its mode.
     */
    val controller by lazy {
        FileManagerActControl(
            this@FileManagerAct,
            binding.btnBack,
            binding.btnEdit,
            binding.localLayout,
            binding.remoteLayout
        )
    }

    //Deleted files
    private val removedFiles: MutableList<FileInfo> = mutableListOf()
    /**
     * Both lists collect entries only for parent ids 10 and 20. They are emptied only when a new
     * folder list arrives or on destroy, so their entries are replayed on every tab selection
     * until then.
     */
    private val addedFiles: MutableList<FileInfo> = mutableListOf()


    override fun createPresenter(): FileManagerPresenter {
        return FileManagerPresenter(this)
    }

    override fun getLayoutId(): Int {
        return AppResources.Id.title_bar
    }
    fun addToRemoved(removeList: List<FileInfo>) {
        // With folderInfo null both comparisons fail and nothing is recorded.
        if (folderInfo?.parentId == 10L || folderInfo?.parentId == 20L)
            removedFiles.addAll(removeList)
    }
    fun addToAdded(fileInfo: FileInfo) {
        if (folderInfo?.parentId == 10L || folderInfo?.parentId == 20L)
            addedFiles.add(fileInfo)
    }

    fun hasMultipleFolders(): Boolean {
        return adapter.folders.size > 1
    }

    /**
     * Even when asked to enable, swipe and tab clicks stay off while the adapter holds one folder
     * or none; long-press and tooltips are turned off for every tab either way.
     */
    fun setSwipeEnabled(enabled: Boolean) {
        var swipeEnabled = enabled
        if (!hasMultipleFolders()) swipeEnabled = false
        binding.viewPagerFileManager.isUserInputEnabled = swipeEnabled
        for (i in 0 until binding.tabLayoutFolder.tabCount) {
            val tab = binding.tabLayoutFolder.getTabAt(i)
            tab?.view?.isClickable = swipeEnabled
            tab?.view?.isLongClickable = false         // prevent long-press tooltips
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tab?.view?.tooltipText = null           // suppress API-26+ contextual tooltips
            }
        }
    }

    /**
     * Called from onTabSelected to strip long-press and tooltip behavior from every tab again,
     * without touching clickability or swipe.
     */
    fun resetTabs() {
        // Disable tab tooltips / long-click popups
        for (i in 0 until binding.tabLayoutFolder.tabCount) {
            val tab = binding.tabLayoutFolder.getTabAt(i)
            tab?.view?.isLongClickable = false         // prevent long-press tooltips
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tab?.view?.tooltipText = null           // suppress API-26+ contextual tooltips
            }
        }
    }

    fun isSelectionMode(): Boolean {
        // Any mode other than 0 counts as selection.
        return controller.getMode() != 0
    }

    fun getCurrentFragment(): FileListFrag? {
        // ViewPager2's fragment adapter tags each page fragment "f" plus its item id, so the
        // current page's id finds its fragment; the result is null if that page is not created yet
        // or is not a FileListFrag.
        val pageId = adapter.getItemId(binding.viewPagerFileManager.currentItem)
        return supportFragmentManager.findFragmentByTag("f$pageId") as? FileListFrag
    }



    /**
     * Back first leaves selection mode and clears selection in the current page; only from mode 0
     * does it close the activity.
     */
    override fun onBackPressedSupport() {
        if (controller.getMode() != 0) {
            controller.setMode(0, folderInfo?.parentId ?: 10L)
            getCurrentFragment()?.enterSelectionMode(false)
        } else super.onBackPressedSupport()
    }

    fun getCurrentTabIndex() = binding.viewPagerFileManager.currentItem

    override fun createBinding(): FileManagerBinding {
        return FileManagerBinding.inflate(layoutInflater)
    }

    /**
     * Only false acts: it returns to mode 0 without telling the fragment.
     */
    fun exitEditMode(edit: Boolean) {
        if (!edit) {
            controller.setMode(0, folderInfo?.parentId ?: 10L)
        }
    }

    /**
     * True sets mode 3, the state the edit button enters after selecting all, and false sets mode
     * 2, the state after clearing all, so the next edit press toggles from there.
     */
    fun setEditActionMode(edit: Boolean) {
        if (edit) {
            controller.setMode(3, folderInfo?.parentId ?: 10L)
        } else {
            controller.setMode(2, folderInfo?.parentId ?: 10L)
        }
    }

    private var position = 0
    fun setPosition(index: Int) {
        position = index
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            AppResources.Id.btn_back -> {
                if (controller.getMode() != 0) {
                    controller.setMode(0, folderInfo?.parentId ?: 10L)
                    getCurrentFragment()?.enterSelectionMode(false)
                } else finish()
            }

            AppResources.Id.btn_edit -> {
                val currentFrag = getCurrentFragment()
                // A page holding only its header has no files to select, so a toast is shown
                // instead of entering selection mode.
                if (currentFrag?.isSingleHeaderOnly() == true) {
                    ToastUtils.showToastInContext(
                        this,
                        AppResources.StringRes.file_list_is_empty
                    )
                    return
                }
                val mode = controller.getMode()
                // From 0 a press enters selection as mode 1; from 3 it clears all and goes to 2;
                // from 1 or 2 it selects all and goes to 3, so repeated presses alternate between
                // 3 and 2.
                when(mode) {
                    0 ->  {
                        controller.setMode(1, folderInfo?.parentId ?: 10L)
                        getCurrentFragment()?.enterSelectionMode(true)
                    }
                    3 -> {
                        controller.setMode(2, folderInfo?.parentId ?: 10L)
                        getCurrentFragment()?.selectAllItems(false)
                    }
                    else -> {
                        controller.setMode(3, folderInfo?.parentId ?: 10L)
                        getCurrentFragment()?.selectAllItems(true)
                    }
                }
            }
            AppResources.Id.btn_file_delete -> {
                val currentFrag = getCurrentFragment()
                // The dialog opens only when something is selected; the positive listener looks
                // the fragment up again at confirm time, so it acts on whichever page is current
                // then.
                if (currentFrag?.hasSelection() == true) {
                    AppAlertDialog.Builder()
                        .withTitleRes(AppResources.StringRes.alert_file_delete_title)
                        .withContentRes(AppResources.StringRes.alert_file_delete_hint)
                        .withPositiveButtonRes(AppResources.StringRes.alert_file_delete_positive)
                        .withNegativeButtonRes(AppResources.StringRes.alert_file_delete_negative)
                        .withPositiveListener {
                            getCurrentFragment()?.deleteSelectedFiles()
                        }
                        .withNegativeListener { }
                        .build()
                        .show(supportFragmentManager, "delete_file_dialog_tag")
                }
            }
            // Sync and download use the same guard: they act only when the current page has a
            // selection.
            AppResources.Id.btn_file_sync -> {
                val currentFrag = getCurrentFragment()
                if (currentFrag?.hasSelection() == true) {
                    getCurrentFragment()?.beginOpenFile()
                }
            }
            AppResources.Id.btn_file_download -> {
                val currentFrag = getCurrentFragment()
                if (currentFrag?.hasSelection() == true) {
                    getCurrentFragment()?.loadPage()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        removedFiles.clear()
        addedFiles.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The folder and the page index are saved so setupToolbar can restore them; the index
        // waits in pendingPosition until the tabs exist.
        outState.putParcelable(FOLDER_INFO_KEY, folderInfo)
        outState.putInt(PAGER_POSITION_KEY, binding.viewPagerFileManager.currentItem)
    }

    /**
     * -1 means there is no page to restore.
     */
    private var pendingPosition: Int = -1

    override fun showFolderList(folderList: List<FolderInfo>) {
        // A new folder list discards recorded removals and additions before the pages are rebuilt.
        removedFiles.clear()
        addedFiles.clear()
        adapter.updateFolders(folderList)
        // Tab titles come from each folder's name passed to getString, so name holds a string
        // resource id; the mediator is attached after the adapter already has its folders.
        TabLayoutMediator(binding.tabLayoutFolder, binding.viewPagerFileManager) { tab, pos ->
            tab.text = getString(folderList[pos].name)
        }.attach()
        // Every folder list leaves swiping and tab clicks disabled.
        setSwipeEnabled(false)

        // After a restore with, say, saved index 2, the pager jumps to page 2 once the pages
        // exist; pendingPosition is not reset afterwards, so later folder lists jump there too.
        if (pendingPosition >= 0) {
            binding.viewPagerFileManager.currentItem = pendingPosition
        }
    }

    override fun getToolbar(): AppToolbar? {
        return null
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        // A fresh launch reads the intent; a recreation reads the saved bundle and also picks up
        // the saved page index.
        folderInfo = if (savedInstanceState == null) {
            IntentCompat.getParcelableExtra(intent, FOLDER_INFO_KEY, FolderInfo::class.java)
        } else {
            pendingPosition = savedInstanceState.getInt(PAGER_POSITION_KEY, -1)
            BundleCompat.getParcelable(
                savedInstanceState,
                FOLDER_INFO_KEY,
                FolderInfo::class.java
            )
        }

        // The local and remote layouts each have a delete button, and both go to the same handler,
        // which acts on the current page.
        binding.btnBack.setOnClickListener(this)
        binding.btnEdit.setOnClickListener(this)
        binding.localLayout.btnFileDelete.setOnClickListener(this)
        binding.localLayout.btnFileSync.setOnClickListener(this)
        binding.remoteLayout.btnFileDelete.setOnClickListener(this)
        binding.remoteLayout.btnFileDownload.setOnClickListener(this)

        binding.tabLayoutFolder.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                resetTabs()
                // Recorded removals are applied before additions, both to whatever fragment is
                // current at that moment.
                if (folderInfo?.parentId == 10L || folderInfo?.parentId == 20L) {
                    if (removedFiles.isNotEmpty()) {
                        getCurrentFragment()?.removeFromAdapter(removedFiles)
                    }
                    if (addedFiles.isNotEmpty()) {
                        getCurrentFragment()?.updateItems(addedFiles)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

        })

        // The adapter is set before the load below; loadFiles receives folderInfo with !!, so the
        // intent or saved state must carry it or the call throws.
        binding.viewPagerFileManager.adapter = adapter
        binding.viewPagerFileManager.offscreenPageLimit = 1

        //Presenter
        presenter.loadFiles(folderInfo!!)
    }


    /**
     * Keys shared by the launch intent extra and the saved-state bundle.
     */
    companion object {
        @kotlin.jvm.JvmField
        val FOLDER_INFO_KEY = "folder_info"

        @kotlin.jvm.JvmField
        val PAGER_POSITION_KEY = "pager_position"

        const val TAG4 = "FileManagerAct"
    }

}
