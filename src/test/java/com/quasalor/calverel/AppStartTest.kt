/*
 * Follows the app's start in Robolectric: the splash screen, its consent dialog on a first start,
 * then the main screen, and a second start in the same test that skips the dialog. startSplash
 * brings up the providers before the splash activity, as a phone does. openMain builds
 * MainActivity from the intent the splash started, so a wrong next screen fails there.
 */
package com.quasalor.calverel

import android.os.Looper
import androidx.fragment.app.DialogFragment
import app.resources.AppResources
import com.quasalor.calverel.ui.MainActivity
import com.quasalor.calverel.ui.connect.DeviceConnectInfoFrag
import com.quasalor.calverel.ui.dialog.SplashDialog
import com.quasalor.calverel.ui.splash.SplashAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private fun startSplash(): SplashAct {
        AndroidHost.startProviders()
        val splash = Robolectric.buildActivity(SplashAct::class.java).setup().get()
        // Advancing the looper's clock one second lets posts delayed up to then run before the
        // caller looks for the dialog or a started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return splash
    }

    private fun openMain(splash: SplashAct): MainActivity {
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    @Test
    fun firstStartAsksForConsentThenShowsMainScreen_laterStartGoesStraightThere() {
        val splash = startSplash()
        val dialog = splash.supportFragmentManager.findFragmentByTag("splash") as SplashDialog
        // Until the user confirms, the splash starts nothing.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        (dialog as DialogFragment).dialog!!.findViewById<android.view.View>(AppResources.Id.btn_positive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val main = openMain(splash)
        assertNotNull(main.findFragment(DeviceConnectInfoFrag::class.java))
        assertNotNull(main.findViewById(AppResources.Id.btn_album))

        val again = startSplash()
        // The second start relies on the consent kept from the first click: there is no dialog,
        // and openMain checks that it goes to MainActivity.
        assertNull(again.supportFragmentManager.findFragmentByTag("splash"))
        openMain(again)
    }
}
