package com.quasalor.calverel.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.resources.AppResources
import calverel.device.CameraHost
import calverel.device.FileManagerFactory
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.impl.FileManagerImpl
import com.lornenex.video.player.YQVideoManager
import com.quasalor.calverel.AndroidHost
import com.quasalor.calverel.ui.dialog.VideoResolutionSetFrag
import com.quasalor.calverel.ui.preview.QuasalorEditPlayerAct
import com.quasalor.calverel.ui.preview.QuasalorPlayerAct
import com.quasalor.calverel.ui.preview.adapter.VideoEditButtonListAdapter
import com.quasalor.calverel.widget.rangeview.RangeSeekBarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * The edit job: a downloaded video opened from the video player's crop button, trimmed, exported
 * with the app's ffmpeg command line (Debian's ffmpeg behind the stand-in crop library).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [VideoEditJobTest.PhoneMediaRetriever::class])
class VideoEditJobTest {

    /** The phone's media framework reads a video's length, size and pictures; here ffprobe and ffmpeg do. */
    @Implements(MediaMetadataRetriever::class)
    class PhoneMediaRetriever : ShadowMediaMetadataRetriever() {
        private var path = ""

        @Implementation
        override fun setDataSource(path: String) {
            this.path = path
            val probe = probe(File(path))
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, probe.getValue("duration"))
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, probe.getValue("width"))
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, probe.getValue("height"))
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, probe.getValue("bit_rate"))
            super.setDataSource(path)
        }

        @Implementation
        override fun getScaledFrameAtTime(timeUs: Long, option: Int, dstWidth: Int, dstHeight: Int): Bitmap? {
            val png = File.createTempFile("frame", ".png")
            run("ffmpeg", "-y", "-v", "error", "-ss", "%.3f".format(timeUs / 1e6), "-i", path, "-frames:v", "1",
                "-s", "${dstWidth}x$dstHeight", png.path)
            return BitmapFactory.decodeFile(png.path).also { png.delete() }
        }
    }

    companion object {
        fun run(vararg argv: String): String {
            val p = ProcessBuilder(*argv).redirectErrorStream(true).start()
            val out = p.inputStream.bufferedReader().readText()
            check(p.waitFor() == 0) { "${argv.joinToString(" ")}: $out" }
            return out
        }

        /** duration (ms), width, height, bit_rate of a video file. */
        fun probe(video: File): Map<String, String> =
            run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=duration,bit_rate", "-of", "default=nw=1", video.path)
                .lines().filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
                .let { it + ("duration" to (it.getValue("duration").toDouble() * 1000).toLong().toString()) }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The screens a test opened: the user leaves them after it, so none of their work runs into the next test. */
    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun stop() {
        screens.forEach { it.close() }
        YQVideoManager.instance().releaseMediaPlayer()
    }

    private val downloads get() = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "CALVEREL")

    /** A video the download put among the phone's files, [seconds] long, and the player able to play it. */
    private fun downloadedVideo(name: String, seconds: Int, fps: Int = 10): FileInfo {
        val video = File(downloads, "VIDEO/Normal/front/$name").apply { parentFile!!.mkdirs() }
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=$fps",
            "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=8000", "-t", "$seconds",
            "-c:v", "libx264", "-g", "$fps", "-pix_fmt", "yuv420p", "-c:a", "aac", "-f", "mp4", video.path)
        // The folder table, as reading the camera's folders (getRemoteFolders) leaves it.
        AndroidHost.await((files as FileManagerImpl).folderApi.clearFolders())
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path),
            ShadowMediaPlayer.MediaInfo(probe(video).getValue("duration").toInt(), 0))
        return AndroidHost.await(files.getFileByName(video.path))
    }

    private val files get() = FileManagerFactory.getFileManager(NetDelegate.Builder(CameraHost.baseUrl, app))

    private fun phoneFiles(file: FileInfo): List<String> {
        val folder = (files as FileManagerImpl).folderApi.getFolder(file.folderId)
        return AndroidHost.await(files.getFolderFiles(folder)).mapNotNull { it.name }
    }

    /**
     * Runs the main looper until [condition]. With [dueOnly] it runs only a bounded number of due
     * tasks a step: a shown export dialog lays its window out again on every layout pass, so a
     * looper run to idle returns only once the dialog has gone.
     */
    private fun waitUntil(what: String, seconds: Long = 60, dueOnly: Boolean = false, condition: () -> Boolean) =
        AndroidHost.until({ what }, seconds, if (dueOnly) AndroidHost.dueTasks else AndroidHost.idleFor(20), condition)

    private fun intentFor(screen: Class<*>, file: FileInfo) = Intent(app, screen)
        .putExtra("folder_info", (files as FileManagerImpl).folderApi.getFolder(file.folderId)).putExtra("file_info", file)

    /** The video player on a phone video, and what its crop button starts. */
    private fun cropFromPlayer(file: FileInfo): Pair<QuasalorPlayerAct, Intent> {
        val player = Robolectric.buildActivity(QuasalorPlayerAct::class.java,
            intentFor(QuasalorPlayerAct::class.java, file).putExtra("is_remote", false)).setup().also { screens += it }.get()
        waitUntil("the crop button") { player.findViewById<View>(AppResources.Id.btn_file_crop)?.isShown == true }
        player.findViewById<View>(AppResources.Id.btn_file_crop).performClick()
        return player to shadowOf(player).nextStartedActivityForResult.intent
    }

    /** The edit screen as [intent] starts it, its video read. */
    private fun openEditor(intent: Intent): ActivityController<QuasalorEditPlayerAct> {
        val editor = Robolectric.buildActivity(QuasalorEditPlayerAct::class.java, intent).setup().also { screens += it }
        waitUntil("trim controls") {
            editor.get().findViewById<View>(AppResources.Id.ll_video_edit_control).visibility == View.VISIBLE &&
                editor.get().findViewById<RecyclerView>(AppResources.Id.recycler_thumbnail_list).childCount ==
                QuasalorEditPlayerAct.THUMBNAIL_COUNT
        }
        return editor
    }

    /** The user drags the range bar's right thumb left by [fraction] of the bar. */
    private fun dragRightThumb(act: Activity, fraction: Float) {
        val bar = act.findViewById<RangeSeekBarView>(AppResources.Id.range_seek_bar)
        bar.draw(Canvas(Bitmap.createBitmap(bar.width, bar.height, Bitmap.Config.ARGB_8888)))
        val y = bar.height / 2f
        var x = bar.rightHandle.position
        val t = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        x -= 2
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0))
        x -= fraction * (bar.usableWidth - 2 * bar.thumbWidth) - 2
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The resolution button, the dialog's bar dragged near [step] (0 original, 1 720P, 2 1080P), and
     * the dialog left by a tap beside it; the main looper is not run while it is shown (its window
     * lays itself out again on every layout pass).
     */
    private fun chooseResolution(act: QuasalorEditPlayerAct, step: Int) {
        editButton(act, AppResources.Id.btn_video_edit_resolution).performClick()
        act.supportFragmentManager.executePendingTransactions()
        val dialog = act.supportFragmentManager.findFragmentByTag("select_resolution_index") as VideoResolutionSetFrag
        val bar = dialog.requireView().findViewById<SeekBar>(AppResources.Id.seek_bar)
        bar.progress = VideoResolutionSetFrag.RESOLUTION_STEPS[step] - 10 * step.coerceAtMost(1)
        dialog.onStopTrackingTouch(bar)
        assertEquals(VideoResolutionSetFrag.RESOLUTION_STEPS[step], bar.progress)
        dialog.requireDialog().cancel()
        // its window is gone: the dismissal's message reaches the dialog, which calls the screen back
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The edit button of the list's item [id]. */
    private fun editButton(act: Activity, id: Int): TextView {
        val list = act.findViewById<RecyclerView>(AppResources.Id.recycler_video_edit_list)
        val index = (list.adapter as VideoEditButtonListAdapter).data.indexOfFirst { it.itemId == id }
        return list.findViewHolderForAdapterPosition(index)!!.itemView.findViewById(AppResources.Id.btn_video_edit)
    }

    private fun exportDialog(act: QuasalorEditPlayerAct) =
        act.supportFragmentManager.findFragmentByTag("video_edit_progress_dialog") as DialogFragment?

    private fun videosIn(file: FileInfo) = File(file.localPath!!).parentFile!!.list()!!.sorted()

    @Test
    fun trimsADownloadedVideoAndTheShorterFileJoinsThePhonesFiles() {
        AndroidHost.startProviders()
        val source = downloadedVideo("F_20261201_101500.MP4", 10)
        val (player, edit) = cropFromPlayer(source)
        val editor = openEditor(edit)
        val act = editor.get()
        assertEquals("10S", act.findViewById<TextView>(AppResources.Id.tv_video_edit_duration).text.toString())

        dragRightThumb(act, 0.3f)
        assertEquals("7S", act.findViewById<TextView>(AppResources.Id.tv_video_edit_duration).text.toString())
        chooseResolution(act, 1)
        assertEquals(act.getString(AppResources.StringRes.video_edit_resolution_720),
            editButton(act, AppResources.Id.btn_video_edit_resolution).text.toString())
        act.findViewById<View>(AppResources.Id.btn_video_export).performClick()
        waitUntil("end of the export") { exportDialog(act) == null && shadowOf(act).resultCode == Activity.RESULT_OK }

        val exported = File(downloads, "VIDEO/Normal/front").listFiles()!!.single { it.name != source.name }
        assertFalse(exported.name.contains("temp"))
        val (seconds, height) = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
            "stream=duration,height", "-of", "csv=p=0", exported.path).trim().split(',').let { it[1].toDouble() to it[0].toInt() }
        assertEquals(7.0, seconds, 0.5)
        assertEquals(720, height)
        assertTrue(exported.name in phoneFiles(source))

        // back in the player, which tells the file list that a video was edited
        shadowOf(player).receiveResult(edit, shadowOf(act).resultCode, shadowOf(act).resultIntent)
        assertEquals(16, shadowOf(player).resultCode)
        assertTrue(shadowOf(player).resultIntent.getBooleanExtra("extra_video_edit", false))
    }

    @Test
    fun cancelStopsTheExportAndLeavesNoFile() {
        AndroidHost.startProviders()
        val source = downloadedVideo("F_20261201_101600.MP4", 300)
        val act = openEditor(intentFor(QuasalorEditPlayerAct::class.java, source)).get()
        val before = phoneFiles(source)
        chooseResolution(act, 2)
        act.findViewById<View>(AppResources.Id.btn_video_export).performClick()
        waitUntil("the export's first second", dueOnly = true) {
            (exportDialog(act)?.view?.findViewById<ProgressBar>(AppResources.Id.video_edit_progressBar)?.progress ?: 0) > 0
        }
        exportDialog(act)!!.requireView().findViewById<View>(AppResources.Id.btn_cancel).performClick()
        // the whole export takes ffmpeg several times as long
        waitUntil("the dialog to close, ffmpeg to stop and its partial file to go", seconds = 5, dueOnly = true) {
            exportDialog(act) == null && videosIn(source) == listOf(source.name) &&
                ProcessHandle.current().descendants().noneMatch { it.info().command().orElse("").endsWith("ffmpeg") }
        }
        assertNotEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        assertEquals(before, phoneFiles(source))
    }

    @Test
    fun aFailingExportIsReportedAsFailed() {
        AndroidHost.startProviders()
        val source = downloadedVideo("F_20261201_101700.MP4", 10)
        val act = openEditor(intentFor(QuasalorEditPlayerAct::class.java, source)).get()
        dragRightThumb(act, 0.3f)
        val before = phoneFiles(source)
        // The downloaded file got damaged: ffmpeg fails, and the editor says so.
        File(source.localPath!!).writeText("not a video")
        act.findViewById<View>(AppResources.Id.btn_video_export).performClick()
        waitUntil("a message") { exportDialog(act) == null && ShadowToast.getTextOfLatestToast() != null }
        assertEquals(act.getString(AppResources.StringRes.video_edit_fail), ShadowToast.getTextOfLatestToast())
        assertNotEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        assertEquals(before, phoneFiles(source))
    }

    @Test
    fun anExportThatEndsWhileTheAppIsInTheBackgroundStillSavesTheFile() {
        AndroidHost.startProviders()
        val source = downloadedVideo("F_20261201_101800.MP4", 10)
        val editor = openEditor(intentFor(QuasalorEditPlayerAct::class.java, source))
        val act = editor.get()
        dragRightThumb(act, 0.3f)
        act.findViewById<View>(AppResources.Id.btn_video_export).performClick()
        // the user leaves for the home screen while ffmpeg works
        editor.pause().saveInstanceState(Bundle()).stop()
        waitUntil("end of the export", dueOnly = true) { exportDialog(act) == null && shadowOf(act).resultCode == Activity.RESULT_OK }
        assertTrue(videosIn(source).single { it != source.name } in phoneFiles(source))
    }
}
