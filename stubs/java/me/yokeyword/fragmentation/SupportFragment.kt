// Stand-in for the Fragmentation library's SupportFragment (not served): the members the app calls, on AndroidX fragments.
package me.yokeyword.fragmentation

import android.content.Context
import androidx.fragment.app.Fragment

open class SupportFragment : Fragment() {

    lateinit var _mActivity: SupportActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _mActivity = context as SupportActivity
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) onSupportVisible()
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) onSupportInvisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) onSupportInvisible() else onSupportVisible()
    }

    /** The fragment is now shown to the user. */
    open fun onSupportVisible() {
    }

    /** The fragment is no longer shown to the user. */
    open fun onSupportInvisible() {
    }
}
