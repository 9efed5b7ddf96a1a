package listener

import android.view.View
import com.quasalor.calverel.widget.recyclerview.adapter.BaseRecyclerAdapter

/**
 * Click on a row, or on one of the child views the adapter registered, of a BaseRecyclerAdapter.
 */
interface OnItemClickListener {
    fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int)
}
