/*
 * Shows a selectable option row: a title plus an indicator whose selected state mirrors the item's
 * isSelected.
 */
package com.quasalor.calverel.ui.setting.adapter

import com.quasalor.calverel.bean.SettingItemContent
import com.quasalor.calverel.databinding.ItemSettingOptionBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder

class SettingOptionViewHolder(val binding: ItemSettingOptionBinding) :
    BaseViewHolder<SettingItemContent>(binding.root) {

    override fun bind(data: SettingItemContent) {
        binding.apply {
            tvSettingTitle.text = data.itemName
            // Set on every bind, so a recycled holder drops the previous row's mark.
            ivSelectedState.isSelected = data.isSelected
        }
    }

}
