/*
 * Shows a settings row with a title and a value that scrolls as a marquee when too long to fit.
 */
package com.quasalor.calverel.ui.setting.adapter

import android.text.TextUtils
import com.quasalor.calverel.bean.SettingItemContent
import com.quasalor.calverel.databinding.ItemSettingMoreBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder

class SettingMoreViewHolder(val binding: ItemSettingMoreBinding) :
    BaseViewHolder<SettingItemContent>(binding.root) {

    override fun bind(data: SettingItemContent) {
        binding.apply {
            tvSettingTitle.text = data.itemName
            // Null itemVal shows as empty text; the view must be selected for the marquee to move.
            tvSettingValue.text = data.itemVal ?: ""
            tvSettingValue.isSelected = true
            tvSettingValue.ellipsize = TextUtils.TruncateAt.MARQUEE
        }
    }

}
