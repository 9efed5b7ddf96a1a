/*
 * Runs a settings screen that shows a list of settings items belonging to one parent item, which
 * arrives as a parcelable intent extra. setupToolbar reads that parent item and connects the
 * RecyclerView to the adapter and a divider decoration. The presenter then calls back through
 * showSettingList, showSettingItem, showError and hideSettingList. Child pages opened through
 * resultLauncher return either an updated item or a retry code. Subclasses must call
 * super.setupToolbar before they read settingItem, because that call is what assigns it.
 */
package com.quasalor.calverel.ui.setting

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import com.bumptech.glide.Glide
import app.resources.AppResources
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.bean.SettingItemContent
import com.quasalor.calverel.databinding.SettingManagerActBinding
import com.quasalor.calverel.mvp.setting.BaseSetMangerPresenter
import com.quasalor.calverel.mvp.setting.SettingListView
import com.quasalor.calverel.ui.live.LivePreviewAct
import com.quasalor.calverel.ui.setting.adapter.SettingManagerListAdapter
import com.quasalor.calverel.widget.AppToolbar
import com.quasalor.calverel.widget.DividerSettingItemDecoration
import com.lornenex.calverel.app.core.utils.ToastUtils
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import com.lornenex.calverel.app.core.exception.CmdStatusException
import listener.ItemClickListener
import event.EventTracker
import java.net.ConnectException

/**
 * Left abstract so subclasses supply createPresenter and onItemClick; the activity serves as both
 * the presenter's view and the adapter's click listener.
 */
