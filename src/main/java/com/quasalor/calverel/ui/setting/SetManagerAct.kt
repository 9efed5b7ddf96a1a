/*
 * Shows the device setting list and turns each tapped item into a dialog, a child screen or a
 * presenter call, chosen by its itemType and then its cmdKey. SetManagerPresenter runs the device
 * commands and reports back through the SettingDetailView methods overridden here. A single
 * SettingItemViewModel, held in the companion object, carries string keys through listData; this
 * activity listens only between onStart and onStop and sets the value back to null after handling
 * each key. onDestroy resets MenuUtils and SetManagerFactory.
 */
package com.quasalor.calverel.ui.setting

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import event.EventTracker
import com.quasalor.calverel.bean.SettingItemContent
import com.quasalor.calverel.bean.SettingItemViewModel
import com.quasalor.calverel.mvp.setting.SetManagerPresenter
import com.quasalor.calverel.mvp.setting.SettingDetailView
import com.quasalor.calverel.mvp.setting.model.MenuUtils
import com.quasalor.calverel.mvp.setting.model.SetManagerFactory
import com.quasalor.calverel.ui.dialog.AppAlertDialog
import com.quasalor.calverel.ui.dialog.TimePickerDialog
import com.quasalor.calverel.widget.recyclerview.adapter.BaseListAdapter
import com.lornenex.calverel.app.core.utils.BaseUtils
import com.lornenex.calverel.app.core.utils.ToastUtils
import calverel.device.DeviceLogicManager
import calverel.device.DeviceMsgManagerFactory
import app.resources.AppResources.StringRes
import java.io.FileNotFoundException

class SetManagerAct : BaseSetManagerAct<SettingDetailView, SetManagerPresenter>(), SettingDetailView {

    companion object {
        /**
         * The lazy delegate builds one SettingItemViewModel per process with the application
         * factory instead of a ViewModelStore, so it outlives this activity and every caller of
         * getViewModel gets the same instance.
         */
        private val settingViewModel: Lazy<SettingItemViewModel> = lazy {
            ViewModelProvider.AndroidViewModelFactory.getInstance(BaseUtils.application)
                .create(SettingItemViewModel::class.java)
        }

        fun getViewModel() = settingViewModel.value
    }

    override fun onResetSettings() {
        // The toast runs inside invokeWithResultCode, the same wrapper used by showError and
        // onSettingsSaved.
        invokeWithResultCode {
            ToastUtils.showToastInContext(this, StringRes.setting_successfully)
        }
    }

    /**
     * True opens a time picker filled with itemVal, or an empty string when itemVal is null, and
     * sends the chosen time to setHdrTime. False only shows a hint dialog whose positive listener
     * is empty.
     */
    override fun setDetailChecked(z: Boolean, itemContent: SettingItemContent) {
        if (z) {
            val newInstance = TimePickerDialog.newInstance(itemContent.itemVal ?: "")
            newInstance.setPositiveListener { time -> presenter.setHdrTime(time) }
            newInstance.show(supportFragmentManager, "hdr_time_picker_dialog_tag")
        } else {
            AppAlertDialog.Builder()
                .withTitleRes(StringRes.setting_hdr_time)
                .withContentRes(StringRes.setting_hdr_no_auto_hint)
                .withContentGravity(Gravity.CENTER)
                .withPositiveListener {

                }
                .build()
                .also { it.show(supportFragmentManager, "hdr_no_auto_dialog_tag") }
        }
    }

    /**
     * Only FileNotFoundException gets the storage-specific toast here; every other error goes to
     * the base handler.
     */
    override fun showError(code: Int, message: String?, error: Throwable?) {
        if (error is FileNotFoundException) {
            invokeWithResultCode {
                // The check is on the character "0" anywhere in the message. A message of "0"
                // selects the SD card hint, while a null message gives null == true, which is
                // false, so it selects the SSD hint.
                if (error.message?.contains("0") == true) {
                    ToastUtils.showToastInContext(this, StringRes.setting_sdcard_not_insert_hint)
                } else {
                    ToastUtils.showToastInContext(this, StringRes.setting_ssd_not_insert_hint)
                }
            }
        } else {
            super.showError(code, message, error)
        }
    }

    /**
     * True shows a parking-mode hint titled with the item name and sends nothing. False opens
     * SetChildManagerAct through resultLauncher, so its result returns to this activity.
     */
    override fun setDetailEnabled(z: Boolean, itemContent: SettingItemContent) {
        if (z) {
            AppAlertDialog.Builder()
                .withTitleStr(itemContent.itemName)
                .withContentRes(StringRes.setting_parking_mode_turn_on_hint)
                .withContentGravity(Gravity.CENTER)
                .withPositiveListener {

                }
                .build()
                .also { it.show(supportFragmentManager, "parking_mode_is_turn_on_dialog_tag") }
        } else {
            Intent(this, SetChildManagerAct::class.java).apply {
                putExtra("item_info", itemContent)
                resultLauncher.launch(this)
            }
        }
    }

