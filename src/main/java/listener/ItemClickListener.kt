package listener

import android.view.View
import com.quasalor.calverel.widget.recyclerview.adapter.BaseListAdapter

/**
 * Click on a row, or on one of the child views the adapter registered, of a BaseListAdapter.
 */
interface ItemClickListener {
    fun onItemClick(adapter: BaseListAdapter<*, *>, view: View, position: Int)
}
