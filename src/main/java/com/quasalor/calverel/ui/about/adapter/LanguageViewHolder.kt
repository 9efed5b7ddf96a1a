/*
 * Shows one language row: its name, plus a selected state set on both the label and the check
 * icon.
 */
package com.quasalor.calverel.ui.about.adapter

import com.quasalor.calverel.bean.LanguageInfo
import com.quasalor.calverel.databinding.ItemLanguageContentBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder
import com.quasalor.calverel.widget.ButtonRippleHelper

class LanguageViewHolder(val binding: ItemLanguageContentBinding) :
    BaseViewHolder<LanguageInfo>(binding.root) {
    override fun bind(data: LanguageInfo) {
        // Runs on every bind, so a recycled row gets the ripple again.
        ButtonRippleHelper.applyRipple(binding.root)
        binding.tvLanguageName.text = data.itemName
        // Both views take the same flag so that their selected-state styling stays in step.
        binding.tvLanguageName.isSelected = data.isSelected
        binding.ivSelectedState.isSelected = data.isSelected

    }
}
