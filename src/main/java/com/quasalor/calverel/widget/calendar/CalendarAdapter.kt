/*
 * Shows CalendarDateItem day cells in a RecyclerView: submitted lists are diffed through
 * DateDiffCallback, each new cell inflates CalendarDayItemBinding into a DateViewHolder, and
 * binding hands the item to DateViewHolder.bind.
 */
package com.quasalor.calverel.widget.calendar

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.quasalor.calverel.bean.CalendarDateItem
import com.quasalor.calverel.databinding.CalendarDayItemBinding

/** Calendar适配器*/
class CalendarAdapter : ListAdapter<CalendarDateItem, DateViewHolder>(DateDiffCallback()) {
    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        // False because RecyclerView attaches the row itself, while parent still supplies the
        // layout params.
        val binding = CalendarDayItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DateViewHolder(binding)
    }
}
