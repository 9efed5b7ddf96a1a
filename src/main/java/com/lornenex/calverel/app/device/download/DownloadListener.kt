package com.lornenex.calverel.app.device.download

import com.lornenex.calverel.app.device.bean.FileInfo

/**
 * What DeviceDownloader reports while it works (FileDownloadService's DownloadErrorListener).
 */
interface DownloadListener {
    /** The maximum of the per-file progress (10 for a copy from the cache, 110 for a download). */
    fun onDownloadProgress(completedCount: Int)

    /** The progress of the current file (downloadedProgress / strDownloadedProgress). */
    fun onDownloadStart(fileInfo: FileInfo?)

    /** One file is done. */
    fun onDownloadCancel()

    fun onDownloadError(fileInfo: FileInfo?, e: Exception)
}
