/*
 * Robolectric tests of the main screen's connect flow against the StandInCamera that
 * AndroidHost.linkCamera starts. Each test starts providers for fresh link objects, then startMain
 * empties the saved connections and allows location. The camera answers on other threads, so
 * checks wait with idleUntil, which steps the main looper until a shown text matches or 30 s pass.
 * The After method stops any camera the test started. The last test drives the notification socket
 * directly, without a screen.
 */
package com.quasalor.calverel.connect

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.resources.AppResources
import calverel.device.CameraHost
import camera.StandInCamera
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.db.CalverelManagerDatabase
import com.lornenex.calverel.app.device.impl.NovateSocketImpl
import com.lornenex.calverel.app.device.service.DeviceMessageService
import com.quasalor.calverel.AndroidHost
import com.quasalor.calverel.ui.MainActivity
import com.quasalor.calverel.ui.connect.DeviceModelListAct
import com.quasalor.calverel.ui.guide.GuideAct
import com.quasalor.calverel.ui.live.LivePreviewAct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The user's connect job on the main screen: pick the camera model, follow the guide to the phone's
 * Wi-Fi settings, come back and see the camera connected; the camera's own notifications reach
 * the screen.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectJobTest {
    /**
     * Gives each test a new empty folder for the camera's SD card, removed afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Null in a test that never links a camera; stop then skips it.
     */
    private var camera: StandInCamera? = null

    @After
    fun stop() {
        camera?.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()


    /** Runs the main looper until [done] holds (the camera answers on other threads). */
    private fun idleUntil(what: String, done: () -> Boolean) = AndroidHost.until({ what }, done = done)

    /** The phone: location allowed and on, as the connect button asks first. */
    private fun startMain(): ActivityController<MainActivity> {
        CalverelManagerDatabase.getDatabase(app).getConnectInfoDao().deleteAll() // a fresh install
        // Grants the location permission and turns the GPS provider on; the idle after setup runs
        // the screen's first posts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The view with [id] that the user sees (the connect screen keeps its hidden layouts). */
    private fun Activity.shown(id: Int): View? {
        // Searches depth first and returns the first match in child order. isShown is false when
        // the view or any ancestor is hidden, so copies of an id in hidden layouts are skipped.
        fun find(v: View): View? = if (v.id == id && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(window.decorView)
    }

    private fun Activity.text(id: Int) = (shown(id) as TextView?)?.text?.toString()

    /** The saved camera is shown with its state (the button's tag), ready for a tap. */
    private fun awaitSavedCamera(main: Activity, name: String) =
        idleUntil("saved camera") { main.text(AppResources.Id.tv_device_name) == name && main.shown(AppResources.Id.btn_device_connect)?.tag != null }

    /**
     * Builds the screen from the started intent itself, so extras reach it; fails when another
     * screen was started.
     */
    private fun <T : Activity> open(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun clickGuideButton(guide: FragmentActivity, page: Int) {
        // Each guide page is a fragment tagged "f" plus its index. Its view exists only once the
        // page is created, hence the wait.
        idleUntil("guide page $page") { guide.supportFragmentManager.findFragmentByTag("f$page")?.view != null }
        guide.supportFragmentManager.findFragmentByTag("f$page")!!.requireView()
            .findViewById<View>(AppResources.Id.btn_guide_index).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pickAModel_followTheGuide_cameraConnected_andFoundAgainOnTheNextStart() {
        AndroidHost.startProviders()
        val main = startMain()
        // The camera's Wi-Fi and host are set after the main screen is up. "A229P" is the model
        // that the list shows as "A229 Pro".
        camera = AndroidHost.linkCamera(folder.newFolder("sd"), "A229P")

        // No camera yet: the connect button opens the model list.
        main.get().shown(AppResources.Id.btn_device_connect)!!.performClick()
        val list = open(main.get(), DeviceModelListAct::class.java)
        val models = list.findViewById<RecyclerView>(AppResources.Id.recycler_device_list)
        // The model list fills after setup, so the looper runs until it has rows.
        idleUntil("model list") { models.childCount > 0 }
        val row = (0 until models.childCount).map { models.getChildAt(it) }
            .first { it.findViewById<TextView>(AppResources.Id.tv_device_name).text == "A229 Pro" }
        row.performClick()

        // The guide: two pages, the last one sends the user to the phone's Wi-Fi settings.
        val guide = open(list, GuideAct::class.java)
        clickGuideButton(guide, 0)
        clickGuideButton(guide, 1)
        // The second page's button starts the Wi-Fi settings for a result.
        val settings = shadowOf(guide).nextStartedActivityForResult
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.intent.action)
        // Returning from the settings, here with RESULT_CANCELED, makes the guide start
        // MainActivity. newIntent hands that intent to the running main screen.
        shadowOf(guide).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        val back = shadowOf(guide).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component?.className)
        main.newIntent(back)

        // Connecting runs on other threads after the new intent; the phone is already on the
        // camera's Wi-Fi from linkCamera.
        idleUntil("connected state") { main.get().text(AppResources.Id.tv_device_connect_status) == "Camera connected" }
        assertEquals("A229 Pro", main.get().text(AppResources.Id.tv_device_name))
        assertEquals("Open live view", main.get().text(AppResources.Id.btn_device_connect))
        val saved = CalverelManagerDatabase.getDatabase(app).getConnectInfoDao().findLatest()!!
        // The SSID is the "CARDV-" name that linkCamera joined for model A229P.
        assertEquals("CARDV-A229P" to "12345678", saved.ssid to saved.password)
        assertEquals("A229P", saved.model)

        main.get().shown(AppResources.Id.btn_device_connect)!!.performClick()
        // Once the camera is connected, the same button opens live view.
        assertEquals(LivePreviewAct::class.java.name, shadowOf(main.get()).nextStartedActivity.component?.className)

        // The next start shows the saved camera, ready to connect with one tap.
        main.pause().stop().destroy()
        // Calling startProviders again resets the link objects, as a new process would. startMain
        // empties the connect-info table, so the saved camera shown next does not come from that
        // table.
        AndroidHost.startProviders()
        val next = startMain().get()
        awaitSavedCamera(next, "A229 Pro")
        assertEquals("Connect camera", next.text(AppResources.Id.btn_device_connect))
    }

    @Test
    fun aCameraOfAnotherModelShowsTheFailedState() {
        AndroidHost.startProviders()
        camera = AndroidHost.linkCamera(folder.newFolder("sd"), "A229", cameraModel = "A229P")
        val main = startMain().get()
        awaitSavedCamera(main, "A229 Duo")

        main.shown(AppResources.Id.btn_device_connect)!!.performClick()
        idleUntil("failed state") { main.text(AppResources.Id.tv_device_connect_status) == "Connection failed" }
        assertNotNull(main.shown(AppResources.Id.tv_device_connect_fail))
        assertEquals("Reconnect", main.text(AppResources.Id.btn_device_connect))
        // A failed connection saves no row.
        assertNull(CalverelManagerDatabase.getDatabase(app).getConnectInfoDao().findLatest())
    }

    @Test
    fun theCameraSaysDisconnected_theMainScreenShowsItAndTheLinkIsReset() {
        AndroidHost.startProviders()
        camera = AndroidHost.linkCamera(folder.newFolder("sd"), "A229P", socketPort = 3333)
        // The phone starts the bound service; its binder reaches CalverelConnection.
        val service = Robolectric.buildService(DeviceMessageService::class.java).create().get()
        // Robolectric returns this binder to a bindService for the component, so the app's bind
        // reaches the created service.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DeviceMessageService::class.java), service.onBind(null))
        val main = startMain().get()
        awaitSavedCamera(main, "A229 Pro")
        main.shown(AppResources.Id.btn_device_connect)!!.performClick()
        idleUntil("connected state") { main.text(AppResources.Id.tv_device_connect_status) == "Camera connected" }
        // One connection is bound while connected; after the disconnect, one has been unbound.
        assertEquals(1, shadowOf(app).boundServiceConnections.size)

        // The camera drops the link (once its notification socket has the app).
        idleUntil("disconnected state") {
            // Calling disconnect on every step, not just once, means a call made before the app's
            // socket listens is followed by one that arrives.
            camera!!.disconnect()
            main.text(AppResources.Id.tv_device_connect_status) == "No camera connected"
        }
        assertEquals("The camera has been disconnected", ShadowToast.getTextOfLatestToast())
        assertEquals("Connect camera", main.text(AppResources.Id.btn_device_connect))
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
    }

    @Test
    fun theCameraClosesItsNotificationLink_theListeningEnds() {
        AndroidHost.startProviders()
        camera = AndroidHost.linkCamera(folder.newFolder("sd"), "A229P", socketPort = 3333)
        // Builds the notification link on the camera host's base URL, without any screen. await
        // runs the looper until isReady ends and rethrows its error.
        val link = NovateSocketImpl(NetDelegate.Builder(CameraHost.baseUrl, app))
        AndroidHost.await(link.isReady())
        // test() subscribes a TestObserver that records each value and the completion.
        val listening = link.startSync().test()
        // An event is sent on every step until the first one is received, since the socket may not
        // be connected yet.
        idleUntil("a notification") { camera!!.sendEvent("1"); listening.values().isNotEmpty() }
        // the camera goes away without a word: its end of the socket closes
        camera!!.stop()
        // await with 10 ms returns true only once the source has ended, so each miss runs the
        // looper again.
        idleUntil("end of the listening") { listening.await(10, TimeUnit.MILLISECONDS) }
        listening.assertComplete()
        // Once the camera's end closes, the link no longer reports running.
        assertFalse(link.isRunning())
    }
}