abstract class BaseSetManagerAct<V: SettingListView, P: BaseSetMangerPresenter<V>>:
    BaseActivity<V, P, SettingManagerActBinding>(), SettingListView, ItemClickListener {

    companion object {
        /**
         * The key under which the parent item enters this screen.
         */
        const val ITEM_INFO_KEY = "item_info"
        /**
         * The key for the item handed back in results; hideSettingList writes it and
         * resultLauncher reads it.
         */
        const val SET_ITEM_INFO_KEY = "set_item_info"
        /**
         * Differs from RESULT_OK (-1) and RESULT_CANCELED (0), so resultLauncher can tell a retry
         * request apart from them.
         */
        const val RESULT_CODE_RETRY = 291
        var currentPosition: Int = 0
    }

    override fun getLayoutId(): Int {
        return AppResources.Id.toolbar
    }

    /**
     * Lazy, so the adapter is first built when setupToolbar attaches it; this activity is set as
     * its click listener at that point.
     */
    val adapter by lazy {
        SettingManagerListAdapter().also { adapter ->
            adapter.itemClickListener = this
        }
    }

    /**
     * Stays null if the intent has no ITEM_INFO_KEY extra; in that case a retry result does
     * nothing, and hideSettingList puts a null extra.
     */
    var settingItem: SettingItemContent? = null

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        // IntentCompat reads the parcelable extra on both older and newer API levels.
        settingItem = IntentCompat.getParcelableExtra(intent, ITEM_INFO_KEY, SettingItemContent::class.java)

        val dividerHeight = resources.getDimensionPixelOffset(AppResources.Dimen.dp_18)
        val itemDecoration = DividerSettingItemDecoration(1, dividerHeight)
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, AppResources.Drawable2.setting_divider)!!)
        binding.recyclerSettingList.adapter = adapter
        // The decoration is attached before any data arrives, so the first list shown already has
        // dividers.
        binding.recyclerSettingList.addItemDecoration(itemDecoration)
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    override fun getToolbar(): AppToolbar? {
        return binding.toolbar
    }


    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing LivePreviewAct to the front and removes the
     * activities above it, rather than stacking a new copy; finish() then closes this screen.
     */
    override fun onSyncStateChanged() {
        EventTracker.notifySyncStateChanged()
        val intent = Intent(this, LivePreviewAct::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun onResultReceived(result: CalverelResultInfo) {
        super.onResultReceived(result)
    }

    /**
     * Clears Glide's in-memory image cache whenever a settings screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        Glide.get(this).clearMemory()
    }

    /**
     * Registered as a property initializer, which runs during construction;
     * registerForActivityResult must be called before the activity reaches STARTED.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val updatedItem = result.data?.let {
                IntentCompat.getParcelableExtra(it, SET_ITEM_INFO_KEY, SettingItemContent::class.java)
            }
            // A RESULT_OK with no returned item, or a cancel, leaves the list unchanged.
            if (result.resultCode == RESULT_OK && updatedItem != null) {
                // 区分处理：如果是水印自定义项，则直接更新UI
                if (updatedItem.cmdKey == "CMD_WATERMARK_CUSTOM" || updatedItem.cmdKey == "CMD_GET_PLATE_NUMBER") {
                    adapter.updateData(updatedItem)
                } else {
                    // 其他项按原流程处理
                    presenter.requestUpdatedItem(updatedItem)
                }
            } else if (result.resultCode == RESULT_CODE_RETRY) {
                // 如果子设置页要求重试，则重新请求父设置项的子项列表
                settingItem?.let {
                    // Asks for the whole child list again, not just a single row.
                    presenter.requestChildSettings(it)
                }
            }
        }

    /**
     * Only command value 47 goes to sendLoadingComplete; every other command uses the base loading
     * handling.
     */
    override fun setLoading(cmdValue: Int, isSend: Boolean) {
        if(cmdValue == 47){
            sendLoadingComplete(isSend)
        } else {
            super.setLoading(cmdValue, isSend)
        }

    }

    /**
     * The presenter delivers one refreshed item here, and the adapter updates only that entry
     * rather than replacing the list.
     */
    override fun showSettingItem(itemInfo: SettingItemContent) {
        invokeWithResultCode {
            adapter.updateData(itemInfo)
        }
    }

    /**
     * Only CmdStatusException and ConnectException get their own toasts; every other throwable,
     * including null, goes to the base handler.
     */
    override fun showError(cmdValue: Int, responseText: String?, throwable: Throwable?) {
        throwable?.printStackTrace()
        when(throwable){
            is CmdStatusException -> {
                invokeWithResultCode {
                    ToastUtils.showToastInContext(this, AppResources.StringRes.setting_fail)
                }
            }
            is ConnectException -> {
                try {
                    invokeWithResultCode {
                        ToastUtils.showToastInContextText(this, "网络请求异常")
                    }
                } catch (e: Exception){
                    // If the wrapped call throws, the same network message is shown directly, so
                    // the user still sees it.
                    ToastUtils.showToastInContextText(this, "网络请求异常")
                }

            }
            else -> {
                super.showError(cmdValue, responseText, throwable)
            }
        }

    }

    override fun showSettingList(dataList: List<SettingItemContent>) {
        // 由最后一项的类型决定列表是否使用卡片样式
        var useCardStyle = false
        // Example: item types [1, 5] turn on card style, but [5, 1] do not.
        dataList.forEach { useCardStyle = it.itemType == 5 }
        // The card margins, padding and background are never removed, so a later list without card
        // style keeps them.
        if(useCardStyle){
            val dp12 = resources.getDimensionPixelSize(AppResources.Dimen.dp_12)
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(dp12, dp12, dp12, dp12)
            binding.recyclerSettingList.layoutParams = layoutParams
            binding.recyclerSettingList.setPadding(0, dp12 / 2, 0, dp12 / 2)
            binding.recyclerSettingList.setBackgroundResource(AppResources.Drawable2.dialog_background)
        }
        // The data is replaced after the style change, so the new rows are laid out with the card
        // margins already in place.
        adapter.replaceData(dataList)
    }

    override fun showStatus(cmd: Int, isSuccess: Boolean, status: Int) {
        super.showStatus(cmd, isSuccess, status)
    }

    /**
     * Does not hide or finish anything: it sets RESULT_OK with the parent item for the caller's
     * result handler and shows a success toast.
     */
    override fun hideSettingList() {
        val intent = Intent()
        intent.putExtra(SET_ITEM_INFO_KEY, settingItem)
        setResult(RESULT_OK, intent)
        ToastUtils.showToastInContext(this, AppResources.StringRes.setting_successfully)
    }

    override fun createBinding(): SettingManagerActBinding {
        return SettingManagerActBinding.inflate(layoutInflater)
    }



    override fun onDeviceStateChanged(isConnect: Boolean, isCharging: Boolean) {
        super.onDeviceStateChanged(isConnect, isCharging)
    }

}
