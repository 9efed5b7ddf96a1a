package com.quasalor.calverel.ui.setting.adapter

import android.util.Log
import androidx.recyclerview.widget.DiffUtil
import com.quasalor.calverel.bean.SettingItemContent

/**
 * Rows count as the same item when both cmdValue and cmdIdValue match. Their contents count as the
 * same only when every shown or state field also matches.
 */
class SettingDiffCallback : DiffUtil.ItemCallback<SettingItemContent>() {

    override fun areItemsTheSame(
        oldItem: SettingItemContent,
        newItem: SettingItemContent
    ): Boolean {
        // If two rows in one list share this pair, DiffUtil cannot tell them apart. A change to
        // any other field then rebinds the row instead of moving it.
        val result = oldItem.cmdValue == newItem.cmdValue
                && oldItem.cmdIdValue == newItem.cmdIdValue
        if (!result) {
            Log.d("TAG", "areItemsTheSame: \n$oldItem\n$newItem")
        }
        return result
    }

    override fun areContentsTheSame(
        oldItem: SettingItemContent,
        newItem: SettingItemContent
    ): Boolean {
        val result = oldItem.cmdValue == newItem.cmdValue
                && oldItem.cmdIdValue == newItem.cmdIdValue
                && oldItem.cmdKeyValue == newItem.cmdKeyValue
                && oldItem.itemNameValue == newItem.itemNameValue
                && oldItem.itemKeyValue == newItem.itemKeyValue
                && oldItem.itemValValue == newItem.itemValValue
                && oldItem.isSelectedValue == newItem.isSelectedValue
                && oldItem.otherContentValue == newItem.otherContentValue
        if (!result) {
            Log.d("TAG", "areContentsTheSame: \n$oldItem\n$newItem")
        }
        return result
    }
}
