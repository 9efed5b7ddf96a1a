/*
 * Runs the device connection screen, switching between a layout with no device and a layout with
 * device details, depending on whether the presenter reports a firmware tag. A connect attempt
 * checks fine location permission, then GPS, then either opens the device model list
 * (user-initiated) or asks the presenter to connect. Permission, location and Wi-Fi screens return
 * through result launchers registered in onCreate, and their callbacks re-enter connectDevice. The
 * connection state (-1 none, 0 connected, anything else failed) is stored as the connect button's
 * tag. That tag is read back by clicks and by onSaveInstanceState.
 */
package com.quasalor.calverel.ui.connect

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import app.resources.AppResources
import com.bumptech.glide.Glide
import com.quasalor.calverel.base.BaseFragment
import com.quasalor.calverel.bean.goAppDetailsDialog
import com.quasalor.calverel.bean.showLocationEnableDialog
import com.quasalor.calverel.bean.showWifiConnectErrorDialog
import com.quasalor.calverel.bean.showWifiEnableDialog
import com.quasalor.calverel.databinding.ConnectInfoFragBinding
import com.quasalor.calverel.databinding.LayoutConnectInfoBinding
import com.quasalor.calverel.databinding.LayoutConnectNoneBinding
import com.quasalor.calverel.mvp.connect.ConnectDeviceView
import com.quasalor.calverel.mvp.connect.DeviceConnectInfoPresenter
import com.quasalor.calverel.ui.MainActivity
import com.quasalor.calverel.ui.live.LivePreviewAct
import com.quasalor.calverel.widget.AppToolbar
import com.lornenex.calverel.app.core.utils.ToastUtils
import com.lornenex.calverel.app.device.bean.DeviceModelInfo
import com.quasalor.calverel.widget.ButtonRippleHelper
import com.lornenex.calverel.app.core.exception.LocationDisabledException
import com.lornenex.calverel.app.core.exception.WifiConnectException
import com.lornenex.calverel.app.core.exception.WifiDisabledException
import calverel.device.DeviceMsgManagerFactory

