/*
 * Lets the user change the device's Wi-Fi password: the current password is shown read-only, and
 * two masked fields take the new password and its confirmation, each with a show/hide button. Text
 * watchers on the two new fields check length and match as the user types, showing an error line
 * and enabling the confirm button. submitPassword repeats those checks, also rejects a password
 * equal to the current one, and then hands the value to the presenter. Later work arrives through
 * the SettingToggleView overrides: a restart dialog, clearing the fields, tearing down device
 * messaging, and returning to live preview.
 */
package com.quasalor.calverel.ui.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.databinding.SettingWifiPasswordBinding
import com.quasalor.calverel.mvp.setting.SetWiFiPasswordPresenter
import com.quasalor.calverel.mvp.setting.SettingToggleView
import com.quasalor.calverel.ui.dialog.AppAlertDialog
import com.quasalor.calverel.ui.live.LivePreviewAct
import com.quasalor.calverel.widget.AppToolbar
import com.lornenex.calverel.app.core.utils.ToastUtils
import com.lornenex.calverel.app.core.wifi.WifiController
import calverel.device.DeviceMsgManagerFactory
import com.lornenex.calverel.app.core.exception.CmdStatusException
import app.resources.AppResources
import event.EventTracker

class SetWiFiPasswordAct : BaseActivity<SettingToggleView, SetWiFiPasswordPresenter, SettingWifiPasswordBinding>(), SettingToggleView {

    /**
     * Connection password read once in setupToolbar; it refills the old-password field and is sent
     * back to the presenter if the restart dialog is cancelled.
     */
    private var password: String = ""

    override fun createPresenter(): SetWiFiPasswordPresenter {
        return SetWiFiPasswordPresenter(this)
    }

    override fun createBinding(): SettingWifiPasswordBinding {
        return SettingWifiPasswordBinding.inflate(layoutInflater)
    }

    override fun getLayoutId(): Int = AppResources.Id.toolbar

    /**
     * Only CmdStatusException becomes the generic setting-failed toast; every other error goes to
     * the base class.
     */
    override fun showError(id: Int, msg: String?, ex: Throwable?) {
        if (ex is CmdStatusException) {
            invokeWithResultCode {
                ToastUtils.showToastInContext(this@SetWiFiPasswordAct, AppResources.StringRes.setting_fail)
            }
        } else {
            super.showError(id, msg, ex)
        }
    }

    override fun getToolbar(): AppToolbar? = binding.toolbar

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        // Every field starts masked, because toggleTransformation decides the current state by
        // comparing against the PasswordTransformationMethod singleton.
        maskPassword(binding.etOldPasswordContent)
        maskPassword(binding.etPasswordContent)
        maskPassword(binding.etPasswordContentConfirm)
        // 监听新密码和确认密码的输入变化
        binding.etPasswordContent.addTextChangedListener(createTextWatcher(AppResources.Id.et_password_content))
        binding.etPasswordContentConfirm.addTextChangedListener(createTextWatcher(AppResources.Id.et_password_content_confirm))
        // The old field is filled from the presenter and then disabled, so it only displays the
        // value.
        password = presenter.getCurrentConnectInfo().password
        binding.etOldPasswordContent.setText(password)
        binding.etOldPasswordContent.isEnabled = false

