package com.lornenex.calverel.app.core.file

import android.content.Context
import com.lornenex.calverel.app.device.bean.FileConfig
import java.io.File

/**
 * The app's cache folders.
 */
object CacheDirs {
    /** cacheDir/video_download: the downloads in progress and the downloaded copies. */
    @JvmStatic
    fun getVideoDir(context: Context): File = File(context.cacheDir, FileConfig.CACHE_PATH_VIDEO_DOWNLOAD)
}