class DeviceConnectInfoFrag :
    BaseFragment<ConnectDeviceView, DeviceConnectInfoPresenter, ConnectInfoFragBinding>(), ConnectDeviceView {

    /**
     * Both layout bindings stay null until their ViewStub is inflated for the first time, and each
     * is bound at most once.
     */
    private var mConnectNoneBinding: LayoutConnectNoneBinding? = null
    private var mConnectInfoBinding: LayoutConnectInfoBinding? = null
    private var mDeviceModelInfo: DeviceModelInfo? = null
    /**
     * Set to true by the connect clicks on either layout and to false by the main button.
     * connectDevice reads it twice: once to reset the connection, and again after the GPS check to
     * pick the device list over the presenter connect.
     */
    private var mUserInitiated = false

    /**
     * Launcher handed to the app-details dialog; when the user returns, location is checked again
     * before connecting.
     */
    private lateinit var mLocation: ActivityResultLauncher<Intent>
    private lateinit var mLocationEnableActivity: ActivityResultLauncher<Intent>
    private lateinit var mRequestPermission: ActivityResultLauncher<String>
    private lateinit var mWiFiEnableLauncher: ActivityResultLauncher<Intent>
    private lateinit var mSettingsRefreshLauncher: ActivityResultLauncher<Intent>
    private lateinit var mNewDeviceLauncher: ActivityResultLauncher<Intent>
    private lateinit var mWiFiLivePreviewLauncher: ActivityResultLauncher<Intent>

    companion object {
        // Keys written in onSaveInstanceState and read back in setupToolbar.
        const val STATUS_KEY = "calverel_status"
        const val INFO_KEY = "calverel_info"
    }

    //*******************calverel disconnect do*****************************************************
    override fun onCalverelDisconnect() {
        // Resets the message manager before disconnecting the presenter, then shows the none state
        // (-1) so the button offers a fresh connect.
        DeviceMsgManagerFactory.getMsgManager().reset()
        presenter.disconnect()
        ToastUtils.showToastInContext(requireContext(), AppResources.StringRes.device_disconnected)
        showConnectState(-1)
    }

    private fun onRetryClicked(view: View) {
        // Forwards to the add-device icon's click, so retry follows the same user-initiated path
        // as onInfoClicked.
        mConnectInfoBinding?.ivAddNewDevice?.performClick()
    }

    private fun onConnectNoneClicked(view: View) {
        mUserInitiated = true
        connectDevice()
    }

    private fun onInfoClicked(view: View) {
        mUserInitiated = true
        connectDevice()
    }

    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    /**
     * Each branch that stops early (permission request, location dialog) depends on a launcher
     * callback to call this method again. mUserInitiated keeps its value across that round trip,
     * so a user-initiated attempt resets the connection once more when it re-enters.
     */
    private fun connectDevice() {
        if (mUserInitiated) {
            //User manually clicked CONNECT.
            DeviceMsgManagerFactory.getMsgManager().reset()
            presenter.disconnect()
            showConnectState(-1)
        }
        //Check permission first.
        if (!hasLocationPermission()) {
            // A rationale result of true means the permission was denied before, so the user is
            // sent to the app details dialog instead of the system prompt. The system prompt's
            // result goes to handlePermissionGranted.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                _mActivity.goAppDetailsDialog(mLocation)
            } else {
                mRequestPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            return
        }
        if (isGpsEnabled()) {
            if (mUserInitiated) {
                //User manually clicked CONNECT.
                val newDeviceIntent = Intent(requireActivity(), DeviceModelListAct::class.java)
                // On this path the presenter is not asked to connect; only the device model list
                // is opened.
                mNewDeviceLauncher.launch(newDeviceIntent)
            } else {
                presenter.connectDevice()
            }
        } else {
            openLocationSettings()
        }
    }

    override fun getToolbar(): AppToolbar? = null

    private fun onWiFiSettingsResult(result: ActivityResult) {
        reconnect()
    }

    override fun getStatusBarStyle() = AppResources.Id.toolbar

    override fun showError(code: Int, s: String?, throwable: Throwable?) {
        throwable?.printStackTrace()
        // Disabled Wi-Fi and unknown errors only mark the state as failed. Disabled location opens
        // the location dialog; the Wi-Fi connect branch opens Wi-Fi settings, and that result calls reconnect.
        if (throwable is WifiDisabledException) {
            showConnectState(1)
        } else if (throwable is LocationDisabledException) {
            openLocationSettings()
        } else if (throwable is WifiConnectException) {
            // Reached with mUserInitiated at whatever value the last click set, so reconnect
            // repeats that same branch of connectDevice.
            _mActivity.showWifiEnableDialog {
                getWiFiEnableLauncher().launch(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        } else {
            showConnectState(1)
        }
    }

    private fun getWiFiEnableLauncher(): ActivityResultLauncher<Intent> = mWiFiEnableLauncher

    /**
     * The button tag comes from showConnectState. For example, tag 0 opens live preview, and tag 1
     * opens Wi-Fi settings.
     */
    private fun onInfoButtonClicked(v: View) {
        mUserInitiated = false
        // The tag is still unset if no state has been shown since the info layout was bound; that
        // case goes to Wi-Fi settings.
        if (v.tag !is Int) {
            getWiFiEnableLauncher().launch(Intent(Settings.ACTION_WIFI_SETTINGS))
            return
        }
        val stateType = v.tag as Int
        when (stateType) {
            -1 -> {
                //connect
                connectDevice()
            }
            0 -> {
                //enter live preview
                mWiFiLivePreviewLauncher.launch(Intent(requireActivity(), LivePreviewAct::class.java))
            }
            else -> {
                getWiFiEnableLauncher().launch(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }
    }

    /**
     * Maps -1 to none, 0 to connected, and any other value to failed. Every view update does
     * nothing while the info layout is not inflated, so the state must be set after showInfoView
     * for the tag to stick.
     */
    override fun showConnectState(stateType: Int) {
        mConnectInfoBinding?.ivDeviceConnectStatus?.setBackgroundResource(
            when (stateType) {
                -1 -> AppResources.Drawable2.ic_device_connect_none
                0 -> AppResources.Drawable2.ic_device_connect_succeed
                else -> AppResources.Drawable2.ic_device_connect_fail
            }
        )
        mConnectInfoBinding?.tvDeviceConnectStatus?.setText(
            when (stateType) {
                -1 -> AppResources.StringRes.device_connect_none
                0 -> AppResources.StringRes.device_connect_successful
                else -> AppResources.StringRes.device_connect_fail_title
            }
        )
        // Read back by onInfoButtonClicked to choose the action and by onSaveInstanceState to
        // persist the state.
        mConnectInfoBinding?.btnDeviceConnect?.setTag(stateType) //tag to record status.

        var strId = AppResources.StringRes.btn_text_connect_calverel
        when (stateType) {
            -1 -> strId = AppResources.StringRes.btn_text_connect_calverel
            0 -> { //success
                strId = AppResources.StringRes.btn_text_calverel_enter
                // Each call with state 0 notifies the message manager again, including the restore
                // in setupToolbar.
                DeviceMsgManagerFactory.getMsgManager().onConnected()
            }
            else -> strId = AppResources.StringRes.btn_text_reconnect_calverel
        }

        mConnectInfoBinding?.btnDeviceConnect?.setText(strId)
        // The failure text needs exactly 1. A state of 2 shows the failed icon and reconnect label
        // without it.
        mConnectInfoBinding?.tvDeviceConnectFail?.setVisibility(
            if (stateType == 1) View.VISIBLE else View.INVISIBLE
        )
    }

    override fun showConnectedDevice(deviceModelInfo: DeviceModelInfo) {
        mDeviceModelInfo = deviceModelInfo
        // An empty firmware tag is taken to mean no device is connected, so the empty layout is
        // shown.
        if (deviceModelInfo.fwVersionTag.isEmpty()) {
            showNoneView()
        } else {
            showInfoView(deviceModelInfo)
        }
    }

    private fun showNoneView() {
        // Hides the other stub only if it was inflated. A ViewStub can be inflated just once, so
        // the binding is cached and the null check guards the inflate.
        if (mConnectInfoBinding != null) viewBinding.vsConnectInfo.visibility = View.GONE
        if (mConnectNoneBinding == null) {
            mConnectNoneBinding = LayoutConnectNoneBinding.bind(viewBinding.vsConnectNone.inflate())
            mConnectNoneBinding?.btnDeviceConnect?.setOnClickListener { v -> onConnectNoneClicked(v) }
        }
        viewBinding.vsConnectNone.visibility = View.VISIBLE
    }

    private fun showInfoView(deviceModelInfo: DeviceModelInfo) {
        if (mConnectNoneBinding != null) viewBinding.vsConnectNone.visibility = View.GONE
        if (mConnectInfoBinding == null) {
            mConnectInfoBinding = LayoutConnectInfoBinding.bind(viewBinding.vsConnectInfo.inflate())

            mConnectInfoBinding?.ivAddNewDevice?.setOnClickListener { v -> onInfoClicked(v) }
            mConnectInfoBinding?.btnAddNewDevice?.setOnClickListener { v -> onRetryClicked(v) }
            mConnectInfoBinding?.btnDeviceConnect?.let {
                ButtonRippleHelper.applyRipple(it)
            }
            mConnectInfoBinding?.btnDeviceConnect?.setOnClickListener { v -> onInfoButtonClicked(v) }
        }
        viewBinding.vsConnectInfo.visibility = View.VISIBLE
        // The binding is non-null here because the block above bound it if it was missing.
        Glide.with(this).load(deviceModelInfo.icon).into(mConnectInfoBinding!!.ivDeviceImage)
        mConnectInfoBinding?.tvDeviceName?.setText(deviceModelInfo.name)
    }

    override fun createPresenter(): DeviceConnectInfoPresenter = DeviceConnectInfoPresenter(requireContext())

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConnectInfoFragBinding = ConnectInfoFragBinding.inflate(inflater, container, false)

    /**
     * Result handler for the Wi-Fi settings screen.
     */
    private fun reconnect() = connectDevice()

    /**
     * Shared by both location-related launchers. GPS still off reopens the location dialog instead
     * of connecting.
     */
    private fun checkLocationAndConnect() {
        if (isGpsEnabled()) connectDevice()
        else openLocationSettings()
    }

    /**
     * A denied permission falls through to the location dialog rather than stopping.
     */
    private fun handlePermissionGranted(isGranted: Boolean) {
        if (isGranted) connectDevice()
        else openLocationSettings()
    }

    private fun openLocationSettings() {
        _mActivity.showLocationEnableDialog(mLocationEnableActivity)
    }

    private fun isGpsEnabled(): Boolean {
        val lm = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider counts, so network-only location reports false.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        // On restore, the device info is applied before the state so the info layout exists when
        // the tag is set. A fresh start asks the presenter for the device model.
        if (savedInstanceState != null) {
            val info = BundleCompat.getParcelable(savedInstanceState, INFO_KEY, DeviceModelInfo::class.java)
            if (info != null) showConnectedDevice(info)
            // A missing key restores -1, the none state.
            showConnectState(savedInstanceState.getInt(STATUS_KEY, -1))
        } else {
            presenter.requestDeviceModel()
        }
    }

    /**
     * Called from onCreate because registerForActivityResult has to run before the fragment is
     * started.
     */
    private fun registerLaunchers() {
        mLocation = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { checkLocationAndConnect() }

        mRequestPermission = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { handlePermissionGranted(it!!) }

        mLocationEnableActivity = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { checkLocationAndConnect() }

        mWiFiEnableLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { onWiFiSettingsResult(it) }

        mSettingsRefreshLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { reconnect() }

        mNewDeviceLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {}

        mWiFiLivePreviewLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { if (it.resultCode == Activity.RESULT_OK) presenter.requestMovieMode() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerLaunchers()
    }

    override fun onDestroy() {
        super.onDestroy()
        //topActivity
        val topActivity = DeviceMsgManagerFactory.getMsgManager().getTopActivity()
        // Compares class names and resets only when no activity is on top or MainActivity is, so
        // the connection remains while another activity is on top.
        if (topActivity === null || topActivity::class.java.name == MainActivity::class.java.name) {
            DeviceMsgManagerFactory.getMsgManager().reset()
            presenter.disconnect()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A missing tag or info layout saves -1. For example, after a failure the tag 1 is saved
        // and restored as the failed state.
        outState.putInt(STATUS_KEY, (mConnectInfoBinding?.btnDeviceConnect?.tag ?: -1) as Int)
        // May be null; setupToolbar then skips showConnectedDevice and only the state is restored.
        outState.putParcelable(INFO_KEY, mDeviceModelInfo)
    }
}
