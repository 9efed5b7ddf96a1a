/*
 * Supplies one FileListFrag page per FolderInfo to a ViewPager2 hosted by FileManagerAct.
 * updateFolders replaces the backing list in place and then reports every old page as removed and
 * every new one as inserted, so pages are rebuilt rather than diffed. createFragment passes the
 * folder and its index to the page.
 */
package com.quasalor.calverel.ui.file.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.quasalor.calverel.ui.file.FileListFrag
import com.quasalor.calverel.ui.file.FileManagerAct
import com.lornenex.calverel.app.device.bean.FolderInfo

class FileManagerTabListAdapter(
    act: FileManagerAct
) : FragmentStateAdapter(act) {

    var folders: MutableList<FolderInfo> = mutableListOf()

    /**
     * 更新Tab栏数据列表
     * @param tabs 新的Tab栏数据列表
     */
    fun updateFolders(tabs: List<FolderInfo>) {
        val oldCount = folders.size
        // If the caller passes this adapter's own list, clearing it would also empty the source,
        // so the else branch takes a copy with toList before clearing.
        if (tabs !== folders) {
            folders.clear()
            if (tabs.isNotEmpty()) {
                folders.addAll(tabs)
            }
        } else {
            // 同一列表时先拷贝再清空
            val newTabs = if (tabs.isNotEmpty()) tabs.toList() else emptyList()
            folders.clear()
            folders.addAll(newTabs)
        }
        // 刷新适配器: the old pages go before the new ones come in
        if (oldCount > 0) notifyItemRangeRemoved(0, oldCount)
        notifyItemRangeInserted(0, folders.size)
    }

    override fun createFragment(position: Int): Fragment {
        // position indexes folders directly and must be below folders.size.
        val folder = folders[position]
        return FileListFrag.newInstance(folder, position)
    }

    override fun getItemCount(): Int {
        return folders.size
    }
}
