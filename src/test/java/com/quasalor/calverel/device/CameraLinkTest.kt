package com.quasalor.calverel.device

import calverel.device.CameraHost
import calverel.device.DeviceLogicManager
import com.lornenex.calverel.app.core.exception.CmdStatusException
import com.lornenex.calverel.app.core.exception.DeviceMismatchException
import com.lornenex.calverel.app.device.bean.RecordState
import calverel.device.DeviceControlFactory
import calverel.device.FileManagerFactory
import camera.StandInCamera
import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileInfo
import com.quasalor.calverel.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CameraLinkTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Stays null until link() runs, so stop() uses a safe call.
     */
    private var camera: StandInCamera? = null

    @After
    fun stop() {
        camera?.stop()
    }

    /**
     * TemporaryFolder.newFolder fails on a folder that already exists, so this is called at most
     * once per test.
     */
    private fun card(vararg paths: String): File {
        val sd = folder.newFolder("sd")
        // Each path becomes 1000 zero bytes, with its subfolders created first.
        paths.forEach { File(sd, it).apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(1000)) }
        return sd
    }

    /**
     * cameraModel defaults to model; passing another value makes the camera report a different
     * model than the one linked under.
     */
    private fun link(model: String, sd: File, cameraModel: String = model): NetDelegate.Builder {
        AndroidHost.startProviders()
        camera = AndroidHost.linkCamera(sd, model, cameraModel)
        return NetDelegate.Builder(CameraHost.baseUrl, RuntimeEnvironment.getApplication())
    }

    @Test
    fun connectsToTheCameraAndReadsItsFileList() {
        val builder = link("A229P", card("MOVIE/F_20261201_101500.MP4", "RO/R_20261201_101600.MP4",
            "PARKING/I_20261201_101700.MP4", "PHOTO/F_20261201_101800.JPG"))

        val info = AndroidHost.await(DeviceControlFactory.getControl(builder).connect())
        assertEquals("CARDV-A229P", info.ssid)
        assertEquals("A229P", info.model)
        assertTrue(info.password.isNotEmpty())

        val files = FileManagerFactory.getFileManager(builder)
        val card = AndroidHost.await(DeviceControlFactory.getControl(builder).getRemoteFolderInfo()
            .concatMap { files.getRemoteFolders(it) }).first()
        assertEquals(2L, card.id)
        val folders = AndroidHost.await(files.deleteFolder(card).concatMap { files.getSubFolders(card) })
        // associateBy keeps the last file of a repeated name, so the card's names must differ.
        val all = folders.flatMap { AndroidHost.await(files.getFiles(it)) }.associateBy(FileInfo::name)
        val front = all.getValue("F_20261201_101500.MP4")
        assertEquals("${CameraHost.baseUrl}/MOVIE/F_20261201_101500.MP4", front.absolutePath)
        // The date comes from the name: F_20261201_101500 gives 2026/12/01.
        assertEquals("2026/12/01", front.createDate)
        assertEquals(2021L, front.folderId)
        assertEquals(2033L, all.getValue("R_20261201_101600.MP4").folderId)
        assertEquals(3042L, all.getValue("I_20261201_101700.MP4").folderId)
        assertEquals(2051L, all.getValue("F_20261201_101800.JPG").folderId)
    }

    @Test
    fun theCameraMustBeTheChosenModel() {
        // With "A229" chosen, "A229_V1.0" matches but "A229P_V1.0" does not, so a shared prefix is
        // not enough.
        SharedPreferencesProvider.insertKeyValue(RuntimeEnvironment.getApplication(), "device_model", "A229")
        assertTrue(DeviceLogicManager.isCurrentModelMatch("A229_V1.0"))
        assertFalse(DeviceLogicManager.isCurrentModelMatch("A229P_V1.0"))
        assertFalse(DeviceLogicManager.isCurrentModelMatch("X9_V1.0"))

        // The link is made as A229 while the camera reports A229P, so connect() fails.
        val builder = link("A229", card(), cameraModel = "A229P")
        assertThrows(DeviceMismatchException::class.java) {
            AndroidHost.await(DeviceControlFactory.getControl(builder).connect())
        }
    }

    @Test
    fun aRefusedCommandIsAStatusError() {
        val control = DeviceControlFactory.getControl(link("A229P", card()))
        assertEquals("0", AndroidHost.await(control.setRecordState(RecordState.START)).status)
        // Without a card, the same START command that returned status "0" is refused with status
        // "-11".
        camera!!.setCardInserted(false)
        val error = assertThrows(CmdStatusException::class.java) {
            AndroidHost.await(control.setRecordState(RecordState.START))
        }
        assertEquals("-11", error.status)
    }
}
