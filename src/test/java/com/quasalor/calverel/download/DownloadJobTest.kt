package com.quasalor.calverel.download

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.resources.AppResources
import calverel.device.CameraHost
import calverel.device.DeviceControlFactory
import calverel.device.FileManagerFactory
import calverel.device.FileRepository
import camera.StandInCamera
import com.lornenex.calverel.app.core.file.CacheDirs
import com.lornenex.calverel.app.core.file.Md5FileNameGenerator
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileConfig
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.FolderInfo
import com.quasalor.calverel.AndroidHost
import com.quasalor.calverel.ui.dialog.FileDownloadDialogFrag
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import kotlin.random.Random

/**
 * The user's download job: camera files marked by the file list's download button, the progress
 * dialog that FileListFrag.showLoading opens, the download service it binds, the phone's files.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadJobTest {
    @get:Rule
    val folder = TemporaryFolder()

    private var camera: StandInCamera? = null
    private val app get() = RuntimeEnvironment.getApplication()

    private val front = "MOVIE/F_20261201_101500.MP4"
    private val front2 = "MOVIE/F_20261201_101600.MP4"

    /** Where the app keeps downloads of the camera's normal front videos. */
    private val landing
        get() = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "CALVEREL/" + FileConfig.LOCAL_NORMAL_FRONT_PATH)

    @After
    fun stop() {
        RxJavaPlugins.reset()
        camera?.stop()
    }

    private class Host(val dialog: FileDownloadDialogFrag) {
        var done = 0
        var paused = 0
        var failed = 0
        val percentages = mutableListOf<String>()
        val titles = mutableListOf<String>()
        fun <T : android.view.View> view(id: Int): T = dialog.requireView().findViewById(id)
    }

    /** Camera files on the card, linked, listed by the file layer and marked by its download button. */
    private fun markOnCamera(vararg card: Pair<String, ByteArray>): Pair<FileRepository, List<FileInfo>> {
        val sd = folder.newFolder("sd")
        card.forEach { (path, bytes) -> File(sd, path).apply { parentFile!!.mkdirs() }.writeBytes(bytes) }
        AndroidHost.startProviders()
        camera = AndroidHost.linkCamera(sd, "A229P")
        val builder = NetDelegate.Builder(CameraHost.baseUrl, app)
        AndroidHost.await(DeviceControlFactory.getControl(builder).connect())
        val files = FileManagerFactory.getFileManager(builder)
        val root = AndroidHost.await(DeviceControlFactory.getControl(builder).getRemoteFolderInfo()
            .concatMap { files.getRemoteFolders(it) }).first()
        val listed = AndroidHost.await(files.deleteFolder(root).concatMap { files.getSubFolders(root) })
            .flatMap { AndroidHost.await(files.getFiles(it)) }
        val selected = card.map { (path, _) -> listed.first { it.name == File(path).name } }
        AndroidHost.await(files.deleteFiles(selected.toMutableList(), 2))
        return files to selected
    }

    /** The phone binds the service that the dialog's intent names in the manifest. */
    private fun serviceOnPhone() {
        val intent = Intent("android.intent.action.file.download.service").setPackage(app.packageName)
        val info = app.packageManager.resolveService(intent, 0)!!.serviceInfo
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(info.name) as Class<Service>, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(info.packageName, info.name), service.onBind(intent))
    }

    /** The file list's download: the dialog with the host's three callbacks, as showLoading sets them. */
    private fun openDownloadDialog(): Host {
        serviceOnPhone()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Host(FileDownloadDialogFrag())
        host.dialog.setDownloadCallbacks({ host.done++ }, { host.paused++ }, { host.failed++ })
        host.dialog.showNow(activity.supportFragmentManager, "download_file_dialog_tag")
        host.view<TextView>(AppResources.Id.tv_percentage).addTextChangedListener(recorder(host.percentages))
        host.view<TextView>(AppResources.Id.tv_download_count).addTextChangedListener(recorder(host.titles))
        return host
    }

    private fun recorder(into: MutableList<String>) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            if (into.lastOrNull() != s.toString()) into.add(s.toString())
        }
    }

    /**
     * The main looper's due tasks, a bounded number: the shown dialog sets its window's gravity on
     * every layout pass, which lays the window out again, so the queue never runs dry.
     */
    private fun runDue() = shadowOf(Looper.getMainLooper()).run(AndroidHost.dueTasks)

    private fun until(what: String, condition: () -> Boolean) = AndroidHost.until({ what }, step = AndroidHost.dueTasks, done = condition)

    /** The download waits until the user has answered (the phone's io threads start when [gate] opens). */
    private fun holdDownloads(): CountDownLatch {
        val gate = CountDownLatch(1)
        RxJavaPlugins.setIoSchedulerHandler {
            Schedulers.from { task -> thread(isDaemon = true) { gate.await(); task.run() } }
        }
        return gate
    }

    @Test
    fun downloadsTwoCameraFilesToThePhone() {
        val bytes = Random(8).nextBytes(3_000_000)
        val bytes2 = Random(9).nextBytes(1_200_000)
        val (files, _) = markOnCamera(front to bytes, front2 to bytes2)

        val host = openDownloadDialog()
        until("end of the download") { host.done > 0 && !host.dialog.isAdded }

        assertEquals(0, host.failed)
        assertEquals("Downloading (1/2)", host.titles.first())
        // each file's bar runs to its end: 100 % twice, the second after a new start at 0 %
        assertEquals(2, host.percentages.count { it == "100%" })
        assertEquals("100%", host.percentages.last())
        assertArrayEquals(bytes, File(landing, File(front).name).readBytes())
        assertArrayEquals(bytes2, File(landing, File(front2).name).readBytes())

        // the phone-side folder of the file screens lists them, with the landed files
        val phoneFolder = FolderInfo(1021L, 102L, FileConfig.LOCAL_NORMAL_FRONT_PATH, 1)
        val onPhone = AndroidHost.await(files.getFolderFiles(phoneFolder)).associateBy { it.name }
        assertEquals(setOf(File(front).name, File(front2).name), onPhone.keys)
        assertArrayEquals(bytes, File(onPhone.getValue(File(front).name).localPath!!).readBytes())
        assertEquals(File(landing, File(front2).name).path, onPhone.getValue(File(front2).name).localPath)
    }

    @Test
    fun cancelHoldsTheTransferAndNoGoesOnFromThePartialFileWithRange() {
        val bytes = Random(10).nextBytes(2_000_000)
        val (_, selected) = markOnCamera(front to bytes)
        // an earlier attempt left the first bytes (marked, to see that they are kept) in the cache
        val partial = ByteArray(700_000) { 7 }
        val cache = CacheDirs.getVideoDir(app).apply { mkdirs() }
        File(cache, Md5FileNameGenerator().generateName(selected[0].absolutePath) + ".download").writeBytes(partial)

        val gate = holdDownloads()
        val host = openDownloadDialog()
        runDue()
        host.view<TextView>(AppResources.Id.btn_cancel).performClick()
        assertEquals(1, host.paused)
        gate.countDown()
        val bar = host.view<ProgressBar>(AppResources.Id.download_progressBar)
        until("the transfer's start") { bar.max == 110 }
        assertFalse(File(landing, File(front).name).exists())

        // "no" in the abort prompt
        host.dialog.resumeDownload()
        until("end of the download") { host.done > 0 }
        assertArrayEquals(partial + bytes.copyOfRange(partial.size, bytes.size), File(landing, File(front).name).readBytes())
    }

    @Test
    fun yesInTheAbortPromptStopsTheDownload() {
        val (files, _) = markOnCamera(front to Random(11).nextBytes(500_000), front2 to Random(12).nextBytes(500_000))
        val gate = holdDownloads()
        val host = openDownloadDialog()
        runDue()
        host.view<TextView>(AppResources.Id.btn_cancel).performClick()
        gate.countDown()
        val bar = host.view<ProgressBar>(AppResources.Id.download_progressBar)
        until("the transfer's start") { bar.max == 110 }

        // "yes" in the abort prompt
        host.dialog.cancelDownload()
        until("the dialog to close") { !host.dialog.isAdded }
        until("the files to be unmarked") {
            AndroidHost.await(files.getFolderFiles(FolderInfo(2021L, 202L, FileConfig.LOCAL_NORMAL_FRONT_PATH, 1)))
                .none { it.useAction == 2 }
        }
        assertEquals(0, host.done)
        assertEquals(0, host.failed)
        assertTrue(landing.listFiles().isNullOrEmpty())
    }

    @Test
    fun aFileThePhoneCannotTakeFails() {
        val (files, _) = markOnCamera(front to Random(13).nextBytes(300_000))
        // the phone cannot make the folder the file goes to: a file has its name
        val taken = landing.parentFile!!.parentFile!!.apply { parentFile!!.mkdirs() }
        taken.writeText("not a folder")

        val host = openDownloadDialog()
        until("the failure") { host.failed > 0 && !host.dialog.isAdded }
        assertEquals(0, host.done)
        assertTrue(taken.isFile)
        assertFalse(File(landing, File(front).name).exists())
        // and the phone's file list does not show it
        val phoneFolder = FolderInfo(1021L, 102L, FileConfig.LOCAL_NORMAL_FRONT_PATH, 1)
        assertTrue(AndroidHost.await(files.getFolderFiles(phoneFolder)).isEmpty())
    }
}
