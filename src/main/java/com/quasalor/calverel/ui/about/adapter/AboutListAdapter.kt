package com.quasalor.calverel.ui.about.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quasalor.calverel.bean.AboutContentInfo
import com.quasalor.calverel.databinding.ItemAboutContentBinding
import com.quasalor.calverel.databinding.ItemAboutIconBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder
import app.resources.AppResources

class AboutListAdapter : BaseRecyclerAdapter<AboutContentInfo, BaseViewHolder<AboutContentInfo>>() {

    init {
        addChildClickViewIds(AppResources.Id.about_item_parent)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<AboutContentInfo> {
        val inflate = LayoutInflater.from(parent.context)
        // viewType is the row's itemType; only 2 builds an icon row, and every other value
        // falls back to a content row.
        val holder = when (viewType) {
            // view type 2 is the icon row
            2 -> AboutIconViewHolder(
                ItemAboutIconBinding.inflate(inflate, parent, false)
            )

            else -> AboutContentViewHolder(
                ItemAboutContentBinding.inflate(
                    inflate,
                    parent,
                    false
                )
            ).apply {
                // Only content rows get click listeners, so icon rows never report clicks.
                bindClickListeners(this, viewType)
            }
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // itemType must be 2 for icon rows; any other value renders as a text row.
        return data[position].itemType
    }
}
