/*
 * Runs the live view screen under Robolectric against a linked StandInCamera with two videos on
 * its card. openLiveView connects a control, leaves the camera in playback mode and sets the card
 * state before it builds LivePreviewAct, so each test sees how the screen takes over from there.
 * tap waits until a button is enabled, clicks it and idles the main looper. The checks then read
 * the camera's own state, its settings and files, rather than only the buttons.
 */
package com.quasalor.calverel.live

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.resources.AppResources
import calverel.device.CameraHost
import calverel.device.DeviceControlFactory
import camera.StandInCamera
import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.CalverelMode
import com.lornenex.calverel.player.view.YQLiveVideoView
import com.quasalor.calverel.AndroidHost
import com.quasalor.calverel.ui.live.LivePreviewAct
import com.quasalor.calverel.ui.setting.SetManagerAct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LiveViewJobTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * These are lateinit because only openLiveView sets them; stop checks that camera is
     * initialized, so a test that failed early does not throw again in After.
     */
    private lateinit var camera: StandInCamera
    private lateinit var sd: File
    private lateinit var live: LivePreviewAct

    @After
    fun stop() {
        if (::camera.isInitialized) camera.stop()
    }

    /** Connected to the camera (which was left in playback mode), the main screen opens the live view. */
    private fun openLiveView(cardInserted: Boolean = true) {
        AndroidHost.startProviders()
        sd = folder.newFolder("sd")
        listOf("MOVIE/F_20261201_101500.MP4", "MOVIE/R_20261201_101500.MP4").forEach {
            File(sd, it).apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(1000))
        }
        camera = AndroidHost.linkCamera(sd, "A229P")
        val app = RuntimeEnvironment.getApplication()
        // The control uses the same base URL as the app, so the mode set here is the one the
        // screen finds.
        val control = DeviceControlFactory.getControl(NetDelegate.Builder(CameraHost.baseUrl, app))
        AndroidHost.await(control.connect())
        // The screen must change this mode itself; the first test checks the camera's mode and
        // isLiveView after the screen opens.
        AndroidHost.await(control.setMode(CalverelMode.MODE_PLAYBACK))
        camera.setCardInserted(cardInserted)
        live = Robolectric.buildActivity(LivePreviewAct::class.java, Intent(app, LivePreviewAct::class.java)).setup().get()
        until("the stream plays") { player().isPlaying() }
    }

    /**
     * The player is the first child of fl_video_container, and the cast fails if another view sits
     * there.
     */
    private fun player() = live.findViewById<FrameLayout>(AppResources.Id.fl_video_container).getChildAt(0) as YQLiveVideoView

    private fun view(id: Int) = live.findViewById<View>(id)

    /**
     * Uses AndroidHost.until's default time and step.
     */
    private fun until(what: String, condition: () -> Boolean) = AndroidHost.until({ what }, done = condition)

    /** A user taps a button once it is enabled again. */
    private fun tap(id: Int) {
        until("enabled button") { view(id).isEnabled }
        view(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Compares the latest toast with a string resource, and is false when no toast was shown.
     */
    private fun toast(text: Int) = ShadowToast.getTextOfLatestToast() == live.getString(text)

    @Test
    fun liveViewStreamsRecordsAndEachControlReachesTheCamera() {
        openLiveView()
        assertEquals("1", camera.mode)
        assertTrue(camera.isLiveView)
        assertEquals("rtsp://${CameraHost.baseUrl.substringAfter("://")}/live", player().dataSource)
        // With the card in, recording is already running when the screen opens.
        assertTrue(camera.isRecording)
        val record = view(AppResources.Id.btn_change_record_status)
        until("record button on") { record.isSelected }

        tap(AppResources.Id.btn_change_record_status)
        until("record button off") { !record.isSelected }
        assertFalse(camera.isRecording)
        tap(AppResources.Id.btn_change_record_status)
        until("record button on") { record.isSelected }
        assertTrue(camera.isRecording)

        tap(AppResources.Id.btn_take_picture)
        until("photo toast") { toast(AppResources.StringRes.take_picture_success) }
        // The photo command leaves exactly one file in the card's PHOTO folder.
        assertEquals(1, File(sd, "PHOTO").list()!!.size)

        val mic = view(AppResources.Id.btn_sound_switch)
        assertFalse(mic.isSelected)
        tap(AppResources.Id.btn_sound_switch)
        until("microphone on") { mic.isSelected }
        // Each control is checked on the camera through getSetting, not only on its button.
        assertEquals("1", camera.getSetting("CMD_MOVIE_AUDIO_SWITCH"))

        tap(AppResources.Id.btn_change_camera)
        until("other lens") { camera.getSetting("CMD_CHANGE_VIDEO_SOURCE") == "1" }

        tap(AppResources.Id.btn_guides)
        assertEquals(View.VISIBLE, view(AppResources.Id.reference_lines).visibility)

        // the user ticked "do not show again" on the recording hint before
        SharedPreferencesProvider.insertKeyValue(live, "live_recording_switch_key_A229P", "1")
        // The key ends with the model name given to linkCamera; with the hint marked as not to
        // show, settings opens at once.
        tap(AppResources.Id.btn_calverel_setting)
        assertEquals(SetManagerAct::class.java.name, shadowOf(live).nextStartedActivity.component?.className)

        tap(AppResources.Id.btn_back)
        assertTrue(live.isFinishing)
        // Back finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(live).resultCode)
    }

    @Test
    fun withoutCardNothingRecordsAndTheHintIsShown() {
        openLiveView(cardInserted = false)
        assertFalse(camera.isRecording)
        // Without a card, the record and photo taps only give the sd_remove toast, and no PHOTO
        // folder is created.
        tap(AppResources.Id.btn_change_record_status)
        assertTrue(toast(AppResources.StringRes.sd_remove))
        tap(AppResources.Id.btn_take_picture)
        assertTrue(toast(AppResources.StringRes.sd_remove))
        assertFalse(camera.isRecording)
        assertFalse(File(sd, "PHOTO").exists())
    }
}
