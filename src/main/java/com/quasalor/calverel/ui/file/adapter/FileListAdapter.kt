/*
 * Backs a RecyclerView of grouped files, where each FileInfo row carries a viewType: 1 for a group
 * header, 2 for a file, and 3 for the single placeholder shown when nothing is left. Selection
 * state lives on the FileInfo objects themselves, and selectedItems mirrors the selected file
 * rows. toggleSelection and updateGroupSelector keep a header's isSelected equal to whether all of
 * its files are selected. Deletion goes through removeDataAt or removeList, which drop a header
 * once its last file is gone and insert the placeholder when the list empties. removeItem and
 * removeList then report success to a FileDeleteCallback on the main thread.
 */
package com.quasalor.calverel.ui.file.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import animation.EntranceAnimation
import animation.ItemAnimation
import app.resources.AppResources
import callback.FileDeleteCallback
import com.quasalor.calverel.databinding.ItemFileContentBinding
import com.quasalor.calverel.databinding.ItemFileEmptyBinding
import com.quasalor.calverel.databinding.ItemFileGroupBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder
import com.lornenex.calverel.app.device.bean.FileInfo
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 列表项类型：1 = 分组标题，2 = 文件项，3 = 空数据项
@SuppressLint("NotifyDataSetChanged")
class FileListAdapter(
    private val loadThumbnailCallback: () -> Unit,
    val showLocation: Boolean
) : BaseRecyclerAdapter<FileInfo, BaseViewHolder<FileInfo>>() {

    /**
     * Guards the structural edits done by removeDataAt. It must stay reentrant because removeDataAt calls
     * itself.
     */
    private val listLock = ReentrantLock()

    /**
     * Highest layoutPosition that has already played the entrance animation, so rows at or above
     * it (for example when scrolling back up) appear without animating again; it starts at -1 so
     * that position 0 animates.
     */
    private var lastAnimatedPosition = -1 // 动画播放中使用

    init {
        addChildClickViewIds(AppResources.Id.iv_edit_selector, AppResources.Id.iv_file_thumbnail)
    }

    /**
     * Selected file rows (viewType 2), kept in step by toggleSelection and selectAll; headers are
     * never added, and setSelectorEnabled(true) empties it.
     */
    val selectedItems = mutableListOf<FileInfo>()

    companion object {
        const val TAG = "FileListAdapter"
    }

    private fun animateEntrance(holder: RecyclerView.ViewHolder) {
        if (holder.layoutPosition > lastAnimatedPosition) {
            // 获取入场动画
            val slideInAnimator: ItemAnimation = EntranceAnimation()
            // 获取当前 ViewHolder 的 itemView
            val itemView = holder.itemView

            // 应用动画效果
            val animators = slideInAnimator.animators(itemView)
            animators.forEach { it.start() } // 启动动画
            lastAnimatedPosition = holder.layoutPosition
        }
    }

    /**
     * Counts the viewType 2 rows sharing info's groupName and marks that group's header selected
     * only when every one of them is selected. With a1 selected and a2 not, 1 != 2, so the header
     * is cleared; a group with no file rows gives 0 == 0 and marks the header selected. The "no
     * anim" payload routes the refresh through holder.bind.
     */
    fun updateGroupSelector(info: FileInfo) {
        try {
            var groupCount = 0
            var groupSelectedCount = 0
            data.forEach {
                if (it.viewType == 2 && info.groupName == it.groupName) {
                    groupCount++
                    if (it.isSelected) groupSelectedCount++
                }
            }
            val groupInfoPos = data.indexOfFirst {
                it.viewType == 1 && it.groupName == info.groupName
            }
            if (groupInfoPos >= 0) {
                data[groupInfoPos].isSelected = groupCount == groupSelectedCount
            }
            if (groupInfoPos >= 0) {
                notifyItemChanged(groupInfoPos, "no anim")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks every row, headers and placeholder included, so it is true only if those are flagged
     * too; an empty list returns true.
     */
    fun isAllSelected() = try {
        data.all { it.isSelected }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }


    /**
     * Counts all rows with isSelected set, including group headers marked by toggleSelection,
     * selectAll or updateGroupSelector, so it can exceed selectedItems.size; any exception yields
     * 0.
     */
    val selectedCount: Int
        get() = try {
            data.count { it.isSelected }
        } catch (e: Exception) {
            0
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<FileInfo> {
        var holder: BaseViewHolder<FileInfo>
        val inflater = LayoutInflater.from(parent.context)
        //创建layout 并用holder 进行保存
        when (viewType) {
            1 -> {
                val view = ItemFileGroupBinding.inflate(inflater, parent, false)
                holder = FileGroupViewHolder(view)
                bindClickListeners(holder, viewType) // 绑定点击事件
            }

            2 -> {
                val view = ItemFileContentBinding.inflate(inflater, parent, false)
                holder = FileContentViewHolder(view, showLocation)
                bindClickListeners(holder, viewType) // 绑定点击事件
            }

            else -> {
                // Unknown view types, including the 0 returned by getItemViewType, fall to the
                // placeholder layout, which gets no click listeners.
                val view = ItemFileEmptyBinding.inflate(inflater, parent, false)
                holder = FileEmptyViewHolder(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<FileInfo>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        Log.d(TAG, "onBindViewHolder: position=$position, dataSize=${data.size}")
        // A non-empty payload such as "no anim" rebinds the existing holder through bind only; an
        // empty payload list falls back to the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.bind(data[position])
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position -1 (RecyclerView.NO_POSITION) maps to type 0 instead of indexing data.
        return if (position == -1) {
            0
        } else data[position].viewType
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<FileInfo>) {
        super.onViewAttachedToWindow(holder)
        // Group headers and the placeholder appear without the entrance animation; only file rows
        // animate.
        if (!isHeaderType(holder.itemViewType)) {
            animateEntrance(holder)
        }
    }

    fun isHeaderType(type: Int): Boolean {
        return type == 1 || type == 3
    }

    override fun removeData(data: FileInfo) {
        // indexOf relies on FileInfo equality; a missing item gives -1, which removeDataAt logs
        // and ignores.
        removeDataAt(this.data.indexOf(data))
    }

    /**
     * Removes the row at once, then waits 300 ms on an IO coroutine before switching to Main to
     * report success and reload thumbnails.
     */
    fun removeItem(data: FileInfo, fileDelCallback: FileDeleteCallback): Job {
        removeData(data)
        return CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            try {
                delay(300)
            } catch (e: Exception) {
                // 忽略延时异常，继续回调
            }
            withContext(Dispatchers.Main) {
                fileDelCallback.onSuccess(true)
                loadThumbnailCallback()
            }
        }
    }

    // 删除单个视频，并判断删除item 所在组没有其他数据时，就一并删除组信息项
    @SuppressLint("Range")
    override fun removeDataAt(pos: Int) {
        if (pos < 0) {
            Log.e(TAG, "removeAt: 未找到下标$pos")
            return
        }
        listLock.withLock {
            try {
                // With two rows, taken as a header and its file, only pos is removed here, and the
                // header left alone is handled by the size 1 branch. For [header A, a1] and pos 1:
                // a1 goes, size becomes 1, the recursive call removes the header, size becomes 0,
                // and the placeholder is added.
                if (this.data.size == 2) {
                    this.data.removeAt(pos)
                    notifyItemRemoved(pos)
                    notifyItemRangeChanged(pos, this.data.size - pos)
                } else {
                    removeItemAt(pos, true)
                }
                // Afterwards, an empty list gets a single viewType 3 placeholder, and a lone
                // leftover row is removed by recursing on index 0.
                when (this.data.size) {
                    0 -> {
                        val info = FileInfo()
                        info.viewType = 3
                        this.data.add(info)
                        notifyItemRangeChanged(0, this.data.size)
                    }

                    1 -> {
                        removeDataAt(0)
                    }

                    else -> {
                        Log.d(TAG, "removeAt: " + this.data.size)
                    }
                }
            } catch (e: Exception) {
                Log.e("TAG", "removeItem: $pos", e)
            }
        }
    }

    /**
     * Removes the row at index and, when its group header is left without files, the header too.
     * Passing refreshData false lets removeList batch its edits and refresh once. It expects the
     * header directly before index, since it deletes index - 1.
     */
    private fun removeItemAt(
        index: Int, refreshData: Boolean
    ) {
        val item = this.data[index]
        this.data.removeAt(index)
        // A single remaining row is treated as the now-empty header and is deleted as well.
        if (this.data.size == 1) {
            this.data.removeAt(index - 1)
            if (refreshData) {
                notifyItemRemoved(index)
                notifyItemRangeChanged(index, this.data.size - index)
            }
            return
        }
        // 判断时间组名所在组是否还有其他项，如果没有，则把时间组名删除
        var groupCount = 0
        // Only rows from five before to three after the removed index are scanned, clamped to the
        // list bounds, and the header counts because it shares the groupName. For [H A, a1, H B,
        // b1, b2], removing index 1 leaves [H A, H B, b1, b2]; the scan over 0..3 finds group A
        // once, so the header at 0 is deleted.
        val start = (index - 5).coerceAtLeast(0)
        val end = (index + 3).coerceAtMost(this.data.size - 1)
        for (i in start..end) {
            if (this.data[i].groupName == item.groupName) groupCount++
        }

        // A count of one means only the header remains; two rows vanished, so the whole list is
        // refreshed.
        if (groupCount == 1) {
            this.data.removeAt(index - 1)
            if (refreshData) notifyDataSetChanged()
            return
        }
        if (refreshData) {
            notifyItemRemoved(index)
            notifyItemRangeChanged(index, this.data.size - index)
        }
    }

    /**
     * Deletes the given rows on the main thread and returns the Job, or null for an empty list. On
     * the non-empty path, delList is cleared, so the caller's own list ends up empty.
     */
    fun removeList(delList: MutableList<FileInfo>, mFileDelCallback: FileDeleteCallback): Job? {
        if (delList.isEmpty()) return null
        return CoroutineScope(Dispatchers.Main).launch {
            // filterCopy refers to the adapter's own list, not a copy, so every edit below changes
            // data directly.
            val filterCopy = this@FileListAdapter.data
            // A size equal to the whole list, headers included, clears everything without per-item
            // removal.
            if (delList.size == filterCopy.size) {
                filterCopy.clear()
                withContext(Dispatchers.Main) {
                    notifyDataSetChanged()
                }
            } else {
                // Rows are removed one by one without notifications, and a single
                // notifyDataSetChanged follows. A missing entry is only logged, and only when a
                // row with the same name exists.
                delList.forEach { del ->
                    val i = filterCopy.indexOf(del)
                    if (i >= 0) removeItemAt(i, false)
                    else {
                        for (it in filterCopy) {
                            if (it.name == del.name) {
                                Log.i(TAG, "removeList: $it")
                                Log.e(TAG, "removeList: not found index [$del]")
                                break
                            }
                        }
                    }
                }
                if (filterCopy.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        notifyDataSetChanged()
                    }
                }
            }
            // An emptied list gets the placeholder and reports at once without reloading
            // thumbnails; otherwise the callback and the thumbnail reload run 300 ms later.
            if (filterCopy.isEmpty()) {
                val info = FileInfo()
                info.viewType = 3
                filterCopy.add(info)
                withContext(Dispatchers.Main) {
                    notifyDataSetChanged()
                    mFileDelCallback.onSuccess(true)
                }
            } else {
                delList.clear()
                delay(300)
                withContext(Dispatchers.Main) {
                    mFileDelCallback.onSuccess(true)
                    loadThumbnailCallback()
                }
            }
        }
    }


    /**
     * Replaces the equal entry with the passed object, but first copies the old row's
     * enableSelector and isSelected onto it so an update does not reset selection. An unknown item
     * is logged and skipped.
     */
    override fun updateData(data: FileInfo) {
        CoroutineScope(Dispatchers.Main).launch {
            val index = this@FileListAdapter.data.indexOf(data)
            if (index == -1) {
                Log.e("TAG", "setData: 未找到下标$data")
                return@launch
            }
            val item = this@FileListAdapter.data[index]
            data.enableSelector = item.enableSelector
            data.isSelected = item.isSelected
            withContext(Dispatchers.Main) { setDataAt(index, data) }
        }
    }

    @Synchronized
    fun setSelectorEnabled(enabled: Boolean) {
        try {
            if (enabled) {
                selectedItems.clear()
            }
            data.forEach {
                it.isSelected = false
                it.enableSelector = enabled
            }
            notifyItemRangeChanged(0, data.size, "no anime")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun toggleSelection(fileInfo: FileInfo) {
        try {
            fileInfo.isSelected = !fileInfo.isSelected
            // For a header, every row with the same groupName and createDate, the header included,
            // takes the new state, and file rows are added to or removed from selectedItems. The
            // refresh covers size rows from the first match, which assumes the group's rows are
            // contiguous.
            if (fileInfo.viewType == 1) {
                var minIndex = -1
                var size = 0
                data.forEachIndexed { index, data ->
                    if (fileInfo.groupName == data.groupName &&
                        fileInfo.createDate == data.createDate
                    ) {
                        if (minIndex == -1) minIndex = index
                        data.isSelected = fileInfo.isSelected
                        size++
                        if (data.viewType != 1) {
                            if (data.isSelected) {
                                if (!selectedItems.contains(data)) selectedItems.add(data)
                            } else selectedItems.remove(data)
                        }
                    }
                }
                notifyItemRangeChanged(minIndex, size, "no anim")
            } else {
                // For a file row, the flipped state is mirrored in selectedItems, and then
                // updateGroupSelector recomputes the header from it.
                val index = data.indexOf(fileInfo)
                if (index >= 0) {
                    // Puts the passed object at the position of the equal entry, so later reads of
                    // data see this instance.
                    data[index] = fileInfo
                    if (fileInfo.viewType == 2) {
                        if (fileInfo.isSelected) selectedItems.add(fileInfo)
                        else selectedItems.remove(fileInfo)
                    }
                    notifyItemChanged(index, "no anim")
                    updateGroupSelector(data[index])
                } else Log.e(TAG, "setGroupSelector: 未找到下标[$fileInfo]")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies selected to every row, headers and placeholder included, while selectedItems tracks
     * only file rows; removeAll drops every equal entry, so duplicates do not linger.
     */
    @Synchronized
    fun selectAll(selected: Boolean) {
        try {
            data.forEach {
                it.isSelected = selected
                if (it.viewType == 2) {
                    if (it.isSelected) {
                        if (!selectedItems.contains(it)) selectedItems.add(it)
                    } else selectedItems.removeAll { s -> s == it }
                }
            }
            notifyItemRangeChanged(0, data.size, "no anime")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
