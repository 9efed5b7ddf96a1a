/*
 * Builds rows for the folder manager list the way FolderListAdapter does, but inflates
 * ItemFirstFolderContentBinding and hands tv_folder_name, the name text itself, to
 * addChildClickViewIds.
 */
package com.quasalor.calverel.ui.folder.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.resources.AppResources
import com.quasalor.calverel.databinding.ItemFirstFolderContentBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.lornenex.calverel.app.device.bean.FolderInfo

class FolderListManagerAdapter : BaseRecyclerAdapter<FolderInfo, FolderListManagerViewHolder>() {
    init {
        addChildClickViewIds(AppResources.Id.tv_folder_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderListManagerViewHolder {
        val binding: ItemFirstFolderContentBinding = ItemFirstFolderContentBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // Listener wiring happens only at creation, so a recycled holder keeps it when bind runs
        // again with other data.
        val holder = FolderListManagerViewHolder(binding)
        bindClickListeners(holder, viewType)
        return holder
    }
}
