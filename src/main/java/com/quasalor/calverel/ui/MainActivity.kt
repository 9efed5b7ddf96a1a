/*
 * Hosts the main screen: it wires the album and about buttons and loads the connection fragment
 * into fl_content once. It handles new intents by storing the device model tag and reconnecting,
 * or by showing a disconnected state. Listener and fragment setup run from setupToolbar after
 * super, rather than from onCreate.
 */
package com.quasalor.calverel.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.IntentCompat
import app.mvp.DeviceMvpView
import app.resources.AppResources
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.databinding.MainActBinding
import com.quasalor.calverel.mvp.connect.DeviceConnectInfoPresenter
import com.quasalor.calverel.mvp.main.MainPresenter
import com.quasalor.calverel.ui.about.AboutManagerAct
import com.quasalor.calverel.ui.connect.DeviceConnectInfoFrag
import com.quasalor.calverel.ui.folder.FolderListAct
import com.quasalor.calverel.widget.AppToolbar
import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import com.lornenex.calverel.app.device.bean.DeviceModelInfo
import com.lornenex.calverel.app.device.bean.FolderInfo
import calverel.device.FileManagerFactory

class MainActivity : BaseActivity<DeviceMvpView, MainPresenter, MainActBinding>(), DeviceMvpView {

    override fun getToolbar(): AppToolbar? = null

    override fun createBinding() = MainActBinding.inflate(layoutInflater)

    override fun createPresenter() = MainPresenter(this)


    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        bindListeners()
        addConnectFragment()
    }

    fun bindListeners() {
        binding.btnAlbum.setOnClickListener { view -> onFolderClick(this@MainActivity, view) }
        binding.btnAbout.setOnClickListener { view -> onAboutClick(this@MainActivity, view) }
    }

    fun addConnectFragment() {
        val fragment = findFragment(DeviceConnectInfoFrag::class.java)
        // Loads only when findFragment finds no existing instance, so repeated calls don't add a
        // second copy.
        if (fragment == null) {
            loadRootFragment(AppResources.Id.fl_content, DeviceConnectInfoFrag())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCalverelDisconnect() {

    }

    /**
     * The two extras are handled independently: model info stores a tag and reconnects, and the
     * disconnect flag updates the fragment's shown state. If both are present, the reconnect runs
     * first.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val disconnect = intent.getBooleanExtra("calverel_disconnect", false)
        val deviceModelInfo = IntentCompat.getParcelableExtra(intent, "extra_model_info", DeviceModelInfo::class.java)

        deviceModelInfo?.let {
            // The tag is written under device_model before connectDevice(true) is called.
            SharedPreferencesProvider.insertKeyValue(
                this@MainActivity, "device_model", it.fwVersionTag
            )
            val fragment = findFragment(DeviceConnectInfoFrag::class.java)
            // Assumes DeviceConnectInfoFrag is loaded and its presenter is a
            // DeviceConnectInfoPresenter; otherwise the !! or the cast throws.
            val presenter = fragment!!.presenter as DeviceConnectInfoPresenter
            presenter.connectDevice(true)
        }
        if (disconnect) {
            val fragment = findFragment(DeviceConnectInfoFrag::class.java)
            fragment!!.showConnectState(-1)
        }
    }

    private fun onFolderClick(activity: MainActivity, view: View?) {
        // Resets the file manager before opening the folder list, which receives a FolderInfo
        // under folder_info with id 1 and the local parent folder name.
        FileManagerFactory.reset()
        val intent = Intent(activity, FolderListAct::class.java)
        val info = FolderInfo()
        info.id = 1L
        info.name = AppResources.StringRes.folder_name_parent_local
        intent.putExtra("folder_info", info)
        activity.startActivity(intent)
    }

    private fun onAboutClick(activity: MainActivity, view: View?) {
        activity.startActivity(Intent(activity, AboutManagerAct::class.java))
    }

    companion object {
        const val TAG2 = "MainActivity"
    }
}
