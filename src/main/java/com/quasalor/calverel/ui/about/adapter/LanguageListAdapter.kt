/*
 * Builds the language list, in which every row, whatever its view type, is a LanguageViewHolder
 * inflated from the same layout.
 */
package com.quasalor.calverel.ui.about.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quasalor.calverel.bean.LanguageInfo
import com.quasalor.calverel.databinding.ItemLanguageContentBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder
import app.resources.AppResources

class LanguageListAdapter : BaseRecyclerAdapter<LanguageInfo, BaseViewHolder<LanguageInfo>>() {

    init {
        // Registered once in init, before any holder is created.
        addChildClickViewIds(AppResources.Id.language_item_parent)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<LanguageInfo> {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself, while
        // parent still supplies its layout params; viewType only goes to bindClickListeners.
        return LanguageViewHolder(
            ItemLanguageContentBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        ).apply {
            bindClickListeners(this, viewType)
        }
    }
}
