// Stand-in for the Fragmentation library's SupportFragment (not served): the members the app calls, on AndroidX fragments.
package me.yokeyword.fragmentation

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment

open class SupportFragment : Fragment() {

    lateinit var _mActivity: SupportActivity

    private var savedState: Bundle? = null
    private var lazyInitDone = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _mActivity = context as SupportActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
    }

    override fun onResume() {
        super.onResume()
        if (!lazyInitDone) {
            lazyInitDone = true
            onLazyInitView(savedState)
        }
        if (!isHidden) onSupportVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lazyInitDone = false
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) onSupportInvisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) onSupportInvisible() else onSupportVisible()
    }

    /** Once per view, when the fragment first resumes after its view was created. */
    open fun onLazyInitView(savedInstanceState: Bundle?) {
    }

    /** The fragment is now shown to the user. */
    open fun onSupportVisible() {
    }

    /** The fragment is no longer shown to the user. */
    open fun onSupportInvisible() {
    }
}
