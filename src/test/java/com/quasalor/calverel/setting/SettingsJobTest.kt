/*
 * Drives the camera settings screens end to end under Robolectric. Each test links a camera over a
 * temporary SD folder and connects the device control, then opens SetManagerAct and clicks list
 * rows as a user would, checking both the camera's recorded values and the list. Screens that a
 * row starts are built by hand from the Intent the settings activity asked to start, passed
 * through a Parcel. Their result is handed back with receiveResult, because Robolectric does not
 * run that hand-off. Camera replies arrive asynchronously, so steps wait with until, and stop
 * clears the camera and SetManagerFactory after each test.
 */
package com.quasalor.calverel.setting

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.resources.AppResources
import calverel.device.CameraHost
import calverel.device.DeviceControlFactory
import camera.StandInCamera
import com.lornenex.calverel.app.core.net.NetDelegate
import com.quasalor.calverel.AndroidHost
import com.quasalor.calverel.bean.SettingItemContent
import com.quasalor.calverel.mvp.setting.model.SetManagerFactory
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.ui.dialog.TimePickerDialog
import com.quasalor.calverel.ui.setting.BaseSetManagerAct
import com.quasalor.calverel.ui.setting.SetAiSpeechAct
import com.quasalor.calverel.ui.setting.SetChildManagerAct
import com.quasalor.calverel.ui.setting.SetManagerAct
import com.quasalor.calverel.ui.setting.SetPlateNumberAct
import com.quasalor.calverel.ui.setting.SetStaWiFiInfoAct
import com.quasalor.calverel.ui.setting.SetWatermarkCustomTxtAct
import com.quasalor.calverel.ui.setting.SetWiFiPasswordAct
import com.quasalor.calverel.ui.setting.SetWiFiSsidAct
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

