/*
 * Adapter whose items are strings used as Glide load sources, each shown in a thumbnail image
 * view. The options and the request builder are built once from the activity and the given size,
 * then reused by every bind. Every thumbnail therefore decodes at thumbnailWidth × thumbnailHeight
 * and shows the same placeholder while loading or after an error.
 */
package com.quasalor.calverel.ui.preview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quasalor.calverel.databinding.ItemVideoEditThumbnailBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder
import me.yokeyword.fragmentation.SupportActivity

class VideoEditThumbnailListAdapter(editAct: SupportActivity, val thumbnailWidth: Int, val thumbnailHeight: Int): BaseRecyclerAdapter<String, VideoEditThumbnailListAdapter.ThumbnailViewHolder>() {

    /**
     * override decodes to the given size instead of the view's measured size; with 160 and 90,
     * each bitmap is 160×90.
     */
    private val requestOptions = RequestOptions()
        .override(thumbnailWidth, thumbnailHeight)
        .placeholder(app.resources.AppResources.Drawable2.file_place_holder)
        .error(app.resources.AppResources.Drawable2.file_place_holder)

    /**
     * Glide.with(editAct) ties these loads to the activity's lifecycle.
     */
    private val drawableRequest = Glide.with(editAct)
        .asDrawable()
        .apply(requestOptions)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoEditThumbnailListAdapter.ThumbnailViewHolder {
        val binding = ItemVideoEditThumbnailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ThumbnailViewHolder(binding)
    }

    inner class ThumbnailViewHolder(val binding: ItemVideoEditThumbnailBinding): BaseViewHolder<String>(binding.root) {
        override fun bind(data: String) {
            // Calling into on a recycled view makes Glide cancel that view's earlier load, so a
            // scrolled row never shows a stale frame.
            drawableRequest
                .load(data)
                .into(binding.ivVideoThumbnail)
        }
    }
}
