/*
 * Tells ListAdapter which day cells are the same date and when a cell must be rebound.
 */
package com.quasalor.calverel.widget.calendar

import androidx.recyclerview.widget.DiffUtil
import com.quasalor.calverel.bean.CalendarDateItem
import com.quasalor.calverel.widget.calendar.MultiDatePickerView.Companion.isSameDay

class DateDiffCallback : DiffUtil.ItemCallback<CalendarDateItem>() {
    override fun areItemsTheSame(oldItem: CalendarDateItem, newItem: CalendarDateItem): Boolean {
        return oldItem.date.isSameDay(newItem.date)
    }

    /**
     * The neighbour flags are compared because a cell's range shape depends on them, so selecting
     * one date also rebinds the days beside it.
     */
    override fun areContentsTheSame(oldItem: CalendarDateItem, newItem: CalendarDateItem): Boolean {
        return oldItem.date.isSameDay(newItem.date) &&
                oldItem.isSelected == newItem.isSelected &&
                oldItem.isPreviousSelected == newItem.isPreviousSelected && oldItem.isNextSelected == newItem.isNextSelected &&
        oldItem.hasData == newItem.hasData
    }
}
