/*
 * Opens the photo and video players under Robolectric on camera and phone media, using real files
 * made by the ffmpeg command-line tool. cameraAndPhone creates both stores, links the camera and
 * lists their folders through the FileRepository the way the album screens do. Each test then
 * opens a player with a tab and a file from that listing. open records every ActivityController,
 * and After closes them, releases the shared YQVideoManager player and stops the camera, so no
 * playback carries over into the next test. runUntil advances the looper while it waits, which
 * playback progress and completion need.
 */
package com.quasalor.calverel.player

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import app.resources.AppResources
import calverel.device.CameraHost
import calverel.device.DeviceControlFactory
import calverel.device.FileManagerFactory
import calverel.device.FileRepository
import camera.StandInCamera
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.FolderInfo
import com.lornenex.calverel.bean.VideoParseStateInfo.ParseState
import com.lornenex.calverel.db.VideoParseDatabase
import com.lornenex.calverel.map.MapFactory
import com.lornenex.calverel.map.NoMapManager
import com.lornenex.video.player.R
import com.lornenex.video.player.YQVideoManager
import com.lornenex.video.player.factory.SystemPlayerManager
import com.lornenex.video.player.view.BaseMediaControl
import com.quasalor.calverel.AndroidHost
import com.quasalor.calverel.ui.preview.PhotoPlayerAct
import com.quasalor.calverel.ui.preview.QuasalorPlayerAct
import com.quasalor.calverel.widget.PreviewViewPager
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import tv.danmaku.ijk.media.exo.Exo2PlayerManager
import java.io.File
import java.io.IOException
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerJobTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Null until link has run.
     */
    private var camera: StandInCamera? = null

    /** The screens a test opened: the user leaves them after it, so none of their work runs into the next test. */
    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun stop() {
        screens.forEach { it.close() }
        // YQVideoManager.instance() is shared by all tests, so releasing its player here keeps the
        // next test from finding one still set up.
        YQVideoManager.instance().releaseMediaPlayer()
        camera?.stop()
    }

    private fun ffmpeg(vararg args: String) {
        // -v error limits ffmpeg to errors, and -y lets it overwrite an existing file, which a
        // later video call on the same path relies on.
        val p = ProcessBuilder(listOf("ffmpeg", "-v", "error", "-y") + args).redirectErrorStream(true).start()
        // The output is read in full before waitFor, so a full pipe cannot stall the process;
        // check then shows that output if ffmpeg exits non-zero.
        val out = p.inputStream.readBytes()
        check(p.waitFor() == 0) { String(out) }
    }

    /** A real two-second MP4; each of [gps] is a subtitle cue of it, so the file carries the sentences. */
    private fun video(file: File, vararg gps: String) = file.apply {
        parentFile!!.mkdirs()
        // Cue i starts at i*100 ms and lasts 50 ms: the first runs 00:00:00,000 --> 00:00:00,050,
        // the second 00:00:00,100 --> 00:00:00,150, each with one sentence as its text.
        val cues = gps.mapIndexed { i, sentence -> "${i + 1}\n00:00:00,${i}00 --> 00:00:00,${i}50\n$sentence\n" }
        // Without sentences there is no subtitle input; otherwise gps.srt in the temporary root is
        // written, overwritten by each call, and muxed as a mov_text stream.
        val subtitles = if (gps.isEmpty()) emptyArray() else
            arrayOf("-i", File(folder.root, "gps.srt").apply { writeText(cues.joinToString("\n")) }.path, "-c:s", "mov_text")
        // A 160x120 test pattern at 10 frames per second for 2 seconds, encoded with the mpeg4
        // codec.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=2", *subtitles, "-c:v", "mpeg4", path)
    }

    private fun photo(file: File, color: String) = file.apply {
        parentFile!!.mkdirs()
        // A single 64x48 frame of one colour; the different colours give each photo different
        // content.
        ffmpeg("-f", "lavfi", "-i", "color=c=$color:size=64x48", "-frames:v", "1", path)
    }

    /** Runs the phone's main looper, its clock going with the wall clock, until [done]. */
    private fun runUntil(seconds: Long = 20, done: () -> Boolean) = AndroidHost.until({ "state" }, seconds, AndroidHost.idleFor(10), done)

    /** The phone decodes the file at [path] as a video of [ms] milliseconds. */
    private fun phonePlays(path: String, ms: Int = 2000) {
        // Registers a MediaInfo with this duration and a preparation delay of 0 for the path, so
        // Robolectric's shadow MediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(ms, 0))
    }

    private fun <A : android.app.Activity> open(type: Class<A>, folder: FolderInfo, file: FileInfo): ActivityController<A> {
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
            .putExtra("folder_info", folder)
            .putExtra("file_info", file)
        if (type == QuasalorPlayerAct::class.java) {
            // is_remote is set only for the video player, and is true when the file's source is
            // "device".
            intent.putExtra("is_remote", file.source == "device")
        }
        // setup drives the activity from create through resume, and the controller is kept so that
        // After closes it.
        return Robolectric.buildActivity(type, intent).setup().also { screens += it }
    }

    /** The folders and files as the album screens list them: folder -> tab -> its files. */
    private fun listed(files: FileRepository, parent: FolderInfo): Map<FolderInfo, List<FileInfo>> =
        AndroidHost.await(files.deleteFolder(parent).concatMap { files.getSubFolders(parent) })
            .flatMap { AndroidHost.await(files.getParentFolders(it)) }
            .associateWith { tab -> AndroidHost.await(files.getFiles(tab)).filter { it.viewType == 2 } }

    private fun link(sd: File): NetDelegate.Builder {
        AndroidHost.startProviders()
        camera = AndroidHost.linkCamera(sd, "A229P")
        val builder = NetDelegate.Builder(CameraHost.baseUrl, RuntimeEnvironment.getApplication())
        // The connect is awaited before any file request is made.
        AndroidHost.await(DeviceControlFactory.getControl(builder).connect())
        return builder
    }

    private class Album(val tab: FolderInfo, val files: List<FileInfo>) {
        /**
         * first throws NoSuchElementException when the name is not in this tab.
         */
        fun file(name: String) = files.first { it.name == name }
    }

    /** The camera's card and the phone's album, listed as the album screens list them. */
    private fun cameraAndPhone(phoneFiles: (File) -> Unit = {}): Pair<Map<String, Album>, Map<String, Album>> {
        val sd = folder.newFolder("sd")
        // The card gets two photos and one video, and the phone's CALVEREL tree below gets two
        // photos and one video of its own.
        photo(File(sd, "PHOTO/F_20261201_101800.JPG"), "red")
        photo(File(sd, "PHOTO/F_20261201_101900.JPG"), "blue")
        video(File(sd, "MOVIE/F_20261201_101500.MP4"))
        val builder = link(sd)
        val phone = File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "CALVEREL")
        photo(File(phone, "IMAGE/Photo/front/F_20261202_080000.JPG"), "green")
        photo(File(phone, "IMAGE/Photo/front/F_20261202_080100.JPG"), "yellow")
        video(File(phone, "VIDEO/Normal/front/F_20261202_090000.MP4"))
        // phoneFiles runs before the listing, so the files it adds appear in the phone album.
        phoneFiles(phone)
        val files = FileManagerFactory.getFileManager(builder)
        // The first remote folder the control reports is used as the card's parent.
        val card = AndroidHost.await(DeviceControlFactory.getControl(builder).getRemoteFolderInfo()
            .concatMap { files.getRemoteFolders(it) }).first()
        // listed awaits deleteFolder(parent) and then getSubFolders, expands each sub-folder into
        // its tabs with getParentFolders and keeps each tab's rows of viewType 2. byName maps each
        // file name to an Album of its tab, and a name found in several tabs keeps the last tab,
        // since toMap keeps the last value per key.
        fun byName(parent: FolderInfo) = listed(files, parent).flatMap { (tab, list) -> list.map { it.name!! to Album(tab, list) } }.toMap()
        // the phone's album first: listing it rewrites the whole file table, the card's listing keeps the phone's files
        val phoneAlbum = byName(FolderInfo(id = 1))
        // The card's map comes first in the pair and the phone's second.
        return byName(card) to phoneAlbum
    }

    private fun <A : android.app.Activity> click(act: A, id: Int) {
        // performClick returns true only when a click listener ran, so the assertion fails on a
        // view that has none.
        assertTrue(act.findViewById<View>(id).performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(act: android.app.Activity, id: Int) = act.findViewById<TextView>(id).text.toString()

    /**
     * The shown photo comes from the first resumed fragment that has a view, not from a pager
     * index.
     */
    private fun shownPhoto(act: PhotoPlayerAct): ImageViewTouch =
        act.supportFragmentManager.fragments.first { it.isResumed && it.view != null }
            .requireView().findViewById(AppResources.Id.image_photo_view)

    private fun state(act: QuasalorPlayerAct) = act.findViewById<BaseMediaControl>(AppResources.Id.quasalor_video_view).getCurrentState()

    /** The phone turns the screen as the activity asked. */
    private fun turn(controller: ActivityController<QuasalorPlayerAct>, land: Boolean) {
        // Setting the qualifiers changes the configuration, and configurationChange passes it to
        // the activity.
        RuntimeEnvironment.setQualifiers(if (land) "+land" else "+port")
        controller.configurationChange()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun photosShowAndSwipeAndVideosPlayPauseSeekAndTurn() {
        val (camera, phone) = cameraAndPhone()

        // a camera photo, then swipe to the next one
        val cameraPhotos = camera.getValue("F_20261201_101900.JPG")
        val photos = open(PhotoPlayerAct::class.java, cameraPhotos.tab, cameraPhotos.file("F_20261201_101900.JPG")).get()
        // Opened at 101900, the index reads 1/2, so that photo comes first; moving to item 1 shows
        // 101800 at 2/2.
        runUntil { text(photos, AppResources.Id.tv_file_index) == "1/2" && shownPhoto(photos).drawable != null }
        assertEquals("F_20261201_101900.JPG", text(photos, AppResources.Id.title))
        photos.findViewById<PreviewViewPager>(AppResources.Id.view_pager_photo_preview).currentItem = 1
        runUntil { text(photos, AppResources.Id.tv_file_index) == "2/2" && shownPhoto(photos).drawable != null }
        assertEquals("F_20261201_101800.JPG", text(photos, AppResources.Id.title))
        // Camera photos show a download button.
        assertTrue(photos.findViewById<View>(AppResources.Id.btn_file_download).isShown)

        // a phone photo
        val phonePhotos = phone.getValue("F_20261202_080000.JPG")
        val local = open(PhotoPlayerAct::class.java, phonePhotos.tab, phonePhotos.file("F_20261202_080000.JPG")).get()
        // The 080000 phone photo shows at 2/2, behind 080100.
        runUntil { text(local, AppResources.Id.tv_file_index) == "2/2" && shownPhoto(local).drawable != null }
        // Phone photos have an enabled sync button.
        assertTrue(local.findViewById<View>(AppResources.Id.btn_file_sync).isEnabled)

        // the camera's video: play, pause, seek, full screen and back, to its end
        val movie = camera.getValue("F_20261201_101500.MP4")
        val controller = open(QuasalorPlayerAct::class.java, movie.tab, movie.file("F_20261201_101500.MP4"))
        val player = controller.get()
        val manager = YQVideoManager.instance()
        // A position past 300 ms shows that playback moved on, not just that the state changed.
        runUntil { state(player) == BaseMediaControl.CURRENT_STATE_PLAYING && manager.currentPosition > 300 }
        // "00:02" is the two-second clip's length.
        assertEquals("00:02", text(player, AppResources.Id.total))
        click(player, AppResources.Id.start)
        assertEquals(BaseMediaControl.CURRENT_STATE_PAUSE, state(player))
        val paused = manager.currentPosition
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // While paused, 500 ms of looper time leaves the position unchanged.
        assertEquals(paused, manager.currentPosition)
        click(player, AppResources.Id.start)
        assertTrue(manager.isPlaying)
        val bar = player.findViewById<SeekBar>(AppResources.Id.progress)
        val view = player.findViewById<BaseMediaControl>(AppResources.Id.quasalor_video_view)
        view.onStartTrackingTouch(bar)
        bar.progress = 75
        view.onStopTrackingTouch(bar)
        // The progress change is wrapped in the touch start and stop calls the control listens to;
        // 75 must seek to 1500 ms or later of the 2000 ms clip.
        assertTrue(manager.currentPosition >= 1500)

        click(player, AppResources.Id.fullscreen)
        // The fullscreen button only requests landscape, and turn makes the phone follow.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.requestedOrientation)
        turn(controller, land = true)
        assertTrue(view.currentIsFullScreen())
        assertTrue(player.findViewById<View>(AppResources.Id.btn_file_action).isShown)
        player.onBackPressedDispatcher.onBackPressed()
        // Back leaves full screen and releases the orientation instead of finishing the screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, player.requestedOrientation)
        turn(controller, land = false)
        assertFalse(view.currentIsFullScreen())
        assertFalse(player.isFinishing)
        runUntil { state(player) == BaseMediaControl.CURRENT_STATE_AUTO_COMPLETE }
        // This player is torn down before the next one opens.
        controller.pause().stop().destroy()

        // a phone video, to its end
        val phoneMovie = phone.getValue("F_20261202_090000.MP4")
        // Once registered, the phone file can be prepared by Android's player, which the check
        // below expects as the engine.
        phonePlays(phoneMovie.file("F_20261202_090000.MP4").localPath!!)
        val localPlayer = open(QuasalorPlayerAct::class.java, phoneMovie.tab, phoneMovie.file("F_20261202_090000.MP4")).get()
        runUntil { state(localPlayer) == BaseMediaControl.CURRENT_STATE_PLAYING }
        assertTrue(manager.player is SystemPlayerManager)
        runUntil { state(localPlayer) == BaseMediaControl.CURRENT_STATE_AUTO_COMPLETE }
    }

    /** Taps delete and the confirm dialog's positive button (before its window is laid out). */
    private fun deleteAndConfirm(act: androidx.fragment.app.FragmentActivity) {
        assertTrue(act.findViewById<View>(AppResources.Id.btn_file_delete).performClick())
        // executePendingTransactions adds the dialog fragment now, so it can be found by tag; the
        // second call runs whatever transactions the confirm queued.
        act.supportFragmentManager.executePendingTransactions()
        val dialog = act.supportFragmentManager.findFragmentByTag("delete_file_dialog_tag") as androidx.fragment.app.DialogFragment
        assertTrue(dialog.requireDialog().findViewById<View>(AppResources.Id.btn_positive).performClick())
        act.supportFragmentManager.executePendingTransactions()
    }

    @Test
    fun deleteFromThePhotoPlayer() {
        // a camera photo: gone from the card; the pager shows the other one
        val camera = cameraAndPhone().first
        val cameraPhotos = camera.getValue("F_20261201_101900.JPG")
        val photos = open(PhotoPlayerAct::class.java, cameraPhotos.tab, cameraPhotos.file("F_20261201_101900.JPG")).get()
        runUntil { text(photos, AppResources.Id.tv_file_index) == "1/2" }
        deleteAndConfirm(photos)
        // The index drops from 1/2 to 1/1 once the card loses the file.
        runUntil { text(photos, AppResources.Id.tv_file_index) == "1/1" }
        assertFalse(File(folder.root, "sd/PHOTO/F_20261201_101900.JPG").exists())
        assertEquals("F_20261201_101800.JPG", text(photos, AppResources.Id.title))
    }

    @Test
    fun deleteFromTheVideoPlayer() {
        // the card's only video: gone from the card; the player says so, closes and tells the list
        val movie = cameraAndPhone().first.getValue("F_20261201_101500.MP4")
        val player = open(QuasalorPlayerAct::class.java, movie.tab, movie.file("F_20261201_101500.MP4")).get()
        runUntil { state(player) == BaseMediaControl.CURRENT_STATE_PLAYING }
        deleteAndConfirm(player)
        runUntil { player.isFinishing }
        assertFalse(File(folder.root, "sd/MOVIE/F_20261201_101500.MP4").exists())
        assertEquals(player.getString(AppResources.StringRes.file_delete_success), ShadowToast.getTextOfLatestToast())
        // The player ends with result code 16 and the deleted FileInfo list under
        // extra_data_deleted.
        assertEquals(16, shadowOf(player).resultCode)
        assertEquals(listOf("F_20261201_101500.MP4"), shadowOf(player).resultIntent
            .getParcelableArrayListExtra("extra_data_deleted", FileInfo::class.java)!!.map { it.name })
    }

    @Test
    fun anEngineThatCannotOpenTheVideoHandsOnToTheNextAndTheLastShowsTheError() {
        val phone = cameraAndPhone().second.getValue("F_20261202_090000.MP4")
        val movie = phone.file("F_20261202_090000.MP4")
        // The shadow MediaPlayer throws this IOException for that source, so Android's player
        // fails; playback still reaches PLAYING, and the check below expects the Exo engine.
        ShadowMediaPlayer.addException(DataSource.toDataSource(movie.localPath), IOException("no decoder for this file"))
        val controller = open(QuasalorPlayerAct::class.java, phone.tab, movie)
        runUntil { state(controller.get()) == BaseMediaControl.CURRENT_STATE_PLAYING }
        assertTrue(YQVideoManager.instance().player is Exo2PlayerManager)
        controller.pause().stop().destroy()

        // a file that is gone: Android's player, then the Exo and the ijk engine fail; the error shows
        File(movie.localPath!!).delete()
        val broken = open(QuasalorPlayerAct::class.java, phone.tab, movie).get()
        runUntil { state(broken) == BaseMediaControl.CURRENT_STATE_ERROR }
        // The start button shows the player library's error selector as its background.
        assertEquals(R.drawable.video_click_error_selector,
            shadowOf(broken.findViewById<View>(AppResources.Id.start).background).createdFromResId)
    }

    @Test
    fun aPhoneVideosGpsTrackIsParsedOnceAndGoesWithTheVideo() {
        val front = "VIDEO/Normal/front"
        val album = cameraAndPhone {
            // 070000 carries three sentences: one with status V and no position, a GPRMC fix north
            // and east, and a GNRMC fix south and west. 071000 carries a single V sentence.
            video(File(it, "$front/F_20261203_070000.MP4"), "\$GPRMC,075959.00,V,,,,,,,021226,,,N*7A",
                "\$GPRMC,080000.00,A,3114.5000,N,12128.2000,E,20.5,90.0,021226,,,A*6C",
                "\$GNRMC,080001.00,A,3114.6000,S,12128.3000,W,21.0,91.5,021226,,,A*6C")
            video(File(it, "$front/F_20261203_071000.MP4"), "\$GPRMC,071000.00,V,,,,,,,031226,,,N*7B")
        }.second.getValue("F_20261203_070000.MP4")
        val records = VideoParseDatabase.getInstance().videoParseStateDao()
        val points = VideoParseDatabase.getInstance().videoTrackDao()
        // Each point becomes status, nsind and ewind run together, latitude and longitude to four
        // places, and speed and angle to one, for example "A NE 31.2417 121.4700 20.5 90.0".
        fun shown(list: List<com.lornenex.calverel.bean.VideoTrackInfo>) =
            list.map { "%s %s%s %.4f %.4f %.1f %.1f".format(it.status, it.nsind, it.ewind, it.latitude, it.longitude, it.speed, it.angle) }
        // The map manager for this base URL is cast to NoMapManager, whose mPolyLines hold the
        // track shown with the video.
        fun mapTrack() = shown((MapFactory.getMapManager(NetDelegate.Builder(CameraHost.baseUrl, RuntimeEnvironment.getApplication())) as NoMapManager).mPolyLines)
        // Registers every file of the tab with Android's player, including 090000 from
        // cameraAndPhone.
        album.files.forEach { phonePlays(it.localPath!!) }
        fun play(file: FileInfo) = open(QuasalorPlayerAct::class.java, album.tab, file)
            .also { runUntil { state(it.get()) == BaseMediaControl.CURRENT_STATE_PLAYING } }

        // the fixless sentence takes the first fix's place; the track is stored under the video's record
        val movie = album.file("F_20261203_070000.MP4")
        // Positions are in degrees and minutes: 3114.5000 gives 31 + 14.5/60 = 31.2417 and
        // 12128.2000 gives 121 + 28.2/60 = 121.4700. S and W make the third point negative, -(31 +
        // 14.6/60) = -31.2433 and -(121 + 28.3/60) = -121.4717. The V sentence takes the first
        // fix's position, with empty indicators and zero speed and angle.
        val track = listOf("V  31.2417 121.4700 0.0 0.0", "A NE 31.2417 121.4700 20.5 90.0", "A SW -31.2433 -121.4717 21.0 91.5")
        play(movie).pause().stop().destroy()
        // The parse record is found by file name, and its id keys the stored points.
        val record = records.getByName(movie.name)
        assertEquals(ParseState.SUCCESS, record.parseState)
        assertEquals(movie.localPath, record.path)
        assertEquals(track, shown(points.getByVideoId(record.id)))

        // opened again (the file now without its sentences): the stored track, no second parse
        video(File(movie.localPath!!))
        // The file was rewritten without subtitles, so the track that mapTrack returns can only
        // come from the stored points.
        val player = play(movie).get()
        assertEquals(track, mapTrack())

        deleteAndConfirm(player)
        // Once result code 16 is set, the video's record and its points are gone.
        runUntil { shadowOf(player).resultCode == 16 }
        assertNull(records.getByName(movie.name))
        assertTrue(points.getByVideoId(record.id).isEmpty())

        // sentences without a fix: parsed as an error, an empty track; a video without sentences stays unparsed
        val noFix = play(album.file("F_20261203_071000.MP4"))
        // With only a V sentence, 071000 is recorded as ERROR and shows an empty track.
        assertEquals(ParseState.ERROR, records.getByName("F_20261203_071000.MP4").parseState)
        assertEquals(listOf<String>(), mapTrack())
        noFix.pause().stop().destroy()
        play(album.file("F_20261202_090000.MP4"))
        assertEquals(listOf<String>(), mapTrack())
        // 090000 has no subtitle stream, so its record stays NONE and no track shows.
        assertEquals(ParseState.NONE, records.getByName("F_20261202_090000.MP4").parseState)
    }
}
