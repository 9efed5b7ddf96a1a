/*
 * Binds a group header row in the file list: the group name text and a selector icon shown only in
 * selection mode. Exceptions are printed and swallowed.
 */
package com.quasalor.calverel.ui.file.adapter

import android.view.View
import com.quasalor.calverel.databinding.ItemFileGroupBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder
import com.lornenex.calverel.app.device.bean.FileInfo

/**
 * 文件分组标题ViewHolder
 */
class FileGroupViewHolder(
    val binding: ItemFileGroupBinding
) : BaseViewHolder<FileInfo>(binding.root) {

    override fun bind(data: FileInfo) {
        try {
            binding.tvFileGroupName.setText(data.groupName)
            binding.ivEditSelector.apply {
                if (data.enableSelector) {
                    visibility = View.VISIBLE
                    isSelected = data.isSelected
                } else {
                    visibility = View.INVISIBLE
                    // Resetting the selected state keeps a recycled header from carrying over an
                    // earlier selection.
                    isSelected = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
