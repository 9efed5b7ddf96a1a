/*
 * Adapter that shows each VideoEditButtonInfo as one button with its label, selected state and an
 * icon above the text. The init block registers the button id as a child click target.
 * onCreateViewHolder then wires listeners once per holder through the base adapter's
 * bindClickListeners, and bind only refreshes the content.
 */
package com.quasalor.calverel.ui.preview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import com.quasalor.calverel.databinding.ItemVideoEditButtonBinding
import com.quasalor.calverel.mvp.preview.edit.VideoEditButtonInfo
import com.quasalor.calverel.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder

class VideoEditButtonListAdapter : BaseRecyclerAdapter<VideoEditButtonInfo, VideoEditButtonListAdapter.ButtonViewHolder>() {
    init {
        // The id is registered here so that bindClickListeners routes clicks on btn_video_edit to
        // the adapter's child click handling.
        addChildClickViewIds(app.resources.AppResources.Id.btn_video_edit)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        val binding = ItemVideoEditButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = ButtonViewHolder(binding)
        // Listeners are attached once when a holder is made, not on each bind, so recycled holders
        // keep them.
        bindClickListeners(holder, viewType)
        return holder
    }

    inner class ButtonViewHolder(val binding: ItemVideoEditButtonBinding): BaseViewHolder<VideoEditButtonInfo>(binding.root) {
        override fun bind(data: VideoEditButtonInfo) {
            binding.btnVideoEdit.setText(data.itemName)
            // isSelected drives the button's selected drawable and color states.
            binding.btnVideoEdit.isSelected = data.isSelected
            val drawable = AppCompatResources.getDrawable(binding.btnVideoEdit.context, data.itemIcon)
            binding.btnVideoEdit.apply {
                // Places the icon in the top slot at its intrinsic size, and a null drawable
                // leaves the top slot empty.
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
            }
        }
    }
}
