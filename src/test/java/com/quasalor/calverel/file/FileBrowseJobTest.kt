/*
 * Drives the album screens under Robolectric, over a linked StandInCamera whose card is a
 * temporary folder and over files in the app's external Downloads directory. The helpers chain in
 * a fixed order: openFolders builds FolderListAct, and openFolder waits for its rows, taps one and
 * builds the FileManagerAct that the tap started. page then waits until that screen's current
 * FileListFrag shows rows. tap, click and onDialog act on views and run the main looper, so the
 * screens' posted work is done before each assertion. Each test sets up its own camera or
 * providers, and the After method stops any camera that was linked.
 */
package com.quasalor.calverel.file

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.resources.AppResources
import camera.StandInCamera
import com.lornenex.calverel.app.device.bean.FileInfo
import com.quasalor.calverel.AndroidHost
import com.quasalor.calverel.ui.MainActivity
import com.quasalor.calverel.ui.dialog.DatePickerActivity
import com.quasalor.calverel.ui.file.FileListFrag
import com.quasalor.calverel.ui.file.FileManagerAct
import com.quasalor.calverel.ui.file.adapter.FileListAdapter
import com.quasalor.calverel.ui.folder.FolderListAct
import com.quasalor.calverel.ui.folder.adapter.FolderListAdapter
import com.quasalor.calverel.ui.preview.QuasalorPlayerAct
import com.quasalor.calverel.widget.calendar.MultiDatePickerView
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
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The album: the camera's folders and files (from the live view's files button), the phone's
 * own files (from the main screen's album button), select, delete, date filter, the date picker screen.
 */
@RunWith(RobolectricTestRunner::class)
class FileBrowseJobTest {
    /**
     * A fresh folder per test, so the card that linkCamera creates never holds files from an
     * earlier test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Stays null in the tests that only use the phone's files or the date picker screen, and stop
     * skips it then.
     */
    private var camera: StandInCamera? = null
    private val app get() = RuntimeEnvironment.getApplication()
    private val today = LocalDate.now()
    /**
     * Twenty days back, so it falls outside the last-7-days filter while today's files stay inside
     * it.
     */
    private val earlier = today.minusDays(20)

    @After
    fun stop() {
        camera?.stop()
    }

    /**
     * Builds names of the form F_yyyyMMdd_101500.MP4: the prefix, the day in BASIC_ISO_DATE form
     * (eight digits with no separators for a LocalDate), the time and the extension.
     */
    private fun name(prefix: String, day: LocalDate, time: String, ext: String) =
        "${prefix}_${day.format(DateTimeFormatter.BASIC_ISO_DATE)}_$time.$ext"

    /** The stand-in camera with three videos (two days, front and rear) and a photo. */
    private fun linkCamera(): File {
        // newFolder fails when the folder already exists, so linkCamera can run only once per
        // test.
        val sd = folder.newFolder("sd")
        // Three MOVIE files (front and rear today, front earlier) and one PHOTO file; the folder
        // list later counts them as 3 and 1.
        listOf("MOVIE/" + name("F", today, "101500", "MP4"), "MOVIE/" + name("R", today, "101500", "MP4"),
            "MOVIE/" + name("F", earlier, "090000", "MP4"), "PHOTO/" + name("F", today, "101800", "JPG")).forEach {
            // Each file holds 1000 zero bytes; these tests only list, open and delete the files
            // and never play them.
            File(sd, it).apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(1000))
        }
        // Providers start before the camera is linked, and every test here that links a camera
        // keeps this order.
        AndroidHost.startProviders()
        camera = AndroidHost.linkCamera(sd, "A229P")
        // Both media read permissions are held by the application for the rest of the test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
        return sd
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // the phone's clock goes on while the test waits (the list shows after delayed posts)
        AndroidHost.until({ what }, 60, AndroidHost.idleFor(10), condition)
        // Once the condition holds, one more idle runs whatever the last step left queued on the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openFolders(intent: Intent): FolderListAct =
        Robolectric.buildActivity(FolderListAct::class.java, intent).setup().get()

    /** Taps the folder row named [name] and opens the file manager it starts. */
    private fun openFolder(folders: FolderListAct, name: String): FileManagerAct {
        val list = folders.findViewById<RecyclerView>(AppResources.Id.recycler_folder_list)
        val adapter = list.adapter as FolderListAdapter
        // Waits for bound child views as well as adapter items, because the view holder lookup
        // below only finds rows that are laid out.
        waitFor("folders") { adapter.itemCount > 0 && list.childCount > 0 }
        // The folder data holds string resource ids as names, so each is resolved with getString
        // before the compare; a name that is not found gives -1 and the non-null assertion below
        // fails.
        val position = adapter.data.indexOfFirst { app.getString(it.name) == name }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Under Robolectric the tap only records the intent, so the file manager is built from
        // that intent by hand after its class name is checked.
        val next = shadowOf(folders).nextStartedActivity
        assertEquals(FileManagerAct::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(FileManagerAct::class.java, next).setup().get()
    }

    private fun page(files: FileManagerAct): FileListFrag {
        // Needs both the fragment's view and a non-empty adapter, because callers read rows right
        // away and an empty list would make every later lookup miss.
        waitFor("file list") { files.getCurrentFragment()?.view != null && adapter(files.getCurrentFragment()!!).itemCount > 0 }
        return files.getCurrentFragment()!!
    }

    private fun adapter(page: FileListFrag) =
        page.requireView().findViewById<RecyclerView>(AppResources.Id.recycler_file_list).adapter as FileListAdapter

    /**
     * Turns the adapter data into comparable strings: rows of viewType 1 become "# " plus their
     * createDate, and all other rows become their file name.
     */
    private fun rows(page: FileListFrag) = adapter(page).data.map { if (it.viewType == 1) "# " + it.createDate else it.name }

    /**
     * id defaults to the thumbnail, which opens a file outside edit mode and selects it inside
     * edit mode.
     */
    private fun tap(page: FileListFrag, file: String, id: Int = AppResources.Id.iv_file_thumbnail) {
        val list = page.requireView().findViewById<RecyclerView>(AppResources.Id.recycler_file_list)
        val position = adapter(page).data.indexOfFirst { it.name == file }
        // Scrolling first binds the row, because findViewHolderForAdapterPosition returns null for
        // a row that is not laid out.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
        // Idling after the click makes the started activity or the changed selection visible to
        // the caller.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(act: android.app.Activity, id: Int) {
        act.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Shows a bottom dialog one main-looper task at a time (under Robolectric its re-layout
     * listener keeps the looper busy while it is shown) and taps [ids] on it.
     */
    private fun onDialog(fragments: androidx.fragment.app.FragmentManager, tag: String, vararg ids: Int) {
        // Polls until the fragment with this tag is a DialogFragment whose dialog is showing,
        // running a single task per step.
        AndroidHost.until({ "dialog $tag" }, step = { runOneTask() }) {
            (fragments.findFragmentByTag(tag) as DialogFragment?)?.dialog?.isShowing == true
        }
        val dialog = (fragments.findFragmentByTag(tag) as DialogFragment).dialog!!
        // The ids are clicked in the order given, so a choice such as a date range is made before
        // the positive button.
        ids.forEach { dialog.findViewById<View>(it).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * bar is the layout holding the delete button in edit mode: the tests pass remote_layout over
     * camera files and local_layout over phone files.
     */
    private fun deleteSelected(files: FileManagerAct, bar: Int) {
        files.findViewById<View>(bar).findViewById<View>(AppResources.Id.btn_file_delete).performClick()
        onDialog(files.supportFragmentManager, "delete_file_dialog_tag", AppResources.Id.btn_positive)
    }

    /**
     * The yyyy/MM/dd form in which the date header rows carry createDate.
     */
    private fun slash(day: LocalDate) = day.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))

    @Test
    fun browsesTheCameraFilesByDateAndDeletesOne() {
        val sd = linkCamera()
        // the live view's files button: no folder given, the camera's folders
        val folders = openFolders(Intent(app, FolderListAct::class.java))
        val list = folders.findViewById<RecyclerView>(AppResources.Id.recycler_folder_list)
        waitFor("sub-folders") { (list.adapter as FolderListAdapter).itemCount > 0 }
        // Opened without a folder, the screen lists the camera card under the parent name "SD
        // card".
        assertEquals("SD card", folders.findViewById<android.widget.TextView>(AppResources.Id.tv_parent_folder_name).text.toString())
        // Maps each folder's resolved name to its description, which holds the file count: 3 MOVIE
        // files and 1 PHOTO file from linkCamera.
        val counts = (list.adapter as FolderListAdapter).data.associate { app.getString(it.name) to it.description }
        assertEquals("3", counts["All videos"])
        assertEquals("1", counts["Photos"])

        val files = openFolder(folders, "All videos")
        val tabs = files.findViewById<com.google.android.material.tabs.TabLayout>(AppResources.Id.tab_layout_folder)
        waitFor("tabs") { tabs.tabCount > 0 }
        assertEquals(listOf("All", "Front", "Rear"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val page = page(files)
        val front = name("F", today, "101500", "MP4")
        // Rows are grouped by day, newest day first, each group under its date header, with
        // today's F file before its R file.
        assertEquals(listOf("# " + slash(today), front, name("R", today, "101500", "MP4"),
            "# " + slash(earlier), name("F", earlier, "090000", "MP4")), rows(page))
        // the visible files' thumbnails come from the camera's thumbnail command
        waitFor("thumbnails") { adapter(page).data.any { it.thumbnailPath == "${it.absolutePath}?custom=1&cmd=4001" } }

        // opening a video hands it to the player
        tap(page, front)
        // A thumbnail tap outside edit mode starts the player, with the FileInfo passed under
        // FILE_INFO_KEY.
        val player = shadowOf(files).nextStartedActivity
        assertEquals(QuasalorPlayerAct::class.java.name, player.component!!.className)
        assertEquals(front, (player.getParcelableExtra(FileListFrag.FILE_INFO_KEY, FileInfo::class.java))!!.name)

        // select one and delete it: gone from the camera and from the list
        click(files, AppResources.Id.btn_edit)
        // With edit mode on, the same thumbnail tap selects the file instead of opening it.
        tap(page, front)
        deleteSelected(files, AppResources.Id.remote_layout)
        // After the row disappears, the card is checked: only the selected file is removed, and
        // the earlier front video stays.
        waitFor("the delete") { adapter(page).data.none { it.name == front } }
        assertFalse(File(sd, "MOVIE/$front").exists())
        assertTrue(File(sd, "MOVIE/" + name("F", earlier, "090000", "MP4")).exists())
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast())
    }

    private fun click(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listsAndDeletesThePhonesOwnFiles() {
        AndroidHost.startProviders()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
        // The phone album reads from the CALVEREL tree under the app's external Downloads
        // directory, with videos under VIDEO/Normal/front.
        val video = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "CALVEREL/VIDEO/Normal/front/" + name("F", today, "101500", "MP4"))
        video.parentFile!!.mkdirs()
        video.writeBytes(ByteArray(1000))
        // the main screen's album button: the phone's own folders
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // btn_album only records an intent, and openFolders builds the folder screen from it.
        click(main, AppResources.Id.btn_album)
        val folders = openFolders(shadowOf(main).nextStartedActivity)
        waitFor("sub-folders") { (folders.findViewById<RecyclerView>(AppResources.Id.recycler_folder_list).adapter as FolderListAdapter).itemCount > 0 }
        assertEquals("Phone album", folders.findViewById<android.widget.TextView>(AppResources.Id.tv_parent_folder_name).text.toString())

        val files = openFolder(folders, "All videos")
        val page = page(files)
        // One header for today and the single video.
        assertEquals(listOf("# " + slash(today), video.name), rows(page))
        click(files, AppResources.Id.btn_edit)
        tap(page, video.name)
        deleteSelected(files, AppResources.Id.local_layout)
        waitFor("the delete") { adapter(page).data.none { it.name == video.name } }
        assertFalse(video.exists())
        // After the only file is deleted its date header goes too, and the adapter keeps a single
        // row of viewType 3.
        assertEquals(listOf(3), adapter(page).data.map { it.viewType })
    }

    @Test
    fun theDateFilterKeepsTheChosenDays() {
        linkCamera()
        val files = openFolder(openFolders(Intent(app, FolderListAct::class.java)), "All videos")
        val page = page(files)
        page.requireView().findViewById<View>(AppResources.Id.btn_date_picker).performClick()
        // The dialog sits in the page's child fragment manager rather than the activity's;
        // last7Days is picked before the confirm.
        onDialog(page.childFragmentManager, "date_picker_filter_dialog", AppResources.Id.last7Days, AppResources.Id.btn_positive)
        // earlier is 20 days back, so its header and file leave the list while today's two videos
        // stay.
        waitFor("the filtered list") { adapter(page).data.none { it.createDate == slash(earlier) } }
        assertEquals(listOf("# " + slash(today), name("F", today, "101500", "MP4"), name("R", today, "101500", "MP4")), rows(page))
    }

    @Test
    fun theDatePickerScreenShowsThePicker() {
        AndroidHost.startProviders()
        val intent = Intent(app, DatePickerActivity::class.java)
        // resolveActivity returns null for an activity that the manifest does not declare, so this
        // checks that an intent can start the screen.
        assertEquals(DatePickerActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val screen = Robolectric.buildActivity(DatePickerActivity::class.java, intent).setup().get()
        val picker = screen.findViewById<View>(AppResources.Id.datePicker)
        // isShown is true only when the view and all its ancestors are visible and attached.
        assertTrue(picker is MultiDatePickerView && picker.isShown)
        assertTrue(picker.findViewById<View>(AppResources.Id.last7Days).isShown)
    }

    @Test
    fun selectAllThenAFailedDeleteKeepsEveryFile() {
        val sd = linkCamera()
        val files = openFolder(openFolders(Intent(app, FolderListAct::class.java)), "All videos")
        val page = page(files)
        click(files, AppResources.Id.btn_edit)
        // one file chosen before select-all is counted once
        tap(page, name("F", today, "101500", "MP4"))
        // A second btn_edit press in edit mode selects every file; the file tapped before is not
        // counted twice, which leaves 3 for the three videos.
        click(files, AppResources.Id.btn_edit)
        assertEquals(3, adapter(page).selectedItems.size)

        // With the card out, the camera refuses the delete.
        camera!!.setCardInserted(false)
        deleteSelected(files, AppResources.Id.remote_layout)
        // Waits for any toast, then runs one more second of looper time, so a toast posted later
        // would replace it before the check.
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals("Delete failed", ShadowToast.getTextOfLatestToast())
        // All three file rows (viewType 2) stay, as do the three files on the card.
        assertEquals(3, adapter(page).data.count { it.viewType == 2 })
        assertEquals(3, File(sd, "MOVIE").list()!!.size)
    }
}
