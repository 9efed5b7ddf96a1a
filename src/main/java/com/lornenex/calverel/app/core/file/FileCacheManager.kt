package com.lornenex.calverel.app.core.file

import android.app.Application
import com.lornenex.calverel.app.device.bean.FileConfig
import java.io.File

/**
 * The app's file cache folders under the cache dir. StartupInit calls init once at start, with
 * createDirs = true to make the folders at once.
 */
object FileCacheManager {
    @JvmStatic
    fun init(application: Application, createDirs: Boolean) {
        if (createDirs) {
            File(application.cacheDir, FileConfig.CACHE_PATH_VIDEO_DOWNLOAD).mkdirs()
        }
    }
}
