// Stand-in for the Fragmentation library's SupportActivity (not served): the members the app calls, on AndroidX fragments.
package me.yokeyword.fragmentation

import androidx.activity.OnBackPressedCallback
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

open class SupportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackPressedSupport()
        })
    }

    /** Back: pops the top fragment of the back stack, or finishes the activity when none is left. */
    open fun onBackPressedSupport() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    fun loadRootFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(containerId, fragment, fragment.javaClass.name)
            .commitNow()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> findFragment(fragmentClass: Class<T>): T? =
        supportFragmentManager.findFragmentByTag(fragmentClass.name) as T?
}