    override fun createPresenter() = SetManagerPresenter(this)

    /**
     * true selects the SD card texts and false the SSD texts. The same flag is passed to
     * switchStorage.
     */
    private fun showFormatDialog(z: Boolean) {
        val stringRes = if (z) StringRes.setting_format_sdcard_title else StringRes.setting_format_ssd_title
        val stringRes2 = if (z) StringRes.setting_format_sdcard_hint else StringRes.setting_format_ssd_hint
        AppAlertDialog.Builder()
                .withTitleRes(stringRes)
                .withContentRes(stringRes2)
                .withContentGravity(Gravity.CENTER)
                .withNegativeListener {

                }
                .withPositiveListener {
                    // The same flag that picked the texts goes to switchStorage, so the storage
                    // named in the dialog matches the one sent.
                    presenter.switchStorage(z)
                }
                .build()
                .also { it.show(supportFragmentManager, "format_sdcard_dialog_tag") }
    }

    fun showResetFactoryDialog() {
        AppAlertDialog.Builder()
                .withTitleRes(StringRes.setting_reset_factory_title)
                .withContentRes(StringRes.setting_rest_factory_hint)
                .withContentGravity(Gravity.CENTER)
                .withNegativeListener {

                }
                .withPositiveListener {
                    // The reset command is sent only from the positive button; the negative
                    // listener is empty.
                    presenter.resetDevice()
                }
                .build()
                .also { it.show(supportFragmentManager, "reset_factory_dialog_tag") }
    }

    fun showPrivacyModeDialog(item: SettingItemContent) {
        AppAlertDialog.Builder()
                .withContentRes(StringRes.setting_open_privacy_mode_sdcard_hint)
                .withContentGravity(Gravity.CENTER)
                .withNegativeListener {

                }
                .withPositiveListener {
                   // Confirming sends toggleCommand for the privacy mode item rather than
                   // toggleItem.
                   presenter.toggleCommand(item)
                }
                .build()
                .also { it.show(supportFragmentManager, "format_sdcard_dialog_tag") }
    }

    /**
     * Shows a single-button notice with an empty listener and sends no command.
     */
    fun showSdcardSupportTips() {
        AppAlertDialog.Builder()
                .withContentRes(StringRes.setting_privacy_mode_support_sdcard_tips)
                .withContentGravity(Gravity.CENTER)
                .withPositiveListener {

                }
                .build()
                .also { it.show(supportFragmentManager, "support_sdcard_dialog_tag") }
    }

    fun showSyncDateDialog() {
        AppAlertDialog.Builder()
                .withTitleRes(StringRes.setting_sync_date_title)
                .withContentRes(StringRes.setting_sync_date_hint)
                .withContentGravity(Gravity.CENTER)
                .withNegativeListener {

                }
                .withPositiveListener { presenter.stopPreview() }
                .build()
                .also { it.show(supportFragmentManager, "sync_date_dialog_tag") }
    }

