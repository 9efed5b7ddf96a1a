package com.quasalor.calverel.mvp.file.model

import androidx.recyclerview.widget.DiffUtil
import com.lornenex.calverel.app.device.bean.FileInfo

class DiffCallback : DiffUtil.Callback {
    private val oldList: List<FileInfo>
    private val newList: List<FileInfo>

    /**
     * Both lists are kept as given, so neither should change while DiffUtil is comparing them.
     */
    constructor(oldList: List<FileInfo>, newList: List<FileInfo>) : super() {
        this.oldList = oldList
        this.newList = newList
    }

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * Called by the DiffUtil to decide whether two object represent the same Item.
     *
     * @return True if the two items represent the same object or false if they are different.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity and content both use equals, so an item whose data changed counts as a
        // different item and is shown as a removal plus an insertion, not an update.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    /**
     *
     * Called by the DiffUtil when it wants to check whether two items have the same data.
     * DiffUtil uses this information to detect if the contents of an item has changed.
     * @return True if the contents of the items are the same or false if they are different.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
