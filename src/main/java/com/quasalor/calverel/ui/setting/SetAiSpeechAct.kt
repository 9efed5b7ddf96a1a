/*
 * Shows the AI speech settings on top of the shared settings-list screen. It titles the toolbar
 * with the parent item's name, always applies card styling and then asks its presenter for the AI
 * speech data.
 */
package com.quasalor.calverel.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.resources.AppResources
import com.quasalor.calverel.mvp.setting.SetAiSpeechPresenter
import com.quasalor.calverel.mvp.setting.SettingExtendedView
import com.quasalor.calverel.widget.recyclerview.adapter.BaseListAdapter

class SetAiSpeechAct: BaseSetManagerAct<SettingExtendedView, SetAiSpeechPresenter>(),
    SettingExtendedView
{

    override fun createPresenter(): SetAiSpeechPresenter {
        return SetAiSpeechPresenter(this)
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        settingItem?.let { settingItem->
            val toolbar = binding.toolbar
            // itemName!! throws if the parent item has no name.
            toolbar.setCenterTitle(settingItem.itemName!!)
        }
        // These are the same card margins, padding and background as the card branch in
        // showSettingList, but here they are applied unconditionally.
        val dp12 = resources.getDimensionPixelSize(AppResources.Dimen.dp_12)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(dp12, dp12, dp12, dp12)
        binding.recyclerSettingList.layoutParams = layoutParams
        binding.recyclerSettingList.setPadding(0, dp12 / 2, 0, dp12 / 2)
        binding.recyclerSettingList.setBackgroundResource(AppResources.Drawable2.dialog_background)
        // The request is made after the list is styled and the adapter is attached, so the results
        // land in a ready view.
        presenter.requestAiSpeech()
    }

    // This override is required by ItemClickListener.
    override fun onItemClick(adapter: BaseListAdapter<*, *>, view: View, position: Int) {
        // 此页面不处理条目点击
    }

}
