/*
 * Fills a folder row from one FolderInfo, reusing the binding kept from construction so each bind
 * only updates the icon and the two texts.
 */
package com.quasalor.calverel.ui.folder.adapter

import com.quasalor.calverel.databinding.ItemFolderContentBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder
import com.lornenex.calverel.app.device.bean.FolderInfo

class FolderContentViewHolder constructor(itemBinding: ItemFolderContentBinding) :
    BaseViewHolder<FolderInfo>(itemBinding.getRoot()) {
    private val binding: ItemFolderContentBinding
    override fun bind(folderInfo: FolderInfo) {
        // The icon is used as a drawable resource id for the background.
        binding.ivFolderImage.setBackgroundResource(folderInfo.icon)
        binding.tvFolderName.setText(folderInfo.name)
        binding.tvFolderCount.setText(folderInfo.description)
    }

    init {
        binding = itemBinding
    }
}
