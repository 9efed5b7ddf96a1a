/*
 * Shows a settings row with a title and its value text, refilled on every bind from itemName and
 * itemVal.
 */
package com.quasalor.calverel.ui.setting.adapter

import com.quasalor.calverel.bean.SettingItemContent
import com.quasalor.calverel.databinding.ItemSettingNormalBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder

class SettingNormalViewHolder(val binding: ItemSettingNormalBinding) :
    BaseViewHolder<SettingItemContent>(binding.root) {

    override fun bind(data: SettingItemContent) {
        binding.apply {
            tvSettingTitle.text = data.itemName
            // A null itemVal shows as empty text.
            tvSettingValue.text = data.itemVal ?: ""
            tvSettingValue.isSelected = true
        }
    }

}
