/*
 * Spaces and labels a three-column grid of file items split into groups, each group led by a
 * header item. getItemOffsets gives header items no offset and gives grid items column-based side
 * gaps, plus a bottom gap except on the last row of their group. isRowEnd finds a group's last row
 * by walking back to the group's header and forward to the next one, with isHeaderItem reading
 * each item's viewType from FileListAdapter. onDrawOver paints a band with the group name across
 * the top of the list over the first visible item, so the current group stays labelled while
 * scrolling.
 */
package com.quasalor.calverel.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quasalor.calverel.ui.file.adapter.FileListAdapter
import app.resources.AppResources

class MediaGridLayoutDivider(context: Context) : RecyclerView.ItemDecoration() {
    companion object {
        private const val TAG = "MediaGridLayoutDivider"
    }

    private val backgroundPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, AppResources.Color2.theme_white_background)
        }
    }
    private val textPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            textSize = context.resources.getDimension(AppResources.Dimen.text_size_12sp)
            color = ContextCompat.getColor(context, AppResources.Color2.file_group_name_text_color)
        }
    }
    /**
     * Height of the header band in pixels, also used to centre the group name vertically inside
     * it.
     */
    private val headerHeight = context.resources.getDimension(AppResources.Dimen.dp_44)
    private val textPadding = context.resources.getDimension(AppResources.Dimen.dp_17)
    private val headerRect = Rect()

    private val selectorDrawable = ContextCompat.getDrawable(context, AppResources.Drawable2.file_edit_group_selector)
    private var lastPosition = 0

    /**
     * Any adapter other than FileListAdapter, or a missing item, counts as not a header.
     */
    private fun isHeaderItem(position: Int, parent: RecyclerView): Boolean {
        val fileListAdapter = parent.adapter as? FileListAdapter
        return fileListAdapter?.getItem(position)?.viewType == 1
    }

    // True when the item is in the last row of its group
    private fun isRowEnd(position: Int, parent: RecyclerView): Boolean {
        // With no FileListAdapter the count is 0, so the scan below ends at once and every item
        // counts as a row end.
        val itemCount = (parent.adapter as? FileListAdapter)?.itemCount ?: 0
        var groupStart = position
        // Steps back to the first item after the closest preceding header, or to 0, giving the
        // start of this item's group.
        while (groupStart > 0 && !isHeaderItem(groupStart - 1, parent)) groupStart--
        val nextRowInx = position + 3 - (position - groupStart) % 3
        var i = position + 1
        while (i <= nextRowInx) {
            // The row is the group's last if the list ends or a header appears before the next
            // row's first slot holds a regular item.
            if (i >= itemCount || isHeaderItem(i, parent)) return true
            i++
        }
        return false
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // A viewType other than 1 or 2 keeps the zero offsets set by the default implementation.
        val viewType = parent.adapter!!.getItemViewType(position)
        when (viewType) {
            // group header
            1 -> {
                outRect.setEmpty()
            }
            // grid item
            2 -> {
                // The cast needs a GridLayoutManager; spanIndex % 3 gives a column from 0 to 2.
                val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                val column = layoutParams.spanIndex % 3
                val dividerSize = dividerDrawable!!.intrinsicWidth
                if (isHeaderItem(position, parent)) {
                    outRect.setEmpty()
                } else {
                    // Each side gets part of the divider width d, so every column loses 2d/3 in
                    // total and neighbouring gaps add up to d. With d = 9, columns 0, 1 and 2 get
                    // left/right of 0/6, 3/3 and 6/0.
                    outRect.left = column * dividerSize / 3
                    outRect.right = dividerSize - (column + 1) * dividerSize / 3
                    // No bottom gap on a group's last row, so the next header sits directly below
                    // it.
                    outRect.bottom = if (isRowEnd(position, parent)) 0 else dividerSize
                }
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val childCount = parent.childCount
        val fileListAdapter = parent.adapter as? FileListAdapter
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(view)
            // Only the child at the first visible position gets the band. The cast needs a
            // LinearLayoutManager or a subclass such as GridLayoutManager.
            val firstVisibleItemPosition = (parent.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            if (pos == firstVisibleItemPosition) {
                // Text baseline in the band: a height of 132 and a text size of 36 give 132 - 48 =
                // 84.
                val top = headerHeight - (headerHeight - textPaint.textSize) / 2
                val listData = fileListAdapter?.data
                // Reads the data by adapter position, so the position must be inside the list.
                val fileData = if (fileListAdapter != null && listData != null) listData[pos] else null
                // No band is drawn while the item's enableSelector is true.
                if(fileData != null && !fileData.enableSelector) {
                    // Drawn at the top of the RecyclerView, over the items, so it stays fixed
                    // while the list scrolls.
                    headerRect.set(0, 0, parent.width, headerHeight.toInt())
                    c.drawRect(headerRect, backgroundPaint)
                    c.drawText(fileData.groupName ?: "", textPadding, top, textPaint)
                }
            }
        }
    }

    /**
     * Must resolve to a drawable, because getItemOffsets reads its intrinsic width through !!.
     */
    private var dividerDrawable: Drawable? = ContextCompat.getDrawable(context, AppResources.Drawable2.grid_divider)
    private val bounds: Rect = Rect()
}