    /**
     * Type 1 returns at once and type 3 does nothing. Type 4 toggles the item directly, except
     * when the privacy switch is being turned on. Every other type is routed by cmdKey.
     */
    override fun onItemClick(adapter: BaseListAdapter<*, *>, view: View, position: Int) {
        val settingItem = this.adapter.getItemAt(position)
        if (settingItem.itemType == 1) {
            return
        }
        when (settingItem.itemType) {
            // items of type 3 take no click action
            3 -> {
            }
            4 -> {
                // This condition holds only when the privacy switch is currently off, so the
                // dialog appears when turning it on and never when turning it off.
                if (settingItem.cmdKey == "CMD_PRIVACY_MODE_SWITCH" && !settingItem.isSelected) {
                    if (DeviceLogicManager.isCurrentModelIn("A329")) {
                        val storeItem = this.adapter.getDataList().find {
                            it.cmdKey == "CMD_SET_FILE_SAVE_LOCATION"
                        }
                        // The file save location item must have itemKey "0". If it is missing,
                        // null == "0" is false, so the sdcard tips are shown instead of the
                        // privacy dialog.
                        val isSdcard = storeItem?.itemKey == "0"
                        if (isSdcard) {
                            showPrivacyModeDialog(settingItem)
                        } else {
                            showSdcardSupportTips()
                        }
                    } else {
                        showPrivacyModeDialog(settingItem)
                    }
                } else {
                    // Other type-4 items, and a privacy switch that is already selected, are
                    // toggled with no dialog.
                    presenter.toggleItem(settingItem)
                }
            }
            else -> {
                when (settingItem.cmdKey) {
                    "CMD_FORMAT_SD_CARD" -> {
                        showFormatDialog(true)
                    }
                    "CMD_FORMAT_SSD" -> {
                        showFormatDialog(false)
                    }
                    "CMD_RESET_FACTORY" -> {
                        showResetFactoryDialog()
                    }
                    "CMD_SET_DATE" -> {
                        showSyncDateDialog()
                    }
                    "CMD_GET_AI_SPEECH_CONTENT" -> {
                        // The AI speech screen is started without resultLauncher, so no result
                        // comes back, unlike the plate number and watermark screens.
                        Intent(this, SetAiSpeechAct::class.java).apply {
                            this.putExtra("item_info", settingItem)
                            startActivity(this)
                        }
                    }
                    "CMD_GET_PLATE_NUMBER" -> {
                        Intent(this, SetPlateNumberAct::class.java).apply {
                            this.putExtra("item_info", settingItem)
                            resultLauncher.launch(this)
                        }
                    }
                    "CMD_WIFI_SET_SSID" -> {
                        // The Wi-Fi screens get no item extra and return no result.
                        startActivity(Intent(this, SetWiFiSsidAct::class.java))
                    }
                    "CMD_WIFI_SET_PASSWORD" -> {
                        startActivity(Intent(this, SetWiFiPasswordAct::class.java))
                    }
                    "CMD_WIFI_SET_STA_SSID_PASSWORD" -> {
                        startActivity(Intent(this, SetStaWiFiInfoAct::class.java))
                    }
                    "CMD_SET_HDR_TIME" ->  {
                        // The presenter checks the HDR status before anything is shown, so no
                        // screen is opened here.
                        presenter.checkHdrStatus(settingItem)
                    }
                    "CMD_TIME_LAPSE_RECORDING" -> {
                        // The parking mode check comes first, through the presenter.
                        presenter.checkParkingMode(settingItem)
                    }
                    "CMD_WATERMARK_CUSTOM" -> {
                        Intent(this, SetWatermarkCustomTxtAct::class.java).apply {
                            this.putExtra("item_info", settingItem)
                            resultLauncher.launch(this)
                        }
                    }
                    else -> {
                        // Any cmdKey not listed above opens the generic child list with the item
                        // attached.
                        Intent(this, SetChildManagerAct::class.java).apply {
                            this.putExtra("item_info", settingItem)
                            resultLauncher.launch(this)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both resets run after super.onDestroy, when this screen is closing.
        MenuUtils.reset()
        SetManagerFactory.reset()
    }

    override fun onStart() {
        super.onStart()
        // The observer is added here and removed in onStop, so keys are handled only while the
        // activity is started.
        getViewModel().listData.observe(this, changeObserver)
    }

    override fun onStop() {
        super.onStop()
        getViewModel().listData.removeObserver(changeObserver)
    }

    /**
     * It is created lazily once, so observe and removeObserver receive the same instance; a new
     * lambda on each call would never be removed.
     */
    val changeObserver by lazy {
        Observer<String?> { key ->
            when (key) {
                "notify_refresh_list_data" -> {
                    // The full list is re-requested only when the lifecycle is at least STARTED.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        presenter.requestSettingList()
                    }
                    // Setting null consumes the key, so it is handled once. The null this sends
                    // back lands in the empty null branch.
                    getViewModel().setListData(null)
                }
                null -> {

                }
                else -> {
                    // Only the item whose cmdKey matches the key is re-requested. A key with
                    // no matching item is dropped.
                    this.adapter.getDataList().find { it.cmdKey == key }
                            ?.let(presenter::requestUpdatedItem)
                    getViewModel().setListData(null)
                }
            }
        }
    }

    override fun onDetailClosed() {
        // Closing a detail always shows the SD card not-inserted hint.
        ToastUtils.showToastInContext(this, StringRes.setting_sdcard_not_insert_hint)
    }

    override fun onSettingsSaved() {
        invokeWithResultCode {
            // After saving, the message manager is reset and a disconnect is reported with the
            // label "reset factory success", both inside invokeWithResultCode.
            DeviceMsgManagerFactory.getMsgManager().reset()
            EventTracker.notifyDisconnect(this, "reset factory success")
        }
    }

    override fun setupToolbar(viewRoot: Bundle?) {
        super.setupToolbar(viewRoot)
        // The first list request is made here, after the base toolbar setup; later refreshes come
        // from the observer.
        presenter.requestSettingList()
    }
}
