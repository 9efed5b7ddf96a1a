/*
 * Describes one day cell: its date, whether it is today or selected, row edges, selected
 * neighbours, and whether it has data.
 */
package com.quasalor.calverel.bean

import java.util.Calendar

data class CalendarDateItem(
    val date: Calendar,
    val isToday : Boolean,
    var isSelected: Boolean,
    val isFirstInRow: Boolean,
    val isLastInRow : Boolean,
    val isPreviousSelected : Boolean,
    val isNextSelected : Boolean,
    var hasData :Boolean){
}
