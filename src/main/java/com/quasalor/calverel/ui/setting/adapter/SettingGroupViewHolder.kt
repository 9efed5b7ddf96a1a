/*
 * Shows a group header row: bind puts only the item's name into the header text and reads no other
 * field of the item.
 */
package com.quasalor.calverel.ui.setting.adapter

import com.quasalor.calverel.bean.SettingItemContent
import com.quasalor.calverel.databinding.ItemSettingGroupBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder

class SettingGroupViewHolder(val binding: ItemSettingGroupBinding) :
    BaseViewHolder<SettingItemContent>(binding.root) {

    override fun bind(data: SettingItemContent) {
        binding.tvGroupName.text = data.itemName
    }

}
