/*
 * Runs one-time app setup from a ContentProvider's onCreate, which Android calls on the main
 * thread when it creates the provider. onCreate plants a LogTree in DebugLog, configures
 * NetworkFilter with a true flag and a fixed list of presenter classes, and enables Logger. It
 * then starts file-cache setup on a background thread and registers CalverelConnection as the
 * message-manager class. The provider methods serve no data: reads and inserts return null, and
 * delete and update return -1.
 */
package com.quasalor.calverel.config

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.quasalor.calverel.mvp.connect.DeviceConnectInfoPresenter
import com.quasalor.calverel.mvp.file.FileListPresenter
import com.quasalor.calverel.mvp.folder.FolderListPresenter
import com.quasalor.calverel.mvp.live.LivePresenter
import com.quasalor.calverel.mvp.preview.video.VideoPlayerPresenter
import com.quasalor.calverel.mvp.setting.SetChildManagerPresenter
import com.quasalor.calverel.mvp.setting.SetFileManagerPresenter
import com.quasalor.calverel.mvp.setting.SetManagerPresenter
import com.quasalor.calverel.mvp.setting.SetPlateNumberPresenter
import com.quasalor.calverel.mvp.setting.SetWatermarkCustomTxtPresenter
import com.quasalor.calverel.mvp.setting.SetWiFiSsidPresenter
import com.lornenex.calverel.app.core.file.FileCacheManager
import com.lornenex.calverel.app.core.utils.BaseUtils
import com.lornenex.calverel.app.core.utils.Logger
import com.lornenex.calverel.app.core.utils.NetworkFilter
import com.lornenex.calverel.app.device.service.CalverelConnection
import calverel.device.DeviceMsgManagerFactory
import t.DebugLog
import t.LogTree

class StartupInit : ContentProvider() {

    /**
     * The steps run in source order, and only the cache step leaves the calling thread. Returning
     * true reports that the provider was created.
     */
    override fun onCreate(): Boolean {
        initLogging()
        initNetworkFilter()
        initLibraryLogger()
        initCacheAsync()
        initDeviceManager()
        return true
    }

    private fun initLogging() {
        DebugLog.plant(LogTree())
    }

    private fun initNetworkFilter() {
        // The first argument is the true flag, and the rest are the presenter classes handed to
        // the filter, in this order.
        NetworkFilter.configure(
            true,
            DeviceConnectInfoPresenter::class.java,
            LivePresenter::class.java,
            SetManagerPresenter::class.java,
            SetChildManagerPresenter::class.java,
            SetWiFiSsidPresenter::class.java,
            SetPlateNumberPresenter::class.java,
            SetWatermarkCustomTxtPresenter::class.java,
            FolderListPresenter::class.java,
            FileListPresenter::class.java,
            VideoPlayerPresenter::class.java,
            SetFileManagerPresenter::class.java
        )
    }

    private fun initLibraryLogger() {
        Logger.enable()
    }

    /**
     * The cache step runs off the main thread, so onCreate can return before FileCacheManager is
     * ready.
     */
    private fun initCacheAsync() {
        Thread { initUntilSuccess() }.start()
    }

    private fun initDeviceManager() {
        DeviceMsgManagerFactory.setMsgManagerClass(CalverelConnection::class.java)
    }


    companion object {
        /**
         * Calls FileCacheManager.init again straight away each time it throws an Exception, with
         * no delay or attempt limit, and stops after the first call that returns normally. A
         * Throwable that is not an Exception leaves the loop and ends the thread.
         */
        fun initUntilSuccess() {
            while (true) {
                try {
                    FileCacheManager.init(BaseUtils.application, true)
                    break
                } catch (e: Exception) {
                    // Retry
                }
            }
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = -1

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = -1
}
