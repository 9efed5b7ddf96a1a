/*
 * Adds index-based editing, click dispatch and read access on top of ListAdapter. Edits read
 * latestList, so several edits in a row each build on the previous submission even before its diff
 * commits; the submitList overrides make this possible by recording pendingList. Reads such as
 * getItemAt and getDataList use currentList, so they see only committed data. onBindViewHolder
 * binds the item and then attaches click listeners, which resolve the row's position only when a
 * click happens.
 */
package com.quasalor.calverel.widget.recyclerview.adapter

import android.util.Log
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.IntRange
import androidx.annotation.NonNull
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import listener.ItemClickListener

/**
 * Base for ListAdapter lists. Every edit copies the list last submitted, changes the copy and submits it,
 * because the list ListAdapter holds is read-only and DiffUtil needs a new list to compare
 * against.
 */
abstract class BaseListAdapter<T, VH : BaseViewHolder<T>>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(diffCallback) {

    var itemClickListener: ItemClickListener? = null
    var itemChildClickListener: ItemClickListener? = null

    val childClickIds = LinkedHashSet<Int>()

    /**
     * Set by every submit and never reset, so once a diff commits it is the same list as
     * currentList. It is null only after null is submitted, as clear and replaceData(null) do.
     */
    private var pendingList: List<T>? = null

    /** The list last submitted, which currentList becomes once its diff is applied. */
    private val latestList: List<T> get() = pendingList ?: currentList

    override fun submitList(list: List<T>?) {
        pendingList = list
        super.submitList(list)
    }

    override fun submitList(list: List<T>?, commitCallback: Runnable?) {
        pendingList = list
        super.submitList(list, commitCallback)
    }

    fun addChildClickViewIds(@IdRes vararg viewIds: Int) {
        viewIds.forEach { childClickIds.add(it) }
    }

    open fun onItemChildClick(v: View, position: Int) {
        itemChildClickListener?.onItemClick(this, v, position)
    }

    open fun onItemClick(v: View, position: Int) {
        itemClickListener?.onItemClick(this, v, position)
    }

    /**
     * Accepts positions 0 through size, where size appends; with 3 items, positions 0 to 3 work.
     */
    open fun insertData(@IntRange(from = 0) position: Int, data: T) {
        // currentList 是当前 ListAdapter 内部持有的列表
        if (position in 0..latestList.size) {
            // 1. 创建当前列表的可变副本
            val newList = latestList.toMutableList()

            // 2. 在新列表中插入数据
            newList.add(position, data)

            // 3. 提交新列表以触发异步差分和动画
            submitList(newList)
        } else {
            // An out-of-range position is only logged, and nothing is submitted.
            Log.e("TAG", "addData: 索引越界 position=$position, size=${latestList.size}")
        }
    }

    open fun insertAllData(@IntRange(from = 0) position: Int, newData: Collection<T>) {
        if (position in 0..latestList.size) {
            val newList = latestList.toMutableList()

            newList.addAll(position, newData)

            submitList(newList)
        } else {
            Log.e("TAG", "addData: 索引越界 position=$position, size=${latestList.size}")
        }
    }

    open fun appendData(@NonNull data: T) {
        val newList = latestList.toMutableList()

        newList.add(data)

        submitList(newList)
    }

    open fun bindClickListeners(viewHolder: VH, viewType: Int) {
        // Listeners are checked at bind time, so a listener set after a row is bound reaches that
        // row only once it is rebound.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener { v ->
                val position = viewHolder.bindingAdapterPosition
                // The position is read at click time because the row may have moved since bind.
                // NO_POSITION means the holder was removed or an update is pending, so the click
                // is dropped.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemClick(v, position)
            }
        }

        if (itemChildClickListener != null) {
            // Only ids registered before a row is bound get wired, and ids missing from the layout
            // are skipped.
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

    open fun clear() {
        // 提交一个空列表实现清空
        submitList(null)
    }

    fun getDataList(): List<T> {
        // 返回一个副本以确保内部数据不被外部修改
        return currentList.toList()
    }

    /**
     * Throws for an index outside currentList, where getItemOrNull returns null instead.
     */
    fun getItemAt(position: Int): T {
        return currentList[position]
    }

    fun getItemOrNull(position: Int): T? {
        return currentList.getOrNull(position)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(getItem(position))
        bindClickListeners(holder, getItemViewType(position))
    }

    open fun removeData(data: T) {
        val newList = latestList.toMutableList()

        // Matches by equals and removes only the first equal element.
        val index = newList.indexOf(data)
        if (index == -1) return

        // 1. 从新列表中移除
        newList.removeAt(index)

        // 2. 提交新列表以触发异步差分和动画
        submitList(newList)
    }

    open fun removeDataAt(@IntRange(from = 0) position: Int) {
        // Unlike insertion, size itself is rejected here because an element must exist at that
        // position.
        if (position in 0..<latestList.size) {
            val newList = latestList.toMutableList()

            newList.removeAt(position)

            submitList(newList)
        } else {
            Log.e("TAG", "removeAt: 索引越界 position=$position, size=${latestList.size}")
        }
    }

    open fun setDataAt(@IntRange(from = 0) index: Int, data: T) {
        if (index in 0..<latestList.size) {
            val newList = latestList.toMutableList()

            newList[index] = data

            submitList(newList)
        } else {
            Log.e("TAG", "setData: 索引越界 index=$index, size=${latestList.size}")
        }
    }

    /**
     * Finds the first element equal to data and puts this instance in its slot, so data's equals
     * must match the entry it should replace.
     */
    open fun updateData(data: T) {
        // 遍历查找元素索引
        val index = latestList.indexOf(data)
        if (index != -1) {
            setDataAt(index, data)
        } else {
            Log.e("TAG", "setData: 未找到数据 $data")
        }
    }

    open fun replaceData(collection: Collection<T>?) {
        // toList copies the collection, so later changes to the caller's collection cannot touch
        // the submitted list; null empties the adapter.
        submitList(collection?.toList())
    }
}
