/*
 * Shows two contact entries, copies their text to the clipboard on tap, and saves the QR code
 * image through the presenter once storage or media read permissions are held. The save button
 * calls checkStoragePermission, which saves at once, shows the settings dialog, or launches
 * permissionLauncher. That launcher's callback either saves or shows the dialog again. The
 * dialog's positive button opens this app's system settings page through settingsLauncher, and
 * returning from there re-requests the permissions, so the loop ends only when the user grants
 * them or taps the negative button, which closes the screen. Both launchers are field initializers
 * because registerForActivityResult must run before the activity is started. API 33 and above use
 * the media permissions, older versions use the storage pair.
 */
package com.quasalor.calverel.ui.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.databinding.AboutContactUsBinding
import com.quasalor.calverel.mvp.about.AboutContactUsPresenter
import com.quasalor.calverel.mvp.about.AboutVersionView
import com.quasalor.calverel.ui.dialog.AppAlertDialog
import com.quasalor.calverel.widget.AppToolbar
import com.lornenex.calverel.app.core.utils.ToastUtils
import app.resources.AppResources

class AboutContactUsAct : BaseActivity<AboutVersionView, AboutContactUsPresenter, AboutContactUsBinding>(),
    AboutVersionView {

    // 注册权限请求回调
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val permissionGranted = if (Build.VERSION.SDK_INT >= 33) {
                // Android 13+ 检查细粒度权限
                permissions[android.Manifest.permission.READ_MEDIA_VIDEO] == true &&
                permissions[android.Manifest.permission.READ_MEDIA_IMAGES] == true
            } else {
                // 旧版本检查传统权限
                permissions[android.Manifest.permission.READ_EXTERNAL_STORAGE] == true &&
                permissions[android.Manifest.permission.WRITE_EXTERNAL_STORAGE] == true
            }
            // Both permissions of the set must come back true; a denied or absent key makes the
            // check false, e.g. on API 33 with images granted but video denied the dialog is shown
            // and nothing is saved.
            if (permissionGranted) {
                presenter.saveQrCode(binding.ivQrCode)
            } else {
                // From here the user can go to settings and come back, which triggers another
                // request; if it is still denied this dialog appears again.
                showPermissionDeniedDialog()
            }
        }

    // 注册设置页面返回回调（用于从系统设置返回后重新请求权限）
    private val settingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            // 从系统设置返回后重新请求权限
            val permissionsToCheck = if (Build.VERSION.SDK_INT >= 33) {
                arrayOf(
                    android.Manifest.permission.READ_MEDIA_VIDEO,
                    android.Manifest.permission.READ_MEDIA_IMAGES
                )
            } else {
                arrayOf(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
            // The result code from the settings screen is ignored; the callback above decides what
            // happens. If the user granted the permissions in settings, the request returns them
            // as granted without prompting, so the save runs.
            permissionLauncher.launch(permissionsToCheck)
        }

    override fun getLayoutId(): Int {
        return AppResources.Id.toolbar
    }

    override fun getToolbar(): AppToolbar? {
        return binding.toolbar
    }

    override fun createPresenter(): AboutContactUsPresenter {
        return AboutContactUsPresenter(this)
    }

    override fun createBinding(): AboutContactUsBinding {
        return AboutContactUsBinding.inflate(layoutInflater)
    }

    /**
     * 检查存储权限并执行保存操作
     */
    private fun checkStoragePermission() {
        // 定义需要检查的权限
        val permissions = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(
                android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.READ_MEDIA_IMAGES
            )
        } else {
            arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        // 查找第一个未授予的权限
        val deniedPermission = permissions.firstOrNull { permission ->
            ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
        }

        // firstOrNull stops at the first permission not granted, so null means every permission in
        // the set is held; e.g. with read granted and write denied on an old version,
        // deniedPermission is the write permission.
        if (deniedPermission == null) {
            // 权限已授予，执行核心业务
            presenter.saveQrCode(binding.ivQrCode)
        } else {
            // 权限未授予，判断是否拒绝过权限
            val canRequest = shouldShowRequestPermissionRationale(deniedPermission)
            // The rationale flag is true only after an earlier denial that can still be prompted;
            // it is false on the first request and after a permanent denial. Both of those paths
            // launch the request, and a permanent denial returns at once as denied, so the
            // callback still shows the dialog.
            if (canRequest) {
                // 显示权限说明弹窗
                showPermissionDeniedDialog()
            } else {
                // 直接请求所有权限
                val permissionsToRequest = if (Build.VERSION.SDK_INT >= 33) {
                    arrayOf(
                        android.Manifest.permission.READ_MEDIA_VIDEO,
                        android.Manifest.permission.READ_MEDIA_IMAGES
                    )
                } else {
                    arrayOf(
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
                // The whole set is requested, not only deniedPermission, because the callback
                // reads both keys from the result map and a key that was not requested counts as
                // denied.
                permissionLauncher.launch(permissionsToRequest)
            }
        }
    }

    /**
     * 显示权限被拒绝的弹窗，引导用户到系统设置
     */
    private fun showPermissionDeniedDialog() {
        AppAlertDialog.Builder()
            .withContentStr(resources.getString(AppResources.StringRes.txt_permission_de_nine))
            .withPositiveListener {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The package scheme makes the settings intent open this app's details page.
                    data = Uri.parse("package:$packageName")
                }
                settingsLauncher.launch(intent)
            }
            .withNegativeListener {
                // The negative button closes the whole contact screen, not just the dialog.
                finish()
            }
            .build()
            .show(supportFragmentManager, "app_file_permission_dialog")
    }

    /**
     * The saved flag is not read; the success toast is always posted through invokeWithResultCode.
     */
    override fun setUpdateVisible(saved: Boolean) {
        invokeWithResultCode {
            ToastUtils.showToastInContext(this, AppResources.StringRes.about_app_save_album_success)
        }
    }

    override fun setupToolbar(state: Bundle?) {
        super.setupToolbar(state)
        var str = getString(AppResources.StringRes.about_app_contact_us_phone_title)
        // The title string is a format pattern, and the content string fills it; e.g. a title of
        // "Phone: %s" would display "Phone: " followed by the content.
        str = String.format(str, getString(AppResources.StringRes.about_app_contact_us_phone_content))
        binding.tvContactUsPhone.setText(str)
        str = getString(AppResources.StringRes.about_app_contact_us_qq_title)
        str = String.format(str, getString(AppResources.StringRes.about_app_contact_us_qq_content))
        binding.tvContactUsQq.setText(str)

        // The clipboard gets only the raw content string, without the title text shown in the
        // view.
        binding.tvContactUsPhone.setOnClickListener {
            //获取剪贴板管理器：
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val mClipData = ClipData.newPlainText(
                "text",
                getString(AppResources.StringRes.about_app_contact_us_phone_content)
            ) //创建剪贴数据集
            cm.setPrimaryClip(mClipData) //赋值给剪贴板
            ToastUtils.showToastInContext(
                this,
                AppResources.StringRes.about_app_copy_result
            )
        }
        binding.tvContactUsQq.setOnClickListener {
            //获取剪贴板管理器：
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val mClipData = ClipData.newPlainText(
                "text",
                getString(AppResources.StringRes.about_app_contact_us_qq_content)
            ) //创建剪贴数据集
            cm.setPrimaryClip(mClipData) //赋值给剪贴板
            ToastUtils.showToastInContext(
                this,
                AppResources.StringRes.about_app_copy_result
            )
        }

        // The save button is the only entry into the permission and save flow.
        binding.btnPositive.setOnClickListener{
            checkStoragePermission()
        }
    }
}
