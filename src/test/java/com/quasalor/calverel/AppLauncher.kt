package com.quasalor.calverel

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.resources.AppResources
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app in its Android host (Robolectric) the way a phone's launcher does, and follows it to
 * the main screen: `mvn -B test -Dtest=AppLauncher`. Not a test (surefire does not pick it up by name).
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        AndroidHost.startProviders()
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(RuntimeEnvironment.getApplication().packageName)
        val info = RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(home, 0).first().activityInfo
        var intent: Intent? = home.setClassName(info.packageName, info.name)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<FragmentActivity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            println("screen: ${type.simpleName}")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach {
                println("dialog: ${it.javaClass.simpleName} (the user confirms)")
                it.dialog?.findViewById<android.view.View>(AppResources.Id.btn_positive)?.performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
            intent = shadowOf(activity).nextStartedActivity
        }
    }
}
