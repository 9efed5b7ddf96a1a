/*
 * Styles one calendar day cell from a CalendarDateItem. A selected day gets a range shape chosen
 * from its row position and whether its neighbours are selected, and that shape goes on one of two
 * containers while the other is cleared. An unselected day clears the range shape and may get the
 * today background instead. Holders are recycled, so every branch sets or clears both container
 * backgrounds, the dot and the text color, and no styling carries over from an earlier item.
 */
package com.quasalor.calverel.widget.calendar

import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.AppResources
import com.quasalor.calverel.bean.CalendarDateItem
import com.quasalor.calverel.databinding.CalendarDayItemBinding
import java.util.Calendar

class DateViewHolder(
    val binding: CalendarDayItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    @SuppressLint("SetTextI18n")
    fun bind(item: CalendarDateItem) {
        // Shows only the day-of-month number, for example 7 for the seventh of any month.
        binding.dateText.text = item.date.get(Calendar.DAY_OF_MONTH).toString()

        if (item.isSelected) {
            // Pick the selected background shape; single round shapes go on the second container, the others on the parent
            var isSingleSelection = true

            // Branch order matters, because the row-edge cases must win over the general ones.
            // Example: in a row running Sunday to Saturday with Wednesday to Friday selected,
            // Wednesday falls to the final else and gets the left half. Thursday matches the
            // middle case. Friday is not last in row and only its previous day is selected, so it
            // gets the right half.
            val selectedDrawable =
                when {
                    // A row's first cell whose selected neighbour lies before the row start, with
                    // the run ending here, has no selected partner in its own row, so it is drawn
                    // alone.
                    item.isFirstInRow && item.isPreviousSelected && !item.isNextSelected -> AppResources.Drawable2.date_picker_single_round_selected
                    // A row's last cell that starts a run has any selected successor on another
                    // row, so it stands alone here.
                    item.isLastInRow && !item.isPreviousSelected -> AppResources.Drawable2.date_picker_single_round_selected
                    item.isFirstInRow && item.isNextSelected -> {
                        isSingleSelection = false
                        AppResources.Drawable2.date_picker_left_round_selected
                    }
                    item.isLastInRow && item.isPreviousSelected -> {
                        isSingleSelection = false
                        AppResources.Drawable2.date_picker_right_round_selected
                    }
                    !item.isFirstInRow && item.isPreviousSelected && !item.isLastInRow && item.isNextSelected -> {
                        isSingleSelection = false
                        AppResources.Drawable2.date_picker_middle_round_selected
                    }
                    // Here the cell is neither first nor last in its row, the previous day is
                    // selected and the next is not, so this cell closes the run.
                    !item.isFirstInRow && item.isPreviousSelected -> {
                        isSingleSelection = false
                        AppResources.Drawable2.date_picker_right_round_selected
                    }
                    // By this point the previous day is unselected, so with no selected successor
                    // in this row the cell is a lone circle.
                    item.isLastInRow || !item.isNextSelected -> AppResources.Drawable2.date_picker_single_round_selected
                    // Otherwise, use left half
                    else -> {
                        isSingleSelection = false
                        AppResources.Drawable2.date_picker_left_round_selected
                    }
                }

            // The other container is cleared because a recycled holder may still carry a shape
            // there from an earlier bind.
            if (isSingleSelection) {
                binding.dateParentContent.setBackgroundResource(0)
                binding.dateSecondContent.setBackgroundResource(selectedDrawable)
            } else {
                binding.dateSecondContent.setBackgroundResource(0)
                binding.dateParentContent.setBackgroundResource(selectedDrawable)
            }

            // Selected dates use the selected text color
            binding.dateText.setTextColor(
                ContextCompat.getColor(
                    binding.dateText.context,
                    AppResources.Color2.date_picker_selected_text_color
                )
            )

            if (item.hasData) {
                // Show the selected dot for items with data
                binding.dotIndicator.setBackgroundResource(AppResources.Drawable2.date_picker_dot_selected)
            } else {
                binding.dotIndicator.setBackgroundResource(0)
            }
        } else {
            // Show indicator for items with data
            if (item.hasData) {
                // Show the enabled dot for items with data
                binding.dotIndicator.setBackgroundResource(AppResources.Drawable2.date_picker_dot_enable)
            } else {
                binding.dotIndicator.setBackgroundResource(0)
            }
            
            binding.dateParentContent.setBackgroundResource(0)
            // Only unselected cells reach the today styling, so a selected today shows the
            // selected look instead.
            if (item.isToday) {
                // Current day (highlighted) - show the current-day background
                // This takes priority over normal date background
                binding.dateSecondContent.setBackgroundResource(AppResources.Drawable2.date_picker_current_background)
                binding.dateText.setTextColor(
                    ContextCompat.getColor(
                        binding.dateText.context,
                        AppResources.Color2.date_picker_current_text_color
                    )
                )
            } else {
                // Normal date
                binding.dateSecondContent.setBackgroundResource(0)
                binding.dateText.setTextColor(
                    ContextCompat.getColor(
                        binding.dateText.context,
                        AppResources.Color2.date_picker_normal_text_color
                    )
                )
            }
        }
    }
}
