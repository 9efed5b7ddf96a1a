/*
 * Item decoration for a grid of spanCount columns that uses the grid_divider drawable's intrinsic
 * width only as a gap size and never draws it.
 */
package com.quasalor.calverel.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.AppResources

class DeviceModelGridLayoutDivider(context: Context, private val spanCount: Int = 3) : RecyclerView.ItemDecoration() {
    private var divider: Drawable? = ContextCompat.getDrawable(context, AppResources.Drawable2.grid_divider)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val dividerWidth = divider!!.intrinsicWidth
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        // With width 30 and 3 columns, left/right insets are 30/10, 20/20 and 10/30 for columns 0
        // to 2: each cell loses 40 and neighbouring gaps total 30.
        outRect.left = dividerWidth - column * dividerWidth / spanCount
        outRect.right = (column + 1) * dividerWidth / spanCount

        // Only the first row gets a top gap; later rows are separated by the bottom gap alone.
        if (position < spanCount) {
            outRect.top = dividerWidth
        }
        outRect.bottom = dividerWidth
    }

    companion object {
        const val TAG = "MediaGridLayoutDivider"
    }
}
