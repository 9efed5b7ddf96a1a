/*
 * Holds rows in a mutable data list that is edited in place, and follows each edit with its
 * matching notify call so RecyclerView can animate single changes without diffing. setList
 * replaces everything inside a main-thread coroutine and ends with a full refresh. Click wiring
 * matches the ListAdapter base and reads bindingAdapterPosition when a click happens.
 * onBindViewHolder here only calls bind, so click dispatch needs a subclass to call
 * bindClickListeners.
 */
package com.quasalor.calverel.widget.recyclerview.adapter

import android.util.Log
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.IntRange
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import listener.OnItemClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseRecyclerAdapter<T, VH : BaseViewHolder<T>> : RecyclerView.Adapter<VH>() {

    var itemClickListener: OnItemClickListener? = null
    var itemChildClickListener: OnItemClickListener? = null

    /**
     * Public and reassignable. The count and binding read it directly, so any change made outside
     * these methods needs its own notify call to keep RecyclerView in step.
     */
    var data: MutableList<T> = ArrayList()

    val childClickIds = LinkedHashSet<Int>()

    fun addChildClickViewIds(@IdRes vararg viewIds: Int) {
        viewIds.forEach { childClickIds.add(it) }
    }

    open fun onItemChildClick(v: View, position: Int) {
        itemChildClickListener?.onItemClick(this, v, position)
    }

    open fun onItemClick(v: View, position: Int) {
        itemClickListener?.onItemClick(this, v, position)
    }

    open fun insertData(@IntRange(from = 0) position: Int, item: T) {
        // There is no bounds check: add throws IndexOutOfBoundsException for a position below 0 or
        // above size.
        data.add(position, item)
        notifyItemInserted(position)
    }

    open fun insertAllData(@IntRange(from = 0) position: Int, newData: Collection<T>) {
        data.addAll(position, newData)
        val start = position
        // Example: inserting 3 items at position 2 reports rows 2 to 4 as new.
        notifyItemRangeInserted(start, newData.size)
    }

    open fun appendData(@NonNull item: T) {
        data.add(item)
        notifyItemInserted(data.size - 1)
    }

    open fun appendAllData(@NonNull newData: Collection<T>) {
        data.addAll(newData)
        // The start is the old size: 5 items plus 2 new gives a size of 7, so rows 5 and 6 are
        // reported.
        notifyItemRangeInserted(data.size - newData.size, newData.size)
    }

    open fun bindClickListeners(viewHolder: VH, viewType: Int) {
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener { v ->
                val position = viewHolder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemClick(v, position)
            }
        }

        if (itemChildClickListener != null) {
            for (childClickId in childClickIds) {
                val childView = viewHolder.itemView.findViewById<View>(childClickId)
                if (childView != null) {
                    if (!childView.isClickable) {
                        childView.isClickable = true
                    }
                    childView.setOnClickListener { v ->
                        val position = viewHolder.bindingAdapterPosition
                        if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                        onItemChildClick(v, position)
                    }
                }
            }
        }
    }

    open fun clear2() {
        data.clear()
    }

    open fun getItem(@IntRange(from = 0) position: Int): T {
        return data[position]
    }

    override fun getItemCount(): Int {
        return data.size
    }

    open fun getItemOrNull(@IntRange(from = 0) position: Int): T? {
        return data.getOrNull(position)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = data[position]
        holder.bind(item)
    }

    open fun removeData(item: T) {
        val index = data.indexOf(item)
        if (index == -1) return

        removeDataAt(index)
    }

    open fun removeDataAt(@IntRange(from = 0) position: Int) {
        // Positions at or past the end are ignored without a log.
        if (position >= data.size) return

        data.removeAt(position)
        notifyItemRemoved(position)
        // Rows after the removed one shift up by one, and rebinding that tail refreshes anything
        // they show from their position. Example: removing index 2 of 6 leaves 5, so rows 2 to 4
        // are rebound.
        notifyItemRangeChanged(position, data.size - position)
    }

    open fun setDataAt(@IntRange(from = 0) index: Int, item: T) {
        if (index >= data.size) return

        data[index] = item
        // A non-null payload lets the default item animator update the same holder in place rather
        // than crossfading two holders. The two-argument onBindViewHolder still rebinds the whole
        // row.
        notifyItemChanged(index, "no anim")
    }

    /**
     * Matches by equals and replaces the first equal element with this instance.
     */
    open fun updateData(item: T) {
        val index = data.indexOf(item)
        if (index == -1) {
            Log.e("TAG", "removeData: 未找到下标" + item)
            return
        }
        setDataAt(index, item)
    }

    /**
     * Copies and notifies in one coroutine on Main, so the view refreshes only after the copy
     * finishes.
     */
    open fun setList(list: Collection<T>?) {
        // Main.immediate runs the block at once when already on the main thread and posts it there
        // otherwise, so data is only changed on the main thread.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            // 1. 处理数据复制
            if (list !== data) {
                // This branch handles any other list, even an equal one; null or empty input
                // leaves data empty.
                data.clear()
                if (!list.isNullOrEmpty()) {
                    data.addAll(list)
                }
            } else {
                if ((list as List<T>).isEmpty()) {
                    data.clear()
                } else {
                    // The incoming list is the backing list itself, so copy it before clearing
                    val copyList = ArrayList(list)
                    data.clear()
                    data.addAll(copyList)
                }
            }

            // 2. 切换到 Main 线程刷新 UI
            withContext(Dispatchers.Main) {
                // notifyDataSetChanged rebinds every visible row, because no per-item change is
                // known after a full replace.
                notifyDataSetChanged()
            }
        }
    }
}
