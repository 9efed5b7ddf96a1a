/*
 * Works out which adapter rows are on screen and passes those still lacking a thumbnail to a
 * caller's callback, using one background thread. submitLoad cancels earlier work and then queues
 * loadThumbnails. That task waits until refreshLayout is hidden, then polls the layout until it
 * finds a visible range that is not empty. The setters store a saved scroll spot in position and
 * offset. moveToPosition scrolls back to that spot on the main thread, runs the supplied loader,
 * and then resets both values to -1.
 */
package com.quasalor.calverel.ui.file

import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quasalor.calverel.ui.file.adapter.FileListAdapter
import com.lornenex.calverel.app.device.bean.FileInfo
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileDataLoadControl(
    private val recyclerView: RecyclerView,
    private val refreshLayout: AppCompatImageView,
    private val fileManagerAdapter: FileListAdapter
) {

    companion object {
        private const val TAG = "FileDataLoadControl"
    }

    /**
     * A value of -1 means nothing is saved; moveToPosition scrolls only when both position and
     * offset differ from -1.
     */
    private var position = -1;
    private var offset = -1
    private var scrollJob: Job? = null
    /**
     * One thread, so queued loads run one at a time in order; it is created on the first submit.
     */
    private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    /**
     * Holds the futures of submitted loads so that cancelAll can cancel them; cancelAll also
     * empties it.
     */
    private val futures: MutableList<Future<*>> by lazy { mutableListOf() }

    fun getPosition(): Int {
        return position
    }


    fun getOffset(): Int {
        return offset
    }

    /**
     * The callback gets the rows that need thumbnails plus the visible row count, and it runs on
     * the executor thread. Nothing is queued when the layout manager is not a GridLayoutManager.
     */
    fun submitLoad(callback: (List<FileInfo>, Int) -> Unit) {
        cancelAll()
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
        futures.add(executor.submit { loadThumbnails(layoutManager, callback) })
    }

    private fun loadThumbnails(
        layoutManager: GridLayoutManager,
        callback: (List<FileInfo>, Int) -> Unit
    ) {
        // Polls every 100 ms while the refresh view shows. An interrupt from cancelAll during this
        // wait ends the task before the try block.
        while (refreshLayout.visibility == View.VISIBLE) {
            Thread.sleep(100L)
        }
        try {
            while (true) {
                var firstItem = layoutManager.findFirstVisibleItemPosition()
                val size = fileManagerAdapter.data.size
                // The end index is exclusive and takes the larger of childCount and lastVisible+1.
                // For example, with size 50, 12 children and last visible 11, temp is 12 and last
                // is 12, so lastItem is 12. With first visible 0, count is 12.
                var lastItem =
                    when {
                        recyclerView.childCount > 0 ->
                            recyclerView.childCount.let { if (it < 0 || it >= size) it - 1 else it }
                                .let { temp ->
                                    layoutManager.findLastVisibleItemPosition().plus(1)
                                        .let { last -> if (temp > last) temp else last }
                                }

                        else -> layoutManager.findLastVisibleItemPosition().plus(1)

                    }
                val count = lastItem - firstItem
                // Before layout, positions come back as -1 and the range is empty, so the loop
                // waits 200 ms and measures again.
                if (firstItem < 0 || lastItem == 0 || count < 1) {
                    Thread.sleep(200L)
                    continue
                } else {
                    // Clamps both ends to the data size so that subList stays in range.
                    firstItem = when {
                        firstItem < 0 || firstItem >= size -> size - 1
                        else -> firstItem
                    }
                    lastItem = when {
                        lastItem < 0 || lastItem >= size -> size
                        else -> lastItem
                    }

                    // A failing subList or callback is caught and logged here, and the loop still
                    // breaks. In that case no callback is made.
                    runCatching {
                        val data = fileManagerAdapter.data.subList(firstItem, lastItem)
                        data.filter { it.viewType != 1 && it.viewType != 3 }
                            .filter { it.thumbnailPath.isNullOrEmpty() }.run {
                                when {
                                    // When nothing in the range needs a thumbnail and the range
                                    // stops short of the end, the range's last row is sent alone
                                    // as a preload. When the range reaches the end, no callback is
                                    // made.
                                    this.isEmpty() && lastItem != size -> {
                                        // 没有需要加载的缩略图时，把最后一条数据作为预加载数据
                                        Log.i(TAG, "loadThumbnail: 设置预加载数据")
                                        callback(
                                            listOf(data[data.size - 1]), count
                                        )
                                    }

                                    this.isNotEmpty() -> {
                                        callback(this, count)
                                    }
                                }
                            }
                    }.onFailure { Log.e(TAG, "Error loading thumbnails", it) }

                    break
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading thumbnails", e)
        }
    }

    /**
     * 滚动到保存的位置后再加载缩略图，没有保存位置时直接加载
     */
    fun moveToPosition(loadThumbnail: () -> Unit) {
        // No saved spot, so the loader runs right away on the caller's thread.
        if (position == -1 || offset == -1) {
            loadThumbnail()
            return
        }
        scrollJob = CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            try {
                while (refreshLayout.visibility == View.VISIBLE) {
                }
                val gridLayoutManager = recyclerView.layoutManager
                if (gridLayoutManager is GridLayoutManager) {
                    // The scroll runs on the main thread. The 200 ms delay lets the layout settle
                    // before loadThumbnail, which also runs on main.
                    withContext(Dispatchers.Main) {
                        gridLayoutManager.scrollToPositionWithOffset(position, offset)
                        delay(200L) // 等待200ms再加载缩略图
                        loadThumbnail()
                    }
                }
            } catch (e: Exception) {
                // 忽略异常，位置在finally中重置
            } finally {
                // Runs whether the scroll finished, failed or was cancelled, so a saved spot is
                // used at most once.
                reset()
            }
        }
    }

    fun cancelAll() {
        // cancel(true) interrupts a running load, so a pending Thread.sleep throws and the task
        // stops.
        futures.forEach { it.cancel(true) }
        futures.clear()
        scrollJob?.cancel()
    }

    fun reset() {
        position = -1
        offset = -1
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }
}
