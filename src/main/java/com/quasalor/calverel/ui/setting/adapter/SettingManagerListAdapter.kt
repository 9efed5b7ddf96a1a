/*
 * Shows settings rows held by a diffing base adapter, so a new list is compared with the previous
 * one rather than redrawn whole. By DiffUtil's rules, an item whose cmd or cmdId changed counts as
 * removed and inserted, while one with equal ids but a different name, value, key, selection or
 * otherContent is rebound in place. getItemViewType reads the current list and onCreateViewHolder
 * turns that type into a holder.
 */
package com.quasalor.calverel.ui.setting.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.resources.AppResources
import com.quasalor.calverel.bean.SettingItemContent
import com.quasalor.calverel.databinding.ItemSettingGroupBinding
import com.quasalor.calverel.databinding.ItemSettingMoreBinding
import com.quasalor.calverel.databinding.ItemSettingNoneBinding
import com.quasalor.calverel.databinding.ItemSettingNormalBinding
import com.quasalor.calverel.databinding.ItemSettingOptionBinding
import com.quasalor.calverel.databinding.ItemSettingSwitchBinding
import com.quasalor.calverel.databinding.ItemSettingVersionInfoBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseListAdapter
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder

/**
 * Same type-to-layout mapping as SettingListAdapter. Rows are read from currentList and diffed
 * with SettingDiffCallback, so identity follows cmd and cmdId.
 */
class SettingManagerListAdapter : BaseListAdapter<SettingItemContent, BaseViewHolder<SettingItemContent>>(SettingDiffCallback()) {

    /**
     * Adds item_parent_content to the base adapter's child click ids at construction, ahead of any
     * holder creation.
     */
    init {
        addChildClickViewIds(AppResources.Id.item_parent_content)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<SettingItemContent> {
        val mInflater = LayoutInflater.from(parent.context)
        // Only types 1 and 7 are created without bindClickListeners, so group headers and version
        // rows get no click wiring here; every other type gets it.
        val viewHolder: BaseViewHolder<SettingItemContent> = when (viewType) {
            // group header
            1 -> {
                // Inflating into parent without attaching lets the row take the parent's layout
                // params; RecyclerView attaches it later.
                val binding = ItemSettingGroupBinding.inflate(mInflater, parent, false)
                SettingGroupViewHolder(binding)
            }

            // switch
            4 -> {
                val binding = ItemSettingSwitchBinding.inflate(mInflater, parent, false)
                val holder = SettingSwitchViewHolder(binding)
                bindClickListeners(holder, viewType)
                holder
            }

            // normal
            3 -> {
                val binding = ItemSettingNormalBinding.inflate(mInflater, parent, false)
                val holder = SettingNormalViewHolder(binding)
                bindClickListeners(holder, viewType)
                holder
            }

            // option
            5 -> {
                val binding = ItemSettingOptionBinding.inflate(mInflater, parent, false)
                val holder = SettingOptionViewHolder(binding)
                bindClickListeners(holder, viewType)
                holder
            }

            // version info
            7 -> {
                val binding =
                    ItemSettingVersionInfoBinding.inflate(mInflater, parent, false)
                SettingVersionViewHolder(binding)
            }

            // none
            6 -> {
                val binding = ItemSettingNoneBinding.inflate(mInflater, parent, false)
                val holder = SettingNoneViewHolder(binding)
                bindClickListeners(holder, viewType)
                holder
            }

            else -> {
                // Type 2 has no case of its own, so it shares this more layout along with unknown
                // values.
                val binding = ItemSettingMoreBinding.inflate(mInflater, parent, false)
                val holder = SettingMoreViewHolder(binding)
                bindClickListeners(holder, viewType)
                holder
            }
        }
        // No item is read here; the holder comes back empty and its views are filled only once
        // bind receives an item.
        return viewHolder
    }

    /**
     * An itemType with no case above renders as the more layout, not as an error.
     */
    override fun getItemViewType(position: Int): Int = currentList[position].itemType
}
