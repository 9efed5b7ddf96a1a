package com.quasalor.calverel.ui.setting.adapter

import android.util.Log
import androidx.recyclerview.widget.DiffUtil
import com.quasalor.calverel.bean.SettingItemContent

/**
 * Rows count as the same item when both cmd and cmdId match. Their contents count as the
 * same only when every shown or state field also matches.
 */
class SettingDiffCallback : DiffUtil.ItemCallback<SettingItemContent>() {

    override fun areItemsTheSame(
        oldItem: SettingItemContent,
        newItem: SettingItemContent
    ): Boolean {
        // If two rows in one list share this pair, DiffUtil cannot tell them apart. A change to
        // any other field then rebinds the row instead of moving it.
        val result = oldItem.cmd == newItem.cmd
                && oldItem.cmdId == newItem.cmdId
        if (!result) {
            Log.d("TAG", "areItemsTheSame: \n$oldItem\n$newItem")
        }
        return result
    }

    override fun areContentsTheSame(
        oldItem: SettingItemContent,
        newItem: SettingItemContent
    ): Boolean {
        val result = oldItem.cmd == newItem.cmd
                && oldItem.cmdId == newItem.cmdId
                && oldItem.cmdKey == newItem.cmdKey
                && oldItem.itemName == newItem.itemName
                && oldItem.itemKey == newItem.itemKey
                && oldItem.itemVal == newItem.itemVal
                && oldItem.isSelected == newItem.isSelected
                && oldItem.otherContent == newItem.otherContent
        if (!result) {
            Log.d("TAG", "areContentsTheSame: \n$oldItem\n$newItem")
        }
        return result
    }
}
