package com.lornenex.calverel.app.device.service

import android.os.Message
import android.util.Log
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.download.DownloadListener

class DownloadErrorListener(private val service: FileDownloadService) : DownloadListener {
    override fun onDownloadError(fileInfo: FileInfo?, e: Exception) {
        val tag = "FileDownloadService"
        Log.e(tag, "onDownloadError: ", e)

        // This only starts the stop check; the kill happens later, so the broadcast below still
        // reaches clients.
        service.stopAllTasks()

        // Broadcast on the main thread, as the service's other broadcasts are: a list already in a
        // broadcast there refuses another one from this download thread.
        service.getHandler().post {
            val count = service.callbackList.beginBroadcast()
            for (i in 0 until count) {
                // e.message may be null; fileInfo may be null as well.
                service.callbackList.getBroadcastItem(i).onError(e.message, fileInfo)
            }
            service.callbackList.finishBroadcast()
        }
    }

    override fun onDownloadProgress(completedCount: Int) {
        val msg = Message()
        msg.arg1 = completedCount
        msg.what = FileDownloadService.MSG_DONE
        service.getHandler().sendMessage(msg)
    }

    override fun onDownloadStart(fileInfo: FileInfo?) {
        val msg = Message()
        msg.obj = fileInfo
        // Posted as MSG_ERROR, which the handler broadcasts as onFileReceived.
        msg.what = FileDownloadService.MSG_ERROR
        service.getHandler().sendMessage(msg)
    }

    /**
     * Each call adds one more progress subscription and counts one completed file.
     */
    override fun onDownloadCancel() {
        service.observeProgress()

        service.completedCount = service.completedCount + 1
    }
}
