/*
 * Connects the STA Wi-Fi form to SetStaWiFiInfoPresenter. setupToolbar prepares the password
 * toggle and the SSID watcher, wires the confirm button to saveWifiInfo and then calls
 * loadConnectInfo. The stored pair comes back through showValueError, which fills both fields.
 * saveValue shows a toast and closes the screen once the presenter reports success.
 */
package com.quasalor.calverel.ui.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.databinding.SettingStaModeWifiInfoBinding
import com.quasalor.calverel.mvp.setting.SetStaWiFiInfoPresenter
import com.quasalor.calverel.mvp.setting.SettingInputView
import com.quasalor.calverel.widget.AppToolbar
import com.lornenex.calverel.app.core.utils.ToastUtils
import app.resources.AppResources

/**
 * The Wi-Fi network the camera joins as a client (STA mode): shows the stored SSID and password
 * and sends the edited pair to the camera.
 */
@SuppressLint("SetTextI18n")
class SetStaWiFiInfoAct : BaseActivity<SettingInputView, SetStaWiFiInfoPresenter, SettingStaModeWifiInfoBinding>(), SettingInputView {

    override fun createPresenter(): SetStaWiFiInfoPresenter = SetStaWiFiInfoPresenter(this)

    override fun createBinding(): SettingStaModeWifiInfoBinding = SettingStaModeWifiInfoBinding.inflate(layoutInflater)

    override fun getLayoutId(): Int = AppResources.Id.toolbar

    override fun getToolbar(): AppToolbar = binding.toolbar

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        // The password starts masked. The toggle below uses this shared instance to tell which
        // state the field is in.
        binding.etPasswordContent.transformationMethod = PasswordTransformationMethod.getInstance()
        binding.btnPasswordConfirmShow.setOnClickListener {
            // getInstance returns one shared object, so comparing against it tells whether the
            // password is masked. The button is selected while the text shows plainly.
            if (binding.etPasswordContent.transformationMethod == PasswordTransformationMethod.getInstance()) {
                binding.etPasswordContent.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.btnPasswordConfirmShow.isSelected = true
            } else {
                binding.etPasswordContent.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.btnPasswordConfirmShow.isSelected = false
            }
        }
        // Only the SSID is watched. Confirm needs a non-empty SSID, while an empty password still
        // passes; e.g. an SSID of length 4 with a password of length 0 enables the button.
        binding.etSsidContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val textCount = s?.length ?: 0
                binding.btnPositive.isEnabled = textCount > 0
                binding.tvInputTextCount.text = "$textCount"
            }
        })
        binding.btnPositive.setOnClickListener {
            presenter.saveWifiInfo(
                binding.etSsidContent.text?.toString() ?: "",
                binding.etPasswordContent.text?.toString() ?: ""
            )
        }
        // Called after the listeners are set, so the loaded SSID also updates the counter and the
        // button.
        presenter.loadConnectInfo()
    }

    override fun showValueError(key: String, value: String) {
        // key goes into the SSID field and value into the password field.
        binding.etSsidContent.setText(key)
        binding.etPasswordContent.setText(value)
    }

    override fun saveValue(oldValue: String, newValue: String) {
        invokeWithResultCode {
            ToastUtils.showToastInContext(this, AppResources.StringRes.setting_successfully)
            finish()
        }
    }
}