/** The camera settings job: from the live view's settings button to the camera and back into the list. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {
    /**
     * Holds the SD card directory that link gives to the camera; JUnit deletes it after each test,
     * so every test starts with a card holding only the one video link writes.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Set by link and read by tests through camera!!; it stays null until a test links, so stop
     * only stops a camera that was actually made.
     */
    private var camera: StandInCamera? = null

    @After
    fun stop() {
        camera?.stop()
        // Reset here and again at the start of link, so whatever the factory holds for one test's
        // camera does not reach the next test.
        SetManagerFactory.reset()
    }

    /**
     * Runs the main looper's due tasks until [condition] holds: a shown AppAlertDialog or
     * TimePickerDialog sets its window gravity on every layout pass, so the looper is never idle
     * while one is up.
     */
    private fun until(what: String, condition: () -> Boolean) = until({ what }, condition)

    /**
     * Each step runs only the tasks already due rather than idling the looper, which would not
     * return while such a dialog is up. The what argument is a lambda, so a message built from
     * live values such as the camera's setting is only built when AndroidHost asks for it.
     */
    private fun until(what: () -> String, condition: () -> Boolean) = AndroidHost.until(what, step = AndroidHost.dueTasks, done = condition)

    private fun <T : Any> send(source: io.reactivex.rxjava3.core.Observable<T>) {
        var done = false
        // The error callback rethrows the failure, and only onComplete sets done, so an Observable
        // that emits but never completes keeps until waiting.
        source.subscribe({}, { throw it }, { done = true })
        until("camera reply") { done }
    }

    /** Linked to the stand-in camera [model] (connected as the connect screen does), card with one video. */
    private fun link(model: String, firmware: String? = null): StandInCamera {
        AndroidHost.startProviders()
        SetManagerFactory.reset()
        // The card gets one 100-byte video under MOVIE; the format test later expects that folder
        // to disappear.
        val sd = File(folder.root, "sd").apply { mkdirs() }
        File(sd, "MOVIE/F_20261201_101500.MP4").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(100))
        // Stored in the field at once, so stop can still stop this camera if the connect below
        // fails.
        val camera = AndroidHost.linkCamera(sd, model).also { camera = it }
        // Set only when given; otherwise the firmware stays as linkCamera left it.
        firmware?.let(camera::setFirmware)
        // Connects through the same DeviceControlFactory control the app uses and waits for the
        // reply, so the settings screens opened afterwards find a connected device.
        AndroidHost.await(DeviceControlFactory.getControl(
            NetDelegate.Builder(CameraHost.baseUrl, RuntimeEnvironment.getApplication())).connect())
        return camera
    }

    private fun <A : BaseSetManagerAct<*, *>> open(type: Class<A>, intent: Intent? = null): A {
        // setup runs the activity through create, start and resume; a null intent leaves
        // Robolectric to give the activity a default launch intent.
        val act = Robolectric.buildActivity(type, intent).setup().get()
        // The list is filled from the camera's reply, not in onCreate, so the activity is only
        // returned once rows exist.
        until("setting list") { act.adapter.getDataList().isNotEmpty() }
        return act
    }

    private fun openSettings(model: String, firmware: String? = null) = link(model, firmware).let { open(SetManagerAct::class.java) }

    /**
     * Throws NoSuchElementException when the list has no row for cmdKey, as happens when a model's
     * firmware drops that setting.
     */
    private fun BaseSetManagerAct<*, *>.item(cmdKey: String) = adapter.getDataList().first { it.cmdKey == cmdKey }

    /** The row the user sees for [cmdKey], scrolled into view. */
    private fun BaseSetManagerAct<*, *>.row(cmdKey: String): View {
        // Idled first, so pending adapter updates reach the RecyclerView before the position is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val position = adapter.getDataList().indexOfFirst { it.cmdKey == cmdKey }
        val list = findViewById<RecyclerView>(AppResources.Id.recycler_setting_list)
        list.scrollToPosition(position)
        // Robolectric lays nothing out on its own, so the list is measured and laid out by hand at
        // 480 by 800. Without this, there would be no view holder for the scrolled position, and
        // the !! below would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** As the system hands an Intent to another activity: through a Parcel (Robolectric passes the same objects). */
    private fun Intent?.parceled(): Intent? = this?.let {
        // Writing and re-reading the Intent gives the receiving screen copies of the extras. A
        // screen that changes its SettingItemContent objects then cannot change the list's own
        // objects, as it could when Robolectric passes them through unchanged.
        val parcel = android.os.Parcel.obtain()
        it.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The extras class loader is set so the SettingItemContent parcelables in the extras can
        // be read back.
        Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(SettingItemContent::class.java.classLoader) }
            .also { parcel.recycle() }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Prefers a start for result, which the option and text rows use, and falls back to a plain
     * start. Each shadow call removes the intent it returns, so reading twice after one click does
     * not give the same intent.
     */
    private fun startedFrom(act: Activity): Intent = shadowOf(act).nextStartedActivityForResult?.intent
        ?: shadowOf(act).nextStartedActivity

    /**
     * The text screen [type] of the row [cmdKey]: [text] typed into [field] once the camera's value
     * has loaded (its reply refills the field; it sets the count), saved, and the result back in the list.
     */
    private fun <A : Activity> BaseSetManagerAct<*, *>.typeInto(cmdKey: String, type: Class<A>, field: Int, text: String) {
        row(cmdKey).performClick()
        val request = startedFrom(this)
        val screen = Robolectric.buildActivity(type, request.parceled()).setup().get()
        // The count label fills only after the camera's reply has refilled the field; text typed
        // before that would be overwritten by the reply.
        until("$cmdKey loaded") { screen.findViewById<TextView>(AppResources.Id.tv_input_text_count).text.isNotEmpty() }
        screen.findViewById<TextView>(field).text = text
        screen.findViewById<View>(AppResources.Id.btn_positive).performClick()
        until("$cmdKey saved") { screen.isFinishing }
        // The screen's result goes back parcelled, as onActivityResult would receive it; the row
        // is then expected to show exactly the typed text.
        shadowOf(this).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent.parceled())
        until("$cmdKey row") { item(cmdKey).itemVal == text }
    }

    private fun FragmentActivity.dialog(tag: String): android.app.Dialog {
        // Dialogs are shown asynchronously after a click, so this waits until the fragment under
        // tag has a showing dialog before the cast and !! below.
        until("dialog $tag") { (supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        return (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!
    }

    @Test
    fun listShowsTheCameraValues_aSwitchAndAnOptionChangeReachTheCameraAndTheList() {
        val settings = openSettings("A229P")
        val camera = camera!!
        // Item type 1 marks the group header rows; exactly these three headers are expected, in
        // this order.
        val titles = settings.adapter.getDataList().filter { it.itemType == 1 }.map { it.itemName }
        assertEquals(listOf("Recording", "System", "Version"), titles)
        // Read from the row's views rather than the adapter data, so this checks what the user
        // sees.
        assertEquals("1min", settings.row("CMD_SET_LOOP_REC").text(AppResources.Id.tv_setting_value))
        assertEquals("Loop Recording", settings.row("CMD_SET_LOOP_REC").text(AppResources.Id.tv_setting_title))
        assertFalse(settings.row("CMD_MOVIE_AUDIO_SWITCH").findViewById<View>(AppResources.Id.iv_switch_state).isSelected)

        settings.row("CMD_MOVIE_AUDIO_SWITCH").performClick()
        until("switch on") { settings.item("CMD_MOVIE_AUDIO_SWITCH").isSelected }
        // Switched on through the camera: the camera records 1, and the row's switch view turns
        // selected.
        assertEquals("1", camera.getSetting("CMD_MOVIE_AUDIO_SWITCH"))
        assertTrue(settings.row("CMD_MOVIE_AUDIO_SWITCH").findViewById<View>(AppResources.Id.iv_switch_state).isSelected)

        settings.row("CMD_SET_LOOP_REC").performClick()
        val request = startedFrom(settings)
        // The loop-recording row starts SetChildManagerAct for a result, and the option list is
        // built from that parcelled request.
        assertEquals(SetChildManagerAct::class.java.name, request.component!!.className)
        val options = open(SetChildManagerAct::class.java, request.parceled())
        assertEquals(listOf("1min", "2min", "3min", "5min", "10min"), options.adapter.getDataList().map { it.itemName })
        // The option matching the camera's current 1min value shows as selected when the list
        // opens.
        options.row("CMD_SET_LOOP_REC").let { assertTrue(it.findViewById<View>(AppResources.Id.iv_selected_state).isSelected) }
        val threeMinutes = options.adapter.getDataList().indexOfFirst { it.itemName == "3min" }
        options.findViewById<RecyclerView>(AppResources.Id.recycler_setting_list).findViewHolderForAdapterPosition(threeMinutes)!!.itemView.performClick()
        // The lambda message reports the camera's value and the list while waiting for the picked
        // option to turn selected.
        until({ "option set: camera ${camera.getSetting("CMD_SET_LOOP_REC")}, list ${options.adapter.getDataList()}" }) { options.adapter.getDataList()[threeMinutes].isSelected }
        // Picking 3min, the third of five options, stores 2 on the camera: 1min is 0, 2min is 1
        // and 3min is 2.
        assertEquals("2", camera.getSetting("CMD_SET_LOOP_REC"))

        // The option screen's result reaches the settings list only through receiveResult.
        shadowOf(settings).receiveResult(request, shadowOf(options).resultCode, shadowOf(options).resultIntent.parceled())
        until("row updated") { settings.item("CMD_SET_LOOP_REC").itemVal == "3min" }
        assertEquals("3min", settings.row("CMD_SET_LOOP_REC").text(AppResources.Id.tv_setting_value))
    }
    @Test
    fun eachModelClassDropsWhatItsFirmwareLacks() {
        fun keys(model: String, firmware: String): List<String?> {
            // Each call stops the previous camera, relinks with model and firmware, and asks the
            // settings manager for its list directly, with no screen.
            camera?.stop()
            link(model, firmware)
            val builder = NetDelegate.Builder(CameraHost.baseUrl, RuntimeEnvironment.getApplication())
            return AndroidHost.await(SetManagerFactory.getSetManagerImpl(builder).initSettingList()).map { it.cmdKey }
        }
        // For A119 MINI2, one firmware string keeps all three keys and the other keeps none. For
        // A129Pro, the first string has privacy mode but not the Bluetooth key, and the second
        // string has the Bluetooth key.
        val lacking = listOf("CMD_WIFI_SET_STA_SSID_PASSWORD", "CMD_BLUETOOTH_KEY", "CMD_PRIVACY_MODE_SWITCH")
        assertTrue(keys("A119 MINI2", "A119 MINI2_V1.0_20241206").containsAll(lacking))
        assertTrue(keys("A119 MINI2", "A119 MINI2_V1.0_20241205").none { it in lacking })
        val pro = keys("A129Pro", "A129Pro_V1.0_20240912")
        assertFalse("CMD_BLUETOOTH_KEY" in pro)
        assertTrue("CMD_PRIVACY_MODE_SWITCH" in pro)
        assertTrue("CMD_BLUETOOTH_KEY" in keys("A129Pro", "A129Pro_V1.0_20240913"))
    }

    @Test
    fun hdrTimeOpensOnlyOnAutoHdr_thePickedSpanReachesTheCamera() {
        link("A229P")
        val control = DeviceControlFactory.getControl(NetDelegate.Builder(CameraHost.baseUrl, RuntimeEnvironment.getApplication()))
        // The span is written to the camera before the screen opens, so the row's value must come
        // from the camera.
        send(control.updateSetting("CMD_SET_HDR_TIME", "", true, "21:30-05:15"))
        var settings = open(SetManagerAct::class.java)
        assertEquals("21:30-05:15", settings.item("CMD_SET_HDR_TIME").itemVal)
        settings.row("CMD_SET_HDR_TIME").performClick()
        // With CMD_HDR_FRONT not yet set to 2, tapping the row shows the hdr_no_auto_dialog_tag
        // notice instead of the picker.
        settings.dialog("hdr_no_auto_dialog_tag").dismiss()
        // Finished so that the next open builds a fresh list that reads the new HDR mode.
        settings.finish()

        // After this, the same tap opens the time picker rather than the notice.
        send(control.updateSetting("CMD_HDR_FRONT", "2", true))
        settings = open(SetManagerAct::class.java)
        settings.row("CMD_SET_HDR_TIME").performClick()
        val picker = settings.dialog("hdr_time_picker_dialog_tag")
        // A second of looper time lets the picker's wheels settle on the stored span before one is
        // scrolled.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // the on-hour wheel turned from 21 to 22 (a tap on an item scrolls it to the centre)
        picker.findViewById<RecyclerView>(AppResources.Id.rv_hdr_on_hour_list).smoothScrollToPosition(22)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        picker.findViewById<View>(AppResources.Id.btn_positive).performClick()
        // Only the on-hour moved, so the camera gets 22:30-05:15, with the on-minutes and the off
        // time kept from the stored 21:30-05:15.
        until({ "HDR time 22:30-05:15 (camera: ${camera!!.hdrTime})" }) { camera!!.hdrTime == "22:30-05:15" }
    }

    @Test
    fun wifiNameAndPlateNumber_checkedThenSetOnTheCamera() {
        val settings = openSettings("A229P")
        settings.row("CMD_WIFI_SET_SSID").performClick()
        val ssid = Robolectric.buildActivity(SetWiFiSsidAct::class.java, startedFrom(settings)).setup().get()
        val name = ssid.findViewById<TextView>(AppResources.Id.et_ssid_content)
        // The SSID field opens filled with the camera's current name.
        assertEquals("CARDV-A229P", name.text.toString())
        name.text = "CAM"
        // With the three-letter name CAM, save stays disabled.
        assertFalse(ssid.findViewById<View>(AppResources.Id.btn_positive).isEnabled)
        name.text = "MY-CAMERA"
        ssid.findViewById<View>(AppResources.Id.btn_positive).performClick()
        // The restart Wi-Fi dialog appears once the save has gone through, and by then the camera
        // holds the new name.
        ssid.dialog("restart_wifi_dialog")
        assertEquals("MY-CAMERA", camera!!.ssid)

        settings.typeInto("CMD_GET_PLATE_NUMBER", SetPlateNumberAct::class.java, AppResources.Id.et_plate_number_content, "ab 123")
        // The camera receives the plate upper-cased, with the space replaced by *, while the list
        // row keeps the text as typed.
        assertEquals("AB*123", camera!!.plateNumber)
        assertEquals("ab 123", settings.row("CMD_GET_PLATE_NUMBER").text(AppResources.Id.tv_setting_value))
    }

    @Test
    fun watermarkTextAndStationWifi_setOnTheCamera() {
        val settings = openSettings("A229P")
        settings.typeInto("CMD_WATERMARK_CUSTOM", SetWatermarkCustomTxtAct::class.java, AppResources.Id.et_custom_txt_content, "My car")
        // The same change as the plate: My car reaches the camera as MY*CAR.
        assertEquals("MY*CAR", camera!!.customText)

        settings.row("CMD_WIFI_SET_STA_SSID_PASSWORD").performClick()
        // Built from the plain started intent, with no parcel and no result passed back; only the
        // camera's value is checked.
        val station = Robolectric.buildActivity(SetStaWiFiInfoAct::class.java, startedFrom(settings)).setup().get()
        until("station loaded") { station.findViewById<TextView>(AppResources.Id.tv_input_text_count).text.isNotEmpty() }
        station.findViewById<TextView>(AppResources.Id.et_ssid_content).text = "Home"
        station.findViewById<TextView>(AppResources.Id.et_password_content).text = "pass1234"
        station.findViewById<View>(AppResources.Id.btn_positive).performClick()
        until("station saved") { station.isFinishing }
        // The camera stores the station network as the SSID and the password joined by a colon.
        assertEquals("Home:pass1234", camera!!.station)
        // the next visit shows the network the camera was given
        val again = Robolectric.buildActivity(SetStaWiFiInfoAct::class.java).setup().get()
        until("station shown again") { again.findViewById<TextView>(AppResources.Id.et_ssid_content).text.toString() == "Home" }
    }

    @Test
    fun wifiPasswordNeedsEightCharactersTwice() {
        val settings = openSettings("A229P")
        settings.row("CMD_WIFI_SET_PASSWORD").performClick()
        val act = Robolectric.buildActivity(SetWiFiPasswordAct::class.java, startedFrom(settings)).setup().get()
        val new = act.findViewById<TextView>(AppResources.Id.et_password_content)
        val again = act.findViewById<TextView>(AppResources.Id.et_password_content_confirm)
        val fail = act.findViewById<TextView>(AppResources.Id.tv_input_fail_content)
        val save = act.findViewById<View>(AppResources.Id.btn_positive)
        // Seven characters in both fields show the failure line and keep save disabled.
        new.text = "1234567"
        again.text = "1234567"
        assertEquals(View.VISIBLE, fail.visibility)
        assertFalse(save.isEnabled)
        // the password sent is trimmed, so a trailing space does not make it eight
        new.text = "1234567 "
        again.text = "1234567 "
        assertFalse(save.isEnabled)
        new.text = "12345678"
        again.text = "12345679"
        // Two eight-character passwords that differ show the mismatch message instead.
        assertEquals("The two passwords differ", fail.text.toString())
        assertFalse(save.isEnabled)
        again.text = "12345678"
        assertTrue(save.isEnabled)
        save.performClick()
        // Checked on the camera through until, since the save reaches it asynchronously.
        until("password set") { camera!!.passphrase == "12345678" }
    }

    @Test
    fun formatAndResetAskFirst_thenTheCardIsEmptyAndTheCameraBackToItsDefaults() {
        val settings = openSettings("A229P")
        settings.row("CMD_FORMAT_SD_CARD").performClick()
        val prompt = settings.dialog("format_sdcard_dialog_tag")
        assertEquals("Format SD Card", prompt.findViewById<TextView>(AppResources.Id.tv_alert_title).text.toString())
        // The video link wrote is still on the card while the prompt is open.
        assertTrue(File(folder.root, "sd/MOVIE/F_20261201_101500.MP4").exists())
        prompt.findViewById<View>(AppResources.Id.btn_positive).performClick()
        // Formatting removes the MOVIE folder itself, not only its files.
        until("card formatted") { !File(folder.root, "sd/MOVIE").exists() }

        // Loop recording is moved off its default first, so the check after the reset shows a real
        // return to 0.
        send(DeviceControlFactory.getControl(NetDelegate.Builder(CameraHost.baseUrl, RuntimeEnvironment.getApplication()))
            .updateSetting("CMD_SET_LOOP_REC", "2", true))
        settings.row("CMD_RESET_FACTORY").performClick()
        settings.dialog("reset_factory_dialog_tag").findViewById<View>(AppResources.Id.btn_positive).performClick()
        // the camera restarts: the app goes back to the main screen, disconnected
        until("the main screen") { shadowOf(settings).peekNextStartedActivity()?.getBooleanExtra(BaseActivity.DISCONNECT_ACTION, false) == true }
        assertEquals("0", camera!!.getSetting("CMD_SET_LOOP_REC"))
    }

    @Test
    fun backupOfTheCardToTheSsdRunsToItsEnd() {
        // The A329 list has the CMD_SSD_MANAGER row, which leads through two levels of
        // SetChildManagerAct to the backup options.
        val settings = openSettings("A329")
        // apply clicks the row and then passes the activity on, so startedFrom reads the intent
        // started by that click.
        val request = startedFrom(settings.apply { row("CMD_SSD_MANAGER").performClick() })
        val ssd = open(SetChildManagerAct::class.java, request.parceled())
        val backup = open(SetChildManagerAct::class.java, startedFrom(ssd.apply { row("CMD_BAK_SDCARD_TO_SSD").performClick() }).parceled())
        fun pickAll() = backup.findViewById<RecyclerView>(AppResources.Id.recycler_setting_list)
            .findViewHolderForAdapterPosition(backup.adapter.getDataList().indexOfFirst { it.itemName == "All" })!!.itemView.performClick()
        pickAll()
        // With no SSD inserted, picking All only toasts the not-inserted hint.
        until("no SSD said") { ShadowToast.getTextOfLatestToast() == backup.getString(AppResources.StringRes.setting_ssd_not_insert_hint) }

        camera!!.setSsdInserted(true)
        pickAll()
        // the progress dialog says when the camera reports the backup done, and closes
        until("the backup's end") { ShadowToast.getTextOfLatestToast() == backup.getString(AppResources.StringRes.setting_file_deal_with_success) }
        // Once the success toast shows, the progress dialog's fragment has been removed.
        assertEquals(null, backup.supportFragmentManager.findFragmentByTag("file_deal_manager_progress_dialog"))
    }

    @Test
    fun voiceCommandsAreTheCameraPhrases_freeSpaceShowsAsASize() {
        val settings = openSettings("A139P")
        // Free space is shown as a number with two decimals and a KB, MB or GB unit.
        assertTrue(Regex("\\d+\\.\\d\\d(KB|MB|GB)").matches(settings.row("CMD_DISK_FREE_SPACE").text(AppResources.Id.tv_setting_value)))
        val speech = open(SetAiSpeechAct::class.java, startedFrom(settings.apply { row("CMD_GET_AI_SPEECH_CONTENT").performClick() }).parceled())
        // Compared as a set, so the order and any repeats of the phrases in the list do not
        // matter.
        assertEquals(setOf("Take Photo", "Video Start", "Video Stop", "Turn On Audio", "Turn Off Audio", "Turn On Wi-Fi",
            "Turn Off Wi-Fi", "Lock The Video", "Turn On Screen", "Turn Off Screen", "Show Front Camera", "Show Both Cameras",
            "Show Rear Camera"), speech.adapter.getDataList().map { it.itemVal }.toSet())
    }
}
