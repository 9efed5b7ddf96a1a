package com.quasalor.calverel.widget.wheel

import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Layout of one time-picker wheel: a linear list whose centred item is the selection. attach()
 * pads both ends so that the first and the last item can reach the centre, installs the snap
 * helper and starts at the given item.
 */
class TimePickerLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false) {

    fun interface OnItemClickedListener {
        fun onItemClicked(recyclerView: RecyclerView?, parent: View?, position: Int)
    }

    private var loopEnabled = false
    private var snapHelper: WheelSnapHelper? = null
    private var onItemClickedListener: OnItemClickedListener? = null
    private var recyclerView: RecyclerView? = null

    fun setLoopEnabled(enabled: Boolean) {
        loopEnabled = enabled
    }

    fun setSnapHelper(helper: WheelSnapHelper) {
        snapHelper = helper
    }

    fun setOnItemClickedListener(listener: OnItemClickedListener) {
        onItemClickedListener = listener
    }

    fun attach(recyclerView: RecyclerView, initialPosition: Int) {
        this.recyclerView = recyclerView
        recyclerView.addItemDecoration(CentreDecoration(this))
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

    /**
     * The adapter index of the item nearest the centre (0 before anything is laid out).
     */
    fun getSelectedPosition(): Int {
        val centreView = snapHelper?.findSnapView(this) ?: return 0
        return getPosition(centreView).coerceAtLeast(0)
    }

    /**
     * Space before the first and after the last item: half the list less half an item.
     */
    private class CentreDecoration(private val layoutManager: TimePickerLayoutManager) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val last = state.itemCount - 1
            if (position != 0 && position != last) return
            if (view.height == 0 && view.width == 0) view.measure(
                View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.AT_MOST))
            if (layoutManager.orientation == VERTICAL) {
                val pad = ((parent.height - view.measuredHeight) / 2).coerceAtLeast(0)
                if (position == 0) outRect.top = pad
                if (position == last) outRect.bottom = pad
            } else {
                val pad = ((parent.width - view.measuredWidth) / 2).coerceAtLeast(0)
                if (position == 0) outRect.left = pad
                if (position == last) outRect.right = pad
            }
        }
    }
}
