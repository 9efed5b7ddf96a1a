/*
 * Binds one FolderInfo to a single name label and copies isSelected into the view's selected state
 * on every bind, so a recycled row never keeps another folder's selection.
 */
package com.quasalor.calverel.ui.folder.adapter

import com.quasalor.calverel.databinding.ItemFirstFolderContentBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder
import com.lornenex.calverel.app.device.bean.FolderInfo

class FolderListManagerViewHolder constructor(itemBinding: ItemFirstFolderContentBinding) :
    BaseViewHolder<FolderInfo>(itemBinding.getRoot()) {
    private val binding: ItemFirstFolderContentBinding
    override fun bind(folderInfo: FolderInfo) {
        binding.tvFolderName.setText(folderInfo.name)
        binding.tvFolderName.setSelected(folderInfo.isSelected)
    }

    init {
        binding = itemBinding
    }
}
