/*
 * Vertical-list decoration that reserves space under each item equal to the divider drawable's
 * intrinsic height and paints a white rectangle, then the drawable, into that space. Items of view
 * type 1, and items directly before one, get neither the space nor the line. setDrawable must be
 * called before layout, because getItemOffsets dereferences the drawable with !! in vertical mode,
 * while onDraw simply skips when it is null. Horizontal orientation is accepted but adds nothing.
 */
package com.quasalor.calverel.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DividerSettingItemDecoration(orientation: Int, private val dividerMarginStart: Int) : RecyclerView.ItemDecoration() {

    companion object {
        const val TAG = "DividerSettingItemDecor"
    }

    private var mDivider: Drawable? = null

    private var orientation = 0

    private val mBounds = Rect()

    private val paint: Paint by lazy {
        Paint().apply {
            color = Color.WHITE
        }
    }

    /**
     * Invalid orientation values throw IllegalArgumentException here, during construction.
     */
    init {
        setOrientation(orientation)
    }

    fun setOrientation(orientation: Int) {
        require(orientation == RecyclerView.HORIZONTAL || orientation == RecyclerView.VERTICAL) {
            "Invalid orientation. It should be either HORIZONTAL or VERTICAL"
        }
        this.orientation = orientation
    }

    fun getDrawable(): Drawable? = mDivider

    fun setDrawable(drawable: Drawable) {
        mDivider = drawable
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val nextPosition = position + 1

        // With item 4 of view type 1, item 3 and item 4 both get no bottom offset.
        if (nextPosition < parent.adapter!!.itemCount && parent.adapter!!.getItemViewType(nextPosition) == 1) {
            return
        }

        if (parent.adapter!!.getItemViewType(position) == 1) {
            return
        }

        if (orientation == RecyclerView.VERTICAL) {
            outRect.bottom = mDivider!!.intrinsicHeight
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        if (parent.layoutManager == null || mDivider == null) return

        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(canvas, parent)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val left: Int
        val right: Int

        // With clipToPadding, drawing is clipped to the padded area and lines start at
        // paddingLeft; otherwise they start at dividerMarginStart, which is used only in this
        // case.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = dividerMarginStart
            right = (parent.width - parent.paddingEnd)
        }

        val childCount = parent.childCount
        // Stops before the last child, so the last visible item never gets a line even if space
        // was reserved under it.
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val nextPosition = position + 1

            if (nextPosition < parent.adapter!!.itemCount && parent.adapter!!.getItemViewType(nextPosition) == 1) {
                continue
            }

            if (parent.adapter!!.getItemViewType(position) == 1) {
                continue
            }

            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = mDivider!!.intrinsicHeight + top
            // The white rectangle starts at x 0, so the strip left of the drawable is painted
            // white too.
            canvas.drawRect(0f, top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            mDivider!!.setBounds(left, top, right, bottom)
            mDivider!!.draw(canvas)
        }
    }
}
