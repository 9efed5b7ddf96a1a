/*
 * Shows a list of integers as zero-padded text, one row each, with row views built from
 * ItemTimePickerBinding. onBindViewHolder captures the value for the position when it is called
 * and sets the text later in a block posted to the row view, while the holder's bind override sets
 * the same text right away.
 */
package com.quasalor.calverel.ui.dialog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quasalor.calverel.databinding.ItemTimePickerBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder
import java.util.Locale

class TimePickerListAdapter : BaseRecyclerAdapter<Int, TimePickerListAdapter.TimePickerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimePickerViewHolder {
        val binding = ItemTimePickerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val holder = TimePickerViewHolder(binding)
        bindClickListeners(holder, viewType)
        return holder
    }

    override fun onBindViewHolder(holder: TimePickerViewHolder, position: Int) {
        // Post to ensure RecyclerView has completed any pending layout operations
        // Reads data[position] at bind time, so the posted block shows the value bound here.
        val time = data[position]
        holder.itemView.post {
            holder.bindTime(time)
        }
    }

    inner class TimePickerViewHolder(val binding: ItemTimePickerBinding) : BaseViewHolder<Int>(binding.root) {
        override fun bind(data: Int) {
            bindTime(data)
        }

        fun bindTime(time: Int) {
            // "%02d" pads to at least two digits, so 5 shows as "05" and 12 as "12".
            // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
            binding.tvTimeContent.text =
                String.format(Locale.ENGLISH, "%02d", time)
        }
    }
}
