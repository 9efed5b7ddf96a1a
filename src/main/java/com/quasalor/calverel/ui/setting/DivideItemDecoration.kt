/*
 * Draws a horizontal divider below each row of a vertical RecyclerView, except the row at adapter
 * position 0. The drawable is taken from the theme's listDivider attribute at construction and can
 * be replaced with setDrawable. getItemOffsets reserves the divider's height below every row,
 * including position 0, and drawVertical paints into that space. When the list does not clip to
 * padding, the divider is inset by dividerMargin on both sides. A horizontal orientation is
 * accepted, but then nothing is reserved or drawn.
 */
package com.quasalor.calverel.ui.setting

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

internal class DivideItemDecoration(context: Context, orientation: Int, val dividerMargin: Int) : RecyclerView.ItemDecoration() {

    /**
     * Null when the theme has no listDivider and setDrawable has not been called; getItemOffsets
     * then returns zero offsets and onDraw draws nothing.
     */
    private var divider: Drawable? = null


    /**
     * Current orientation. Either [.HORIZONTAL] or [.VERTICAL].
     */
    var orientation: Int = 0
        set(orientation) {
            // Any value other than 0 (HORIZONTAL) or 1 (VERTICAL), such as 2, throws.
            if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
                throw IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL"
                )
            }
            field = orientation
        }

    private val bounds = Rect()

    fun getDrawable(): Drawable? {
        return divider
    }

    /**
     * Sets the [Drawable] for this divider.
     *
     * @param drawable Drawable that should be used as a divider.
     */
    fun setDrawable(drawable: Drawable) {
        divider = drawable
    }


    /**
     * Creates a divider [RecyclerView.ItemDecoration] that can be used with a
     * [androidx.recyclerview.widget.LinearLayoutManager].
     *
     * @param context Current context, it will be used to access resources.
     */
    init {
        // ATTRS holds a single attribute, so index 0 is listDivider.
        val typedArray = context.obtainStyledAttributes(ATTRS)
        divider = typedArray.getDrawable(0)
        if (divider == null) {
            Log.w(
                TAG,
                "@android:attr/listDivider was not set in the theme used for this "
                        + "DividerItemDecoration. Please set that attribute all call setDrawable()"
            )
        }
        typedArray.recycle()
        // Assigned through the setter, so an invalid constructor orientation throws while the
        // object is being built.
        this.orientation = orientation
    }


    /**
     * The save/restore pair keeps the clip rectangle from affecting drawing that happens after
     * this method.
     */
    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        c.save()
        val left: Int
        val right: Int

        // With clipToPadding on, the divider spans the padded area and dividerMargin is not
        // applied.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            c.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = dividerMargin
            // Example: width 1080, paddingEnd 0 and margin 36 give a divider from x 36 to x 1044.
            right = parent.width - parent.paddingEnd -dividerMargin
        }

        val childCount = parent.childCount
        // Draws a divider under every attached child but the list's first item (the About list's
        // app-icon header), also when that item has scrolled away.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == 0) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // translationY keeps dividers under rows while they animate; for example, a bottom of
            // 200 with a translation of 10.4 gives 210.
            val bottom = bounds.bottom + child.translationY.roundToInt()
            // The divider fills the last intrinsicHeight pixels of the decorated bounds, which is
            // the space reserved by getItemOffsets.
            val top = bottom - divider!!.intrinsicHeight
            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(c)
        }
        c.restore()
    }


    /**
     * Reserves space under every row, including position 0, even though drawVertical skips that
     * row.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0)
            return
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider!!.intrinsicHeight)
        }
    }


    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (parent.layoutManager == null || divider == null) {
            return
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent)
        }
    }

    companion object {

        private const val TAG = "DividerSettingItemDecor"

        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }
}
