/*
 * Connects the watermark text form to SetWatermarkCustomTxtPresenter. setupToolbar reads the
 * incoming item, hooks the field and the confirm button to setWatermarkText, and then calls
 * presenter.takePhoto. Text from the presenter arrives through showInputError. hideInputDialog
 * returns the edited item once the presenter reports the write.
 */
package com.quasalor.calverel.ui.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.IntentCompat
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.bean.SettingItemContent
import com.quasalor.calverel.databinding.SettingWatermarkCustomTxtBinding
import com.quasalor.calverel.mvp.setting.SetWatermarkCustomTxtPresenter
import com.quasalor.calverel.mvp.setting.SettingStringView
import com.quasalor.calverel.widget.AppToolbar
import app.resources.AppResources

/**
 * Reads the custom watermark text from the camera, lets the user edit it and writes it back; the changed
 * item goes back to SetManagerAct under SET_ITEM_INFO_KEY.
 */
@SuppressLint("SetTextI18n")
class SetWatermarkCustomTxtAct : BaseActivity<SettingStringView, SetWatermarkCustomTxtPresenter, SettingWatermarkCustomTxtBinding>(), SettingStringView {

    /**
     * Item passed in under ITEM_INFO_KEY. When the intent has none it stays null, and the returned
     * extra is null too.
     */
    private var settingItem: SettingItemContent? = null

    override fun createPresenter(): SetWatermarkCustomTxtPresenter = SetWatermarkCustomTxtPresenter(this)

    override fun createBinding(): SettingWatermarkCustomTxtBinding = SettingWatermarkCustomTxtBinding.inflate(layoutInflater)

    override fun getLayoutId(): Int = AppResources.Id.toolbar

    override fun getToolbar(): AppToolbar = binding.toolbar

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        settingItem = IntentCompat.getParcelableExtra(intent, BaseSetManagerAct.ITEM_INFO_KEY, SettingItemContent::class.java)
        // Fires for typing and for setText, so text from showInputError also refreshes the
        // counter. A length of 0 disables confirm.
        binding.etCustomTxtContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val textCount = s?.length ?: 0
                binding.btnPositive.isEnabled = textCount > 0
                binding.tvInputTextCount.text = "$textCount"
            }
        })
        binding.btnPositive.setOnClickListener {
            presenter.setWatermarkText(binding.etCustomTxtContent.text?.toString() ?: "")
        }
        // Called only after the watcher is attached, so text set from its reply still updates the
        // count.
        presenter.takePhoto()
    }

    override fun showInputError(content: String) {
        binding.etCustomTxtContent.setText(content)
        // The cursor goes after the last character, e.g. index 4 for ABCD.
        binding.etCustomTxtContent.setSelection(content.length)
    }

    override fun hideInputDialog() {
        invokeWithResultCode {
            // copy keeps the item's other fields and puts the field's text in itemVal.
            val item = settingItem?.copy(itemVal = binding.etCustomTxtContent.text?.toString())
            setResult(RESULT_OK, Intent().putExtra(BaseSetManagerAct.SET_ITEM_INFO_KEY, item))
            finish()
        }
    }
}
