package com.quasalor.calverel.widget.calendar

import androidx.recyclerview.widget.DiffUtil
import com.quasalor.calverel.bean.CalendarDateItem

class DateDiffCallback : DiffUtil.ItemCallback<CalendarDateItem>() {
    /**
     * Items are matched by calendar date alone, so a date whose flags change is rebound in place
     * and not treated as a new item.
     */
    override fun areItemsTheSame(oldItem: CalendarDateItem, newItem: CalendarDateItem): Boolean {
        return MultiDatePickerView.isSameDate(oldItem.dateValue, newItem.dateValue)
    }

    /**
     * Compares the selection, neighbour and data flags, so selecting a neighbouring day also
     * rebinds this cell with its new shape.
     */
    override fun areContentsTheSame(oldItem: CalendarDateItem, newItem: CalendarDateItem): Boolean {
        return MultiDatePickerView.isSameDate(oldItem.dateValue, newItem.dateValue) &&
                oldItem.isSelectedValue == newItem.isSelectedValue &&
                oldItem.isPreviousSelectedValue == newItem.isPreviousSelectedValue && oldItem.isNextSelectedValue == newItem.isNextSelectedValue &&
        oldItem.hasDataValue == newItem.hasDataValue
    }
}
