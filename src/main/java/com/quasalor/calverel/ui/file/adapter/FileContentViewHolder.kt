/*
 * Binds one file row in the file list: a location tag chosen from substrings of the folder path,
 * the length and creation-time text, a lock icon when the path contains "Event" in any letter
 * case, and a 300x300 Glide thumbnail that falls back to the placeholder drawable. The thumbnail
 * outcome is reported to the shared ImageLoaderImpl instance. The selection, download and sync
 * icons are set in a callback posted 10 ms later, so they read the FileInfo fields at that moment.
 * Any exception while binding is caught and printed.
 */
package com.quasalor.calverel.ui.file.adapter

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quasalor.calverel.databinding.ItemFileContentBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder
import com.lornenex.calverel.app.core.utils.Logger
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.impl.ImageLoaderImpl
import app.resources.AppResources

/**
 * 文件内容ViewHolder
 */
class FileContentViewHolder(
    private val binding: ItemFileContentBinding,
    private val showLocation: Boolean
) : BaseViewHolder<FileInfo>(binding.root) {

    companion object {
        const val TAG = "FileContentViewHolder"
    }

    override fun bind(data: FileInfo) {
        // 文件位置标签
        try {
            if (showLocation) {
                binding.tvFileLocationTag.visibility = View.VISIBLE
                // The checks run in the order front, interior, rear, so a path such as
                // "cam/front_rear" gets the front tag; -1 marks that nothing matched.
                val tagRes = when {
                    data.folderPath?.contains("front") == true -> {
                        AppResources.StringRes.file_location_tag_f
                    }
                    data.folderPath?.contains("interior") == true -> {
                        AppResources.StringRes.file_location_tag_i
                    }
                    data.folderPath?.contains("rear") == true -> {
                        AppResources.StringRes.file_location_tag_r
                    }
                    else -> -1
                }
                // Clearing the text when nothing matches keeps a recycled holder from showing the
                // previous row's tag.
                if (tagRes != -1) binding.tvFileLocationTag.setText(tagRes) else binding.tvFileLocationTag.text = ""
            } else {
                // INVISIBLE rather than GONE keeps the tag's space in the layout, so row geometry
                // does not change with showLocation.
                binding.tvFileLocationTag.visibility = View.INVISIBLE
            }

            // 加载文件文本
            binding.tvFileLen.setText(data.strLength)
            binding.tvFileCreateTime.setText(data.createTime)

            // 检查事件，加锁
            binding.ivFileTagLock.visibility = if (data.folderPath?.contains("Event", ignoreCase = true) == true) View.VISIBLE else View.INVISIBLE

            // 加载缩略图或默认背景图
            Glide.with(itemView.context)
                .load(if (data.thumbnailPath.isNullOrEmpty()) AppResources.Drawable2.file_place_holder else data.thumbnailPath)
                .placeholder(AppResources.Drawable2.file_place_holder)
                .error(AppResources.Drawable2.file_place_holder)
                .dontAnimate()
                .override(300, 300)
                .listener(object : RequestListener<Drawable> {
                    // With an empty thumbnailPath the placeholder resource itself is loaded, and
                    // this still fires for it; the guard keeps that case from calling
                    // notifyImageLoadResult.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (!data.thumbnailPath.isNullOrEmpty()) {
                            // On success the loader is told only that a load succeeded, with no
                            // FileInfo; on failure below it receives the file itself.
                            ImageLoaderImpl.getOrCreate(binding.ivFileThumbnail.context)
                                .notifyImageLoadResult(null, true)
                        }
                        // Returning false lets Glide go on to set the drawable into the target,
                        // and in onLoadFailed to show the error drawable.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        ImageLoaderImpl.getOrCreate(binding.ivFileThumbnail.context)
                            .notifyImageLoadResult(data, false)
                        Logger.error("TAG", "onLoadFailed: model[$model]")
                        return false
                    }

                })
                .into(binding.ivFileThumbnail)
            // The lambda captures this binding's data; if the holder is rebound within 10 ms, both
            // callbacks run in posting order and the later one sets the final state.
            binding.ivFileDownloadState.postDelayed(
                { updateSelector(data, this) },
                10
            )
        } catch (e: Exception) {
            // Only printing means a failure partway leaves the fields after the failing step as
            // they were from the holder's previous binding.
            e.printStackTrace()
        }
    }

    /**
     * Sets the icons for selection mode from the FileInfo flags and paths.
     */
    private fun updateSelector(info: FileInfo, holder: FileContentViewHolder) {
        if (info.enableSelector) {
            // The download icon needs a non-empty localPath; the sync icon needs a non-null
            // localPath without the package name, e.g. "/storage/emulated/0/DCIM/a.mp4" shows it.
            holder.binding.ivFileDownloadState.visibility =
                if (info.localPath.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            // 本地路径不在应用目录内时显示同步状态
            holder.binding.ivFileSyncState.visibility =
                if (info.localPath != null && info.localPath?.contains(holder.binding.ivFileSyncState.context.packageName, true) != true) View.VISIBLE else View.INVISIBLE
            holder.binding.ivEditSelector.visibility = View.VISIBLE
            // isSelected switches the selector's drawable state to match the item.
            holder.binding.ivEditSelector.isSelected = info.isSelected
        } else {
            // Outside selection mode all three icons are hidden regardless of the paths.
            holder.binding.ivFileDownloadState.visibility = View.INVISIBLE
            holder.binding.ivFileSyncState.visibility = View.INVISIBLE
            holder.binding.ivEditSelector.visibility = View.INVISIBLE
        }
    }
}
