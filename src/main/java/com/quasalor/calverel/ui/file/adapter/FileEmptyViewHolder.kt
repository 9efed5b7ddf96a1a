/*
 * Holds a blank placeholder row in the file list; bind does nothing, so the row looks the same for
 * any FileInfo.
 */
package com.quasalor.calverel.ui.file.adapter

import com.quasalor.calverel.databinding.ItemFileEmptyBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder
import com.lornenex.calverel.app.device.bean.FileInfo

/**
 * 文件空占位ViewHolder
 */
class FileEmptyViewHolder(
    val binding: ItemFileEmptyBinding
) : BaseViewHolder<FileInfo>(binding.root) {

    override fun bind(data: FileInfo) {
        // 空白占位，无需绑定数据
    }
}
