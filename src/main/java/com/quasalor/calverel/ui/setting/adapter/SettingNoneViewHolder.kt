package com.quasalor.calverel.ui.setting.adapter

import com.quasalor.calverel.bean.SettingItemContent
import com.quasalor.calverel.databinding.ItemSettingNoneBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder

class SettingNoneViewHolder(val binding: ItemSettingNoneBinding) :
    BaseViewHolder<SettingItemContent>(binding.root) {

    /**
     * Only the value is shown, not the name. itemVal is set as is, with no empty-string
     * fallback.
     */
    override fun bind(data: SettingItemContent) {
        binding.apply {
            tvSettingValue.text = data.itemVal
        }
    }

}
