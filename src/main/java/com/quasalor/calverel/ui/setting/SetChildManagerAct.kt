package com.quasalor.calverel.ui.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import app.resources.AppResources
import com.quasalor.calverel.bean.SettingItemContent
import com.quasalor.calverel.mvp.setting.SetChildManagerPresenter
import com.quasalor.calverel.mvp.setting.SettingSwitchListView
import com.quasalor.calverel.ui.dialog.AppAlertDialog
import com.quasalor.calverel.ui.dialog.FileManagerProgressDialog
import com.quasalor.calverel.widget.recyclerview.adapter.BaseListAdapter
import com.lornenex.calverel.app.core.utils.ToastUtils
import com.lornenex.calverel.app.device.bean.FileDealWithAction
import calverel.device.DeviceLogicManager
import java.io.FileNotFoundException
import errors.DeviceStateException

class SetChildManagerAct : BaseSetManagerAct<SettingSwitchListView, SetChildManagerPresenter>(),
    SettingSwitchListView {


    override fun createPresenter(): SetChildManagerPresenter = SetChildManagerPresenter(this)

    override fun showSettingItem(itemInfo: SettingItemContent) {
        invokeWithResultCode {
            adapter.updateData(itemInfo)
        }
    }

    override fun showSwitchItem(itemInfo: SettingItemContent) {
        // Only the backup command gives BACKUP; every other switch item is handled as DELETE.
        val action = if (itemInfo.cmdKeyValue == "CMD_BAK_SDCARD_TO_SSD") FileDealWithAction.BACKUP else FileDealWithAction.DELETE
        // Throws if either key is null.
        val dealManagerDialog = FileManagerProgressDialog.newInstance(action,itemInfo.cmdKeyValue!!,itemInfo.itemKeyValue!!)
        dealManagerDialog.show(supportFragmentManager,"file_deal_manager_progress_dialog")
    }

    override fun onSwitchSaved() {
        setResult(291)
    }

    override fun showError(code: Int, message: String?, throwable: Throwable?) {
        when (throwable) {
            is DeviceStateException -> invokeWithResultCode {
                showHdrSetFailDialog()
            }
            is FileNotFoundException -> invokeWithResultCode {
                //没有插sd卡
                val isSdCardNotInsert = throwable.message?.contains("0") ?: false
                //说明SD卡未插入或者未检测到
                if (isSdCardNotInsert) {
                    ToastUtils.showToastInContext(this, AppResources.StringRes.setting_sdcard_not_insert_hint)
                } else {
                    //说明固态硬盘未插入或者未检测到
                    ToastUtils.showToastInContext(this, AppResources.StringRes.setting_ssd_not_insert_hint)
                }
            }
            else -> {
                // Base handling runs first, then the generic failure toast is shown as well.
                super.showError(code, message, throwable)
                ToastUtils.showToastInContext(this, AppResources.StringRes.setting_fail)
            }
        }
    }


    /**
     * 选中二级菜单后的处理
     */
    @SuppressLint("SwitchIntDef")
    override fun onItemClick(adapter: BaseListAdapter<out Any?, *>, view: View, position: Int) {
        val itemInfo = this.adapter.getItemAt(position)
        when (itemInfo.itemTypeValue) {
            // Format commands confirm in a dialog; every other type-2 item opens a nested instance
            // of this screen for its children.
            2 -> {
                when(itemInfo.cmdKeyValue){
                    //如果是格式化就调用格式化的接口
                    "CMD_FORMAT_SD_CARD" -> showFormatDialog(true)
                    "CMD_FORMAT_SSD" -> showFormatDialog(false)
                    else -> {
                        val intent = Intent(this, SetChildManagerAct::class.java)
                        intent.putExtra("item_info", itemInfo)
                        resultLauncher.launch(intent)
                    }
                }
            }
            4 -> {
                presenter.toggleItem(itemInfo)
            }
            5 -> {
                when(itemInfo.cmdKeyValue){
                    "CMD_DELETE_SSD_FILE",//删除固态文件
                    "CMD_BAK_SDCARD_TO_SSD" //备份SD卡视频
                    -> presenter.setItemContent(itemInfo)
                    "CMD_WIFI_FREQUENCY" -> showRestartDeviceDialog(itemInfo)
                    else -> presenter.setItemValue(itemInfo)
                }
            }
        }
    }

    /**
     * 显示格式化对话框
     */
    fun showFormatDialog(isSDCard: Boolean) {
        val titleRes = if (isSDCard) AppResources.StringRes.setting_format_sdcard_title else AppResources.StringRes.setting_format_ssd_title
        val contentRes = if (isSDCard) AppResources.StringRes.setting_format_sdcard_hint else AppResources.StringRes.setting_format_ssd_hint
        AppAlertDialog.Builder()
            .withTitleRes(titleRes)
            .withContentRes(contentRes)
            .withContentGravity(Gravity.CENTER)
            .withNegativeListener {

            }
            .withPositiveListener {
                presenter.setHdrStatus(isSDCard)
            }
            .build()
            .show(supportFragmentManager, "format_sdcard_dialog_tag")
    }


    /**
     * 显示错误对话框
     */
    fun showHdrSetFailDialog() {
        AppAlertDialog.Builder()
            .withTitleRes(AppResources.StringRes.setting_hdr_rear)
            .withContentRes(AppResources.StringRes.setting_hdr_set_fail)
            .withContentGravity(Gravity.CENTER)
            .withPositiveListener {

            }
            .build()
            .show(supportFragmentManager, "hdr_set_fail_dialog_tag")
    }

    /**
     * 显示重启设备对话框
     */
    fun showRestartDeviceDialog(content: SettingItemContent) {
        invokeWithResultCode {
            AppAlertDialog.Builder()
                .withContentGravity(Gravity.CENTER)
                .withContentRes(AppResources.StringRes.setting_restart_device_hint)
                .withNegativeListener {
                }
                .withPositiveListener {
                    presenter.setItemValue(content)
                }
                .build()
                .show(supportFragmentManager, "restart_device_dialog_tag")
        }
    }


    /**
     * 刷新上级菜单
     */
    override fun refreshSwitchList() {
        // With more than one screen counted, this one is nested, so it closes itself before the
        // top-level list refreshes; otherwise it stays open.
        if (pendingValue > 1) {
            finishCurrent()
            SetManagerAct.getInstance().refreshSettingList()
        } else {
            SetManagerAct.getInstance().refreshSettingList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the increment from setupToolbar and never lets the count drop below zero.
        if (pendingValue > 0) pendingValue--
    }

    override fun onSyncStateChanged() {
        val itemInfo = settingItem
        // Sync changes for bitrate or resolution commands are ignored here.
        if(DeviceLogicManager.isBitrateOrResolutionCmd(itemInfo?.cmdKeyValue)){
            return
        }
        val itemCmd = settingItem?.cmdKeyValue
        // The inner camera switch refreshes only the top-level list and skips the base handling.
        if(itemCmd == "CMD_INNER_CAMERA_SWITCH"){
            invokeWithResultCode {
                SetManagerAct.getInstance().refreshSettingList()
            }
            return
        }
        super.onSyncStateChanged()
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        val itemInfo = settingItem
        if (itemInfo != null) {
            // Throws if the item has no name.
            binding.toolbar.setCenterTitle(itemInfo.itemNameValue!!)
            presenter.requestChildSettings(itemInfo)
        }
        // Counted even when no item was passed, so onDestroy always has a matching decrement.
        pendingValue++
    }
}
