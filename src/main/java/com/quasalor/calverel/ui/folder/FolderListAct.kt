/*
 * Shows two lists: a panel of parent folders that slides down from above, and the entries of the
 * chosen parent folder. Clicking an entry opens FileManagerAct with that entry. On a fresh start,
 * setupToolbar checks media permissions before asking the presenter for the folder list. After a
 * recreation it instead rebuilds the parent list from JSON saved in the bundle. The presenter
 * calls back through showFolders and showFolderFiles, and latestFolderInfo records which parent is
 * current so collapsePanel and the shared folderPath observer reload only that folder.
 */
package com.quasalor.calverel.ui.folder

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import app.resources.AppResources
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.bean.FolderLoadViewModel
import com.quasalor.calverel.databinding.FolderListBinding
import com.quasalor.calverel.mvp.folder.FolderListPresenter
import com.quasalor.calverel.mvp.folder.FolderView
import com.quasalor.calverel.ui.dialog.AppAlertDialog
import com.quasalor.calverel.ui.file.FileManagerAct
import com.quasalor.calverel.ui.folder.adapter.FolderListAdapter
import com.quasalor.calverel.ui.folder.adapter.FolderListManagerAdapter
import com.quasalor.calverel.widget.AppToolbar
import com.quasalor.calverel.widget.recyclerview.adapter.BaseRecyclerAdapter
import listener.OnItemClickListener
import com.lornenex.calverel.app.core.utils.BaseUtils
import com.lornenex.calverel.app.device.bean.FolderInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FolderListAct : BaseActivity<FolderView, FolderListPresenter, FolderListBinding>(), FolderView, OnItemClickListener {
    /**
     * Both adapters send clicks to the same onItemClick, which tells them apart by the clicked
     * view's id.
     */
    private val mFolderListAdapter by lazy { FolderListAdapter().also { it.itemClickListener = this } }

    private val mFolderListManagerAdapter by lazy { FolderListManagerAdapter().also { it.itemClickListener = this } }

    /**
     * Comes from the launching intent or the saved bundle and is passed unchanged to
     * loadFolderList.
     */
    private var folderInfo: FolderInfo? = null
    /**
     * The parent folder currently shown in tvParentFolderName. It is null until showFolders runs
     * or a bundle restores it, and setupToolbar uses that null to choose between a fresh load and
     * a restore.
     */
    private var latestFolderInfo: FolderInfo? = null

    /**
     * Both launchers are registered while the property is initialised, before the activity is
     * created, which registerForActivityResult requires.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions -> this.onPermissionsResult(permissions) }

    private val settingsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> this.onSettingsResult(result) }

    /**
     * The observer is only attached between onStart and onStop, and the STARTED check also guards
     * late deliveries. Clearing the path first keeps the same value from triggering a second
     * reload when the observer is attached again in the next onStart.
     */
    private val mFolderLoadObserver by lazy { Observer<String?> { s ->
        if (s != null) {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                folderLoadViewModel.clearFolderPath()
                latestFolderInfo?.let { presenter.loadSubFolders(it) }
            }
        }
    } }

     override fun createPresenter(): FolderListPresenter {
        return FolderListPresenter(this)
    }

     override fun createBinding(): FolderListBinding {
        return FolderListBinding.inflate(layoutInflater)
    }

     override fun getLayoutId(): Int {
        return AppResources.Id.title_bar
    }

     override fun getToolbar(): AppToolbar? = null


    /**
     * A tap on tv_folder_name comes from the parent panel. It marks only the entry whose id
     * matches as selected and resubmits the list so the highlight redraws, then closes the panel.
     * Any other tap is treated as a click on the entry list.
     */
    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        if (view.id == AppResources.Id.tv_folder_name) {
            val folderInfo = mFolderListManagerAdapter.getItem(position)
            val folderList = mFolderListManagerAdapter.data
            for (folder in folderList) {
                folder.isSelected = (folderInfo.id == folder.id)
            }
            mFolderListManagerAdapter.setList(folderList)
            collapsePanel(folderInfo)
        } else {
            val intent = Intent(this, FileManagerAct::class.java)
            intent.putExtra("folder_info", mFolderListAdapter.getItem(position))
            startActivity(intent)
        }
    }

    override fun showError(code: Int, message: String?, error: Throwable?) {
        error?.printStackTrace()
        super.showError(code, message, error)
    }

    override fun showFolders(list: List<FolderInfo>) {
        // With a single parent folder there is nothing to switch to, so the arrow is hidden and
        // the title stops responding to taps.
        binding.ivParentArrow.visibility = if (list.size == 1) {
            binding.tvParentFolderName.isEnabled = false
            View.GONE
        } else {
            binding.tvParentFolderName.isEnabled = true
            View.VISIBLE
        }

        // Expects a non-empty list. If no entry is flagged selected, the first entry becomes
        // current. For example, for [A, B*, C] the current folder is B, and for [A, B, C] it is A.
        var latestFolderInfo = list.find { it.isSelected }
        if (latestFolderInfo == null) {
            latestFolderInfo = list[0]
        }
        this.latestFolderInfo = latestFolderInfo
        binding.tvParentFolderName.setText(latestFolderInfo.name)
        mFolderListManagerAdapter.setList(list)
    }

    override fun showFolderFiles(list: List<FolderInfo>) {
        invokeWithResultCode { mFolderListAdapter.setList(list) }
    }



    private fun collapsePanel(folderInfo: FolderInfo?) {
        // The panel slides up by its own height in 200 ms and is only hidden in the end action.
        // Files load only when a folder was passed and its id differs from the current one.
        // Picking the folder already shown, or passing null from back or outside taps, only closes
        // the panel.
        binding.flFolderSelector.animate().translationY(-binding.flFolderSelector.height.toFloat()).setDuration(200).withEndAction {
            binding.flFolderSelector.visibility = View.GONE
            if (folderInfo != null) {
                val latestFolderInfo = latestFolderInfo
                if (latestFolderInfo == null || latestFolderInfo.id != folderInfo.id) {
                    binding.tvParentFolderName.setText(folderInfo.name)
                    this.latestFolderInfo = folderInfo
                    presenter.loadFolderFiles(folderInfo)
                }
            }
        }.start()
        binding.ivParentArrow.animate().rotation(0f).setDuration(200).start()
    }

    /**
     * The panel is made visible and placed one height above its rest position before animating to
     * 0, so it slides down into view. The arrow rotates to 180° and collapsePanel turns it back to
     * 0°.
     */
    private fun expandPanel() {
        binding.flFolderSelector.visibility = View.VISIBLE
        binding.flFolderSelector.translationY = (-binding.flFolderSelector.height).toFloat()
        binding.flFolderSelector.animate().translationY(0f).setDuration(200).withEndAction {
        }.start()
        binding.ivParentArrow.animate().rotation(180f).setDuration(200).start()
    }

    /**
     * From API 33 the media read permissions replace external storage access, so the set to
     * request depends on the running SDK.
     */
    fun getRequiredPermissions(): Array<String> {
        return if (Build.VERSION.SDK_INT >= 33) {
            arrayOf<String>(
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES
            )
        } else {
            arrayOf<String>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Stops at the first missing permission and asks about the rationale only for that one. If the
     * user has declined before, the rationale dialog is shown. Otherwise, or on the very first
     * request, the system prompt is launched.
     */
    private fun checkPermissionsAndLoad() {
        val permissions = getRequiredPermissions()
        var hasAllPermissions = true
        var deniedPermission: String? = null

        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                hasAllPermissions = false
                deniedPermission = permission
                break
            }
        }

        if (hasAllPermissions) {
            /*如果有权限则加载远程文件列表*/
            presenter.loadFolderList(folderInfo)
        } else {
            if (deniedPermission != null && shouldShowRequestPermissionRationale(deniedPermission)) {
                showPermissionDeniedDialog()
            } else {
                permissionLauncher.launch(permissions)
            }
        }
    }

    /**
     * The positive button opens this app's system settings page through settingsLauncher, so
     * permissions are checked again on return. The negative button closes the activity.
     */
    private fun showPermissionDeniedDialog() {
        AppAlertDialog.Builder()
            .withContentGravity(Gravity.CENTER)
            .withContentStr(getResources().getString(AppResources.StringRes.txt_permission_de_nine))
            .withPositiveListener {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.parse("package:" + getPackageName())
                intent.setData(uri)
                settingsLauncher.launch(intent)
            }.withNegativeListener {
                finish()
            }.build().show(getSupportFragmentManager(), "app_file_permission_dialog")
    }

    override fun onBackPressedSupport() {
        if (binding.flFolderSelector.visibility == View.VISIBLE) {
            collapsePanel(null)
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun onCancel() {
        super.onCancel()
        finish()
    }

    /**
     * The parent list is stored as JSON so setupToolbar can rebuild the panel without querying
     * again. If serialising fails, the error is only logged and the two parcelables are still
     * saved.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_LATEST_FOLDER_INFO, latestFolderInfo)
        outState.putParcelable(KEY_FOLDER_INFO, folderInfo)
        try {
            outState.putString(KEY_PARENT_FOLDER_KEY, Gson().toJson(mFolderListManagerAdapter.data))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart: ")
        // folderLoadViewModel lives in the companion, so every instance of this activity observes
        // the same folderPath LiveData.
        folderLoadViewModel.folderPath.observe(this, this.mFolderLoadObserver)
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop: ")
        folderLoadViewModel.folderPath.removeObserver(this.mFolderLoadObserver)
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        // Only set when restoring from a bundle, so a fresh start never takes the JSON branch.
        var folderKey : String? = null
         if (savedInstanceState == null) {
             folderInfo = IntentCompat.getParcelableExtra(intent, "folder_info", FolderInfo::class.java)
         } else {
             folderInfo = BundleCompat.getParcelable(savedInstanceState, KEY_FOLDER_INFO, FolderInfo::class.java)
             latestFolderInfo = BundleCompat.getParcelable(savedInstanceState, KEY_LATEST_FOLDER_INFO, FolderInfo::class.java)
             folderKey = savedInstanceState.getString(KEY_PARENT_FOLDER_KEY)
         }

        binding.btnBack.setOnClickListener { v ->
            if (binding.flFolderSelector.visibility == View.VISIBLE) {
                collapsePanel(null)
            } else {
                finish()
            }
        }

        // A single divider decoration with the custom drawable is added to both recyclers. The !!
        // fails at startup if the drawable resource cannot be loaded.
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable: Drawable? = ContextCompat.getDrawable(this, AppResources.Drawable2.folder_list_divider)
        dividerItemDecoration.setDrawable(drawable!!)

        binding.recyclerFolderList.apply {
            adapter = mFolderListAdapter
            setHasFixedSize(true)
            addItemDecoration(dividerItemDecoration)
        }

        binding.recyclerFolderListManager.apply {
            adapter = mFolderListManagerAdapter
            setHasFixedSize(true)
            addItemDecoration(dividerItemDecoration)
        }

        binding.tvParentFolderName.setOnClickListener { v ->
            if (binding.flFolderSelector.visibility == View.VISIBLE) {
                collapsePanel(null)
            } else {
                expandPanel()
            }
        }
        // Taps on the panel's own background close it without changing the selection.
        binding.flFolderSelector.setOnClickListener { v ->
            if (binding.flFolderSelector.visibility == View.VISIBLE) {
                collapsePanel(null)
            }
        }

        // A null latestFolderInfo means either a fresh start or a bundle saved before any folder
        // was shown, so the normal permission path runs.
        if ( latestFolderInfo == null) {
            checkPermissionsAndLoad()
        } else {
            val json = folderKey
            if (json !=null) {
                // Restore the saved folder list off the main thread
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // If the JSON parses to null, the !! below throws and the catch falls back
                        // to a full permission check and reload on the main thread.
                        val folders: List<FolderInfo>? = Gson().fromJson<List<FolderInfo>>(
                            json,
                            object : TypeToken<List<FolderInfo>>() {})
                        withContext(Dispatchers.Main) {
                            presenter.loadSubFolders(latestFolderInfo!!)
                            showFolders(folders!!)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main) { checkPermissionsAndLoad() }
                    }
                }
            }
        }
    }

    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        // An empty result map triggers a plain re-check. A request that asked for nothing can
        // return an empty map.
        if (!permissions.isEmpty()) {
            val allGranted: Boolean =
                permissions.values.stream().allMatch(java.util.function.Predicate { obj: Boolean? ->
                    java.lang.Boolean.TRUE.equals(
                        obj
                    )
                })
            // Every entry must be TRUE. A single denial, for example videos granted but images
            // refused, opens the settings dialog.
            if (allGranted) {
                /*重新检查*/
                checkPermissionsAndLoad()
            } else {
                /*弹出窗口*/
                showPermissionDeniedDialog()
            }
        } else {
            checkPermissionsAndLoad()
        }
    }

    /**
     * The result code is ignored because returning from settings gives no grant status, so the
     * live permission state is read again.
     */
    private fun onSettingsResult(result: ActivityResult) {
        checkPermissionsAndLoad()
    }

    companion object {
        const val TAG = "FolderListAct"
        const val KEY_FOLDER_INFO = "folder_info"
        const val KEY_LATEST_FOLDER_INFO = "extra_latest_folder_info"
        const val KEY_PARENT_FOLDER_KEY = "parent_folder_key"
        /**
         * Created lazily once per process through the application-scoped factory rather than an
         * activity ViewModelStore, so its state outlives any single activity instance.
         */
        val folderLoadViewModel: FolderLoadViewModel by  lazy {
            ViewModelProvider.AndroidViewModelFactory.getInstance(
            BaseUtils.application
        ).create(FolderLoadViewModel::class.java)
        }
    }
}
