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
            tvSettingTitle.text = data.itemNameValue
            // Any failure below is caught, so one malformed version value cannot break binding of
            // the list.
            try {
                // front and rear versions are separated by a newline, or else by the first space
                val strings: List<String>? =
                    if (data.itemValValue?.contains("\n") == true) {
                        data.itemValValue?.split("\n")
                    } else {
                        // With limit 2 only the first space splits. For example, "A1 rear:B2 x"
                        // gives "A1" and "rear:B2 x".
                        data.itemValValue?.split(" ", limit = 2)
                    }

                tvSettingFrontValue.isSelected = true
                tvSettingFrontValue.text = root.context.getString(AppResources.StringRes.setting_value_version_front) + "${strings?.get(0) ?: ""}"
                // A value without a newline or space yields one element, so get(1) throws. The
                // rear text then keeps its earlier content. The "rear:" prefix is removed
                // regardless of case.
                tvSettingRearValue.text = root.context.getString(AppResources.StringRes.setting_value_version_rear) + "${strings?.get(1)?.replace("rear:", "", true) ?: ""}"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
