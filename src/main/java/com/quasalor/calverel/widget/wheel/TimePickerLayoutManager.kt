package com.quasalor.calverel.widget.wheel

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Layout of one time-picker wheel: a linear list whose centred item is the selection. attach()
 * pads the list so that the first and the last item can reach the centre, installs the snap
 * helper and starts at the given item; scrolling to a position brings that item to the centre.
 */
class TimePickerLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false) {

    fun interface OnItemClickedListener {
        fun onItemClicked(recyclerView: RecyclerView?, parent: View?, position: Int)
    }

    private var loopEnabled = false
    private var snapHelper: WheelSnapHelper? = null
    private var onItemClickedListener: OnItemClickedListener? = null

    fun setLoopEnabled(enabled: Boolean) {
        loopEnabled = enabled
    }

    fun setSnapHelper(helper: WheelSnapHelper) {
        snapHelper = helper
    }

    fun setOnItemClickedListener(listener: OnItemClickedListener) {
        onItemClickedListener = listener
    }

    /**
     * Adds an item decoration as well: TimePickerDialog takes a list with one as already attached.
     */
    fun attach(recyclerView: RecyclerView, initialPosition: Int) {
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        recyclerView.clipToPadding = false
        recyclerView.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            val rv = v as RecyclerView
            val child = rv.getChildAt(0) ?: return@addOnLayoutChangeListener
            if (orientation == VERTICAL) {
                val pad = ((rv.height - child.height) / 2).coerceAtLeast(0)
                if (rv.paddingTop != pad || rv.paddingBottom != pad) rv.setPadding(rv.paddingLeft, pad, rv.paddingRight, pad)
            } else {
                val pad = ((rv.width - child.width) / 2).coerceAtLeast(0)
                if (rv.paddingLeft != pad || rv.paddingRight != pad) rv.setPadding(pad, rv.paddingTop, pad, rv.paddingBottom)
            }
        }
        snapHelper?.attachToRecyclerView(recyclerView)
        val detector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return false
                val position = recyclerView.getChildAdapterPosition(child)
                if (position == RecyclerView.NO_POSITION) return false
                recyclerView.smoothScrollToPosition(position)
                onItemClickedListener?.onItemClicked(recyclerView, child, position)
                return true
            }
        })
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                detector.onTouchEvent(e)
                return false
            }
        })
        scrollToPosition(initialPosition)
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
                (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    /**
     * The adapter index of the item nearest the centre (0 before anything is laid out).
     */
    fun getSelectedPosition(): Int {
        val centreView = snapHelper?.findSnapView(this) ?: return 0
        return getPosition(centreView).coerceAtLeast(0)
    }
}
