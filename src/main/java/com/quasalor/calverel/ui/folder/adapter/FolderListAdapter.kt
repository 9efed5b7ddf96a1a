/*
 * Builds folder rows for a RecyclerView: each new holder wraps a freshly inflated folder item and
 * passes through bindClickListeners before it is returned, so this happens once per holder rather
 * than once per bind.
 */
package com.quasalor.calverel.ui.folder.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.resources.AppResources
import com.quasalor.calverel.databinding.ItemFolderContentBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.lornenex.calverel.app.device.bean.FolderInfo

class FolderListAdapter : BaseRecyclerAdapter<FolderInfo, FolderContentViewHolder>() {
    init {
        addChildClickViewIds(AppResources.Id.folder_parent_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderContentViewHolder {
        // The row is not attached here because RecyclerView adds it itself; the parent only
        // supplies layout params.
        val binding: ItemFolderContentBinding = ItemFolderContentBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
        val holder = FolderContentViewHolder(binding)
        bindClickListeners(holder, viewType)
        return holder
    }
}
