/*
 * Turns settings items into rows, one holder class per itemType. RecyclerView calls
 * getItemViewType for a position, then passes that number to onCreateViewHolder, which inflates
 * the matching binding and wraps it in a holder whose bind later fills the views.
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
import com.quasalor.calverel.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder

/**
 * Rows come from the base adapter's data list. Each item's itemType picks the layout.
 * SettingManagerListAdapter uses the same mapping but is diffed.
 */
class SettingListAdapter : BaseRecyclerAdapter<SettingItemContent, BaseViewHolder<SettingItemContent>>() {

    /**
     * Registers item_parent_content with the base adapter as a child click id; init runs at
     * construction, so this happens before any holder is created.
     */
    init {
        addChildClickViewIds(AppResources.Id.item_parent_content)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<SettingItemContent> {
        val mInflater = LayoutInflater.from(parent.context)
        // Types 3, 4, 5, 6 and the fallback get click handling through bindClickListeners; the
        // group header (1) and version row (7) skip it, so this adapter attaches no listeners to
        // them.
        val viewHolder: BaseViewHolder<SettingItemContent> = when (viewType) {
            // group header
            1 -> {
                // attachToRoot is false so the row gets the parent's layout params, while
                // RecyclerView is the one that adds the view.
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
                // Any type not matched above, such as 2 or 0, lands here and gets the more layout
                // with click listeners.
                val binding = ItemSettingMoreBinding.inflate(mInflater, parent, false)
                val holder = SettingMoreViewHolder(binding)
                bindClickListeners(holder, viewType)
                holder
            }
        }
        return viewHolder
    }

    /**
     * An item with itemType 5 returns 5 here, so the option layout is built; an index past the end
     * of data throws.
     */
    override fun getItemViewType(position: Int): Int = data[position].itemType
}