        binding.btnOldPasswordShow.setOnClickListener {
            toggleTransformation(binding.etOldPasswordContent, binding.btnOldPasswordShow)
        }
        binding.btnPasswordShow.setOnClickListener {
            toggleTransformation(binding.etPasswordContent, binding.btnPasswordShow)
        }
        binding.btnPasswordConfirmShow.setOnClickListener {
            toggleTransformation(binding.etPasswordContentConfirm, binding.btnPasswordConfirmShow)
        }
        binding.btnPositive.setOnClickListener {
            submitPassword()
        }
    }

    /**
     * The id picks which field's rules run. Both branches write the same tvInputFailContent line,
     * so the field edited last decides the message shown.
     */
    private fun createTextWatcher(id: Int): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                val len = s?.length ?: 0
                if (id == AppResources.Id.et_password_content) {
                    // Example: typing a 7th character shows the length hint, sets the counter to
                    // "7/16" and keeps the button disabled.
                    if (len < 8) {
                        binding.tvInputFailContent.setText(AppResources.StringRes.setting_password_new_input_hint)
                        binding.tvInputFailContent.visibility = View.VISIBLE
                    } else {
                        binding.tvInputFailContent.visibility = View.INVISIBLE
                    }
                    // 更新字数
                    binding.tvInputNewTextCount.text = "$len/16"

                    val confirmLen = binding.etPasswordContentConfirm.text?.length ?: 0
                    // Here only both lengths are checked, not equality; a match is checked in the
                    // confirm branch and again in submitPassword.
                    binding.btnPositive.isEnabled = len >= 8 && confirmLen >= 8
                } else if (id == AppResources.Id.et_password_content_confirm) {
                    binding.tvInputConfirmTextCount.text = "$len/16"
                    val newPwdLen = binding.etPasswordContent.text?.length ?: 0
                    // Untrimmed length gates this branch but trimmed text is compared: a new value
                    // "abcdefg " passes at 8 characters, yet trims to 7, so the button stays
                    // disabled. When the new field is still under 8, this branch leaves the button
                    // state unchanged.
                    if (newPwdLen >= 8) {
                        val pwd1 = binding.etPasswordContent.text.toString().trim()
                        val pwd2 = binding.etPasswordContentConfirm.text.toString().trim()
                        if (pwd1 != pwd2) {
                            binding.tvInputFailContent.setText(AppResources.StringRes.setting_wifi_password_inconsistent)
                            binding.tvInputFailContent.visibility = View.VISIBLE
                        } else {
                            binding.tvInputFailContent.visibility = View.INVISIBLE
                        }
                        binding.btnPositive.isEnabled = pwd1.length >= 8 && pwd1 == pwd2
                    } else {
                        binding.tvInputFailContent.setText(AppResources.StringRes.setting_password_new_input_hint)
                        binding.tvInputFailContent.visibility = View.VISIBLE
                    }

                }
            }
        }
    }

    private fun maskPassword(et: AppCompatEditText) {
        et.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    /**
     * The selection is saved and restored around the swap so the cursor does not move; the
     * button's selected state mirrors whether the text is visible.
     */
    private fun toggleTransformation(et: AppCompatEditText, show: AppCompatImageButton) {
        val selectionStart = et.selectionStart
        val selectionEnd = et.selectionEnd
        if (et.transformationMethod == PasswordTransformationMethod.getInstance()) {
            et.transformationMethod = HideReturnsTransformationMethod.getInstance()
            show.isSelected = true
        } else {
            et.transformationMethod = PasswordTransformationMethod.getInstance()
            show.isSelected = false
        }
        et.setSelection(selectionStart, selectionEnd)
    }

    /**
     * Checks run in order and stop at the first failure: length, then match, both reported in
     * tvInputFailContent, then equality with the current password, reported in
     * tvInputConfirmFailContent.
     */
    fun submitPassword() {
        val newPassword = binding.etPasswordContent.text.toString().trim()
        val newPasswordConfirm = binding.etPasswordContentConfirm.text.toString().trim()
        if (newPassword.length < 8) {
            binding.tvInputFailContent.setText(AppResources.StringRes.setting_password_new_input_hint)
            binding.tvInputFailContent.visibility = View.VISIBLE
            return
        }
        if (newPassword != newPasswordConfirm) {
            binding.tvInputFailContent.visibility = View.VISIBLE
            binding.tvInputFailContent.setText(AppResources.StringRes.setting_wifi_password_inconsistent)
            return
        } else {
            binding.tvInputFailContent.visibility = View.INVISIBLE
        }
        // Compares against a fresh presenter value, not the cached password field.
        if (newPasswordConfirm == presenter.getCurrentConnectInfo().password) {
            binding.tvInputConfirmFailContent.setText(AppResources.StringRes.setting_wifi_password_old_new_equal)
            binding.tvInputConfirmFailContent.visibility = View.VISIBLE
            return
        } else {
            binding.tvInputConfirmFailContent.visibility = View.INVISIBLE
        }
        presenter.setWifiPassword(newPasswordConfirm)
    }

    /**
     * With true, the old field is refreshed from the presenter and a restart dialog is shown; with
     * false, the fields are reset.
     */
    override fun setProgressVisible(visible: Boolean) {
        invokeWithResultCode {
            if (visible) {
                binding.etOldPasswordContent.setText(presenter.getCurrentConnectInfo().password)
                AppAlertDialog.Builder()
                        .withTitleRes(AppResources.StringRes.setting_wifi_ssid_restart_title)
                        .withContentRes(AppResources.StringRes.setting_wifi_ssid_restart_content)
                        .withPositiveListener {
                            // Confirming the restart reloads Wi-Fi info.
                            presenter.loadWifiInfo()
                        }
                        .withNegativeListener {
                            // 取消重启时恢复旧密码
                            presenter.setWifiPassword(password, false)
                        }
                        .build()
                        .show(supportFragmentManager, "restart_wifi_dialog")

            } else {
                restoreFields()
            }
        }
    }

    /**
     * Clearing the two new fields triggers their watchers, which set both counters to "0/16", show
     * the length hint and disable the confirm button.
     */
    fun restoreFields() {
        binding.etOldPasswordContent.setText(password)
        binding.etPasswordContent.setText("")
        binding.etPasswordContentConfirm.setText("")
    }

    override fun hideProgress() {
        invokeWithResultCode {
            // The message manager is reset before WifiController.release is called.
            DeviceMsgManagerFactory.getMsgManager().reset()
            WifiController.release()
            // Reports the disconnect with the "restart_wifi" reason tag.
            EventTracker.notifyDisconnect(this@SetWiFiPasswordAct, "restart_wifi")
        }
    }

    override fun onSyncStateChanged() {
        EventTracker.notifySyncStateChanged()
        val intent = Intent(this, LivePreviewAct::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses a LivePreviewAct already in the task and removes the
        // activities above it; finish then closes this screen too.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }
}
