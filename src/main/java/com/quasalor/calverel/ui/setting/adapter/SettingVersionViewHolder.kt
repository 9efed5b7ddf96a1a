package com.quasalor.calverel.ui.setting.adapter

import android.annotation.SuppressLint
import app.resources.AppResources
import com.quasalor.calverel.bean.SettingItemContent
import com.quasalor.calverel.databinding.ItemSettingVersionInfoBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder

class SettingVersionViewHolder(val binding: ItemSettingVersionInfoBinding) :
    BaseViewHolder<SettingItemContent>(binding.root) {

    @SuppressLint("SetTextI18n")
    override fun bind(data: SettingItemContent) {
        binding.apply {
            tvSettingTitle.text = data.itemName
            // Any failure below is caught, so one malformed version value cannot break binding of
            // the list.
            try {
                // front and rear versions are separated by a newline, or else by the first space
                val strings: List<String>? =
                    if (data.itemVal?.contains("\n") == true) {
                        data.itemVal?.split("\n")
                    } else {
                        // With limit 2 only the first space splits. For example, "A1 rear:B2 x"
                        // gives "A1" and "rear:B2 x".
                        data.itemVal?.split(" ", limit = 2)
                    }

                tvSettingFrontValue.isSelected = true
                tvSettingFrontValue.text = root.context.getString(AppResources.StringRes.setting_value_version_front) + "${strings?.get(0) ?: ""}"
                // A value without a newline or space yields one element; the rear text is then
                // empty. The "rear:" prefix is removed regardless of case.
                tvSettingRearValue.text = root.context.getString(AppResources.StringRes.setting_value_version_rear) + "${strings?.getOrNull(1)?.replace("rear:", "", true) ?: ""}"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
