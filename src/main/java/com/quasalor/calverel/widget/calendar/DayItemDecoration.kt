/*
 * Gives every day cell in the calendar grid a fixed bottom gap, read once from a dimension
 * resource, so rows stay evenly separated.
 */
package com.quasalor.calverel.widget.calendar

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.resources.AppResources

class DayItemDecoration(recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {
    private val bottomSpacing: Int = recyclerView.resources.getDimensionPixelSize(AppResources.Dimen.dp_20)

    override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        outRect.bottom = bottomSpacing
    }
}
