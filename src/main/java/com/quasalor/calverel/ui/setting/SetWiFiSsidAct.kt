/*
 * Screen for renaming the device's Wi-Fi SSID. Setup reads the current SSID from the presenter and
 * shows it with a character counter. The confirm button is enabled only at four or more
 * characters, and pressing it sends a changed name to the presenter. The presenter answers through
 * the view callbacks: one asks whether to restart Wi-Fi or redisplays the old name, one tears down
 * the device connection, and one returns to the live preview. ssidLength is shared by showSsid and
 * the text watcher so the counter shows the current cap.
 */
package com.quasalor.calverel.ui.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.databinding.SettingWifiSsidBinding
import com.quasalor.calverel.mvp.setting.SetWiFiSsidPresenter
import com.quasalor.calverel.mvp.setting.SettingSwitchView
import com.quasalor.calverel.ui.dialog.AppAlertDialog
import com.quasalor.calverel.ui.live.LivePreviewAct
import com.quasalor.calverel.widget.AppToolbar
import com.lornenex.calverel.app.core.utils.ToastUtils
import com.lornenex.calverel.app.core.wifi.WifiController
import com.lornenex.calverel.app.core.exception.CmdStatusException
import calverel.device.DeviceMsgManagerFactory
import app.resources.AppResources
import event.EventTracker

@SuppressLint("SetTextI18n")
class SetWiFiSsidAct : BaseActivity<SettingSwitchView, SetWiFiSsidPresenter, SettingWifiSsidBinding>(), SettingSwitchView {

    private val watcher: SsidTextWatcher by lazy { SsidTextWatcher(this) }
    /**
     * Input cap. It starts at MAX_SSID_LENGTH and only showSsid raises it, so a 30-character SSID
     * sets it to 30 and the existing name is not cut off.
     */
    private var ssidLength = MAX_SSID_LENGTH
    /**
     * SSID read at setup. It is used to redisplay the name and is re-sent when the restart dialog
     * is declined.
     */
    private var ssid: String = ""

    override fun getLayoutId(): Int {
        return AppResources.Id.toolbar
    }

    override fun showError(code: Int, msg: String?, e: Throwable?) {
        // A command status failure is shown as a plain setting-failed toast, and every other error
        // goes to the base handling.
        if (e is CmdStatusException) {
            invokeWithResultCode {
                ToastUtils.showToastInContext(this, AppResources.StringRes.setting_fail)
            }
        } else {
            super.showError(code, msg, e)
        }
    }

    override fun createPresenter(): SetWiFiSsidPresenter {
        return SetWiFiSsidPresenter(this)
    }

    override fun createBinding(): SettingWifiSsidBinding {
        return SettingWifiSsidBinding.inflate(layoutInflater)
    }

    fun showSsid(value: String) {
        if (value.length > MAX_SSID_LENGTH) {
            ssidLength = value.length
            applyLengthFilter(binding.etSsidContent, ssidLength)
            val hint = binding!!.tvInputErrorHint.text.toString()
            // Replaces each "25" in the hint with the new cap, so a 30-character SSID turns "25"
            // into "30".
            binding!!.tvInputErrorHint.text =
                hint.replace(MAX_SSID_LENGTH.toString(), ssidLength.toString())
        }
        binding!!.etSsidContent.setText(value)
        binding!!.tvInputTextCount.text = "${value.length}/$ssidLength"
        // Applies the same four-character minimum as the watcher, with null text counted as 0.
        binding!!.btnPositive.isEnabled = binding!!.etSsidContent.text?.length ?: 0 >= 4
        binding!!.etSsidContent.setSelection(value.length)
    }

    fun applyLengthFilter(editText: EditText, max: Int) {
        val originFilters = editText.filters
        val newFilters = originFilters.toMutableList()
        // Drops every existing LengthFilter so only the new cap applies, while other filters stay
        // in place.
        newFilters.removeAll(LengthFilterPredicate)
        newFilters.add(InputFilter.LengthFilter(max))
        editText.filters = newFilters.toTypedArray()
    }

    object LengthFilterPredicate : (InputFilter) -> Boolean {
        override fun invoke(filter: InputFilter): Boolean {
            return filter is InputFilter.LengthFilter
        }
    }

    override fun getToolbar(): AppToolbar = binding.toolbar

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        ssid = presenter.getCurrentConnectInfo().ssid

        showSsid(ssid)
        // The watcher is attached after the first showSsid, which sets the counter and button
        // itself.
        binding.etSsidContent.addTextChangedListener(watcher)

        binding.btnPositive.setOnClickListener {
            val newSsid = binding.etSsidContent
                .text?.toString() ?: ""
            // The name is checked against the presenter's current SSID, not the stored field, and
            // an unchanged name only shows a toast.
            if (newSsid == presenter.getCurrentConnectInfo().ssid) {
                ToastUtils.showToastInContext(
                    this,
                    AppResources.StringRes.setting_wifi_ssid_equal
                )
            }else {
                presenter.setWifiSsid(newSsid)
            }

        }
    }

    override fun setCheckVisible(isNeedRestart: Boolean) {
        invokeWithResultCode {
            // On restart, confirming reloads SSID info and declining re-sends the original SSID
            // with false. Otherwise the original name is shown again.
            if (isNeedRestart) {
                AppAlertDialog.Builder()
                    .withTitleRes(AppResources.StringRes.setting_wifi_ssid_restart_title)
                    .withContentRes(AppResources.StringRes.setting_wifi_ssid_restart_content)
                    .withPositiveListener {
                        presenter.loadSsidInfo()
                    }
                    .withNegativeListener {
                        presenter.setWifiSsid(ssid, false)
                    }
                    .build()
                    .show(supportFragmentManager, "restart_wifi_dialog")
            } else {
                showSsid(ssid)
            }
        }
    }

    override fun hideCheck() {
        invokeWithResultCode {
            // Resets the message manager and releases the Wi-Fi controller before reporting the
            // "restart_wifi" disconnect.
            DeviceMsgManagerFactory.getMsgManager().reset()
            WifiController.Companion.release()

            EventTracker.notifyDisconnect(
                this,
                "restart_wifi"
            )
        }
    }

    override fun onSyncStateChanged() {
        EventTracker.notifySyncStateChanged();
        //go to home
        val intent = Intent(this, LivePreviewAct::class.java)
        // These flags bring an existing LivePreviewAct forward and clear activities above it.
        // finish then removes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    class SsidTextWatcher(private val act: SetWiFiSsidAct) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            val textCount = s?.length ?: 0
            // Enforces the same four-character minimum as showSsid.
            act.binding.btnPositive.isEnabled = textCount >=
                4
            // For example, 10 characters under a cap of 25 shows "10/25".
            act.binding.tvInputTextCount.text = "$textCount/${act.ssidLength}"
        }
    }

    companion object {
        const val TAG8 = "SetWiFiSsidAct";
        /**
         * Default cap, and also the number that showSsid replaces in the hint text.
         */
        const val MAX_SSID_LENGTH = 25
    }
}
