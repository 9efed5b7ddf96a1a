/*
 * Observes the download stream that startDownload begins. Each count becomes either a completion
 * broadcast or a progress message on FileDownloadService's main-looper handler.
 */
package com.lornenex.calverel.app.device.service

import android.os.Message
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class DownloadProgressListener(private val service: FileDownloadService) : Observer<Int> {
    override fun onSubscribe(d: Disposable) {
        // Storing the subscription marks a download as running, which makes another startDownload
        // only log.
        service.downloadTask = d
    }

    override fun onNext(t: Int) {
        service.totalCount = t
        if (t == 0) { //下载全部成功才提示
            service.getHandler().post {
                val count = service.callbackList.beginBroadcast()
                for (i in 0 until count) {
                    service.callbackList.getBroadcastItem(i).onComplete()
                }
                service.callbackList.finishBroadcast()
            }
        } else {
            val msg = Message()
            // arg1 is fixed at 1 here; observeProgress later reports the moving file number.
            msg.arg1 = 1
            msg.arg2 = service.totalCount
            msg.what = FileDownloadService.MSG_PROGRESS
            service.getHandler().sendMessage(msg)
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        // Clearing downloadTask on error or completion lets the next startDownload subscribe
        // again.
        service.downloadTask = null
    }

    override fun onComplete() {
        service.downloadTask = null
    }
}
