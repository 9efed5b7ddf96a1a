package com.quasalor.calverel.ui.setting.adapter

import com.quasalor.calverel.bean.SettingItemContent
import com.quasalor.calverel.databinding.ItemSettingSwitchBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder

class SettingSwitchViewHolder(val binding: ItemSettingSwitchBinding) :
    BaseViewHolder<SettingItemContent>(binding.root) {

    override fun bind(data: SettingItemContent) {
        binding.apply {
            tvSettingTitle.text = data.itemName
            // On/off comes only from isSelected via the selected flag. The value text is not
            // shown.
            ivSwitchState.isSelected = data.isSelected
        }
    }
}
