/*
 * Runs a device file download in a bound service and relays its events to the remote
 * DownloadCallback clients held in callbackList. A client binds, which also binds the process to
 * the network named in the intent, then calls startDownload. DownloadProgressListener observes the
 * download and DownloadErrorListener receives per-file events, and both reach clients by posting
 * to the main-looper MessageHandler, so broadcasts run on that one thread. downloadTask,
 * statusTask and monitorTask hold the live subscriptions. Stopping through stopAllTasks or
 * onDestroy disposes them and kills the whole process rather than just ending the service.
 */
package com.lornenex.calverel.app.device.service

import app.device.aidl.DownloadCallback
import app.device.aidl.DownloadServiceApi
import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process
import android.os.RemoteCallbackList
import android.util.Log
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.core.utils.NetManagerUtils
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.download.DeviceDownloader
import com.lornenex.calverel.app.device.download.FileDownloadImpl
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import t.LogTree
import t.DebugLog
import java.lang.ref.WeakReference

class FileDownloadService : Service() {
    companion object {
        const val TAG = "FileDownloadService"

        const val ACTION = "android.intent.action.file.download.service"

        /**
         * MessageHandler turns MSG_PROGRESS into onProgress, MSG_ERROR into onFileReceived and
         * MSG_DONE into onMaxReached.
         */
        const val MSG_PROGRESS: Int = 0x11
        const val MSG_ERROR: Int = 0x12
        const val MSG_DONE: Int = 0x13

        /**
         * Tears down network binding, tasks and callbacks, then kills this process. Runs once: a
         * host where killProcess returns (as under Robolectric) does not loop.
         */
        private fun FileDownloadService.shutdownProcess() {
            // While stopAllTasks is still waiting on isDownloading, monitorTask is set and this
            // does nothing, leaving the kill to that observer's onComplete.
            if (monitorTask == null) {
                // Undoes the process network binding made in onBind and drops the NetManagerUtils
                // singleton.
                NetManagerUtils.getInstance(application).unbindProcessFromNetwork()
                NetManagerUtils.resetInstance()
                downloadTask?.dispose()
                statusTask?.dispose()
                downloadTask = null
                statusTask = null
                // kill unregisters every client and makes later register calls on the list return
                // false.
                callbackList.kill()
                Log.d(TAG, "下载服务进程结束" + Process.myPid())
                //杀除进程
                Process.killProcess(Process.myPid())
            }
        }

    }

    /**
     * Non-null while a download subscription is live; startDownload refuses to start another until
     * DownloadProgressListener clears it on error or completion.
     */
    internal var downloadTask: Disposable? = null
    private var statusTask: Disposable? = null
    /**
     * Set while stopAllTasks waits for isDownloading to finish; shutdownProcess checks it before
     * tearing down.
     */
    private var monitorTask: Disposable? = null

    private var handler: MainHandlerHolder.MessageHandler? = null

    /**
     * apply returns the Builder itself, so this lazy value is the configured Builder, tied to
     * downloader for disposal, that FileDownloadImpl receives.
     */
    private val requestBuilder by lazy {
        NetDelegate.Builder(this).apply {
            setLoadErrType(0)
                    .setLoadType(0)
                    .setCompositeDisposable(downloader)
                    .build()
        }
    }

    private val downloader by lazy {
        CompositeDisposable()
    }

    /**
     * 注册的客户端回调
     */
    internal val callbackList by lazy {
        RemoteCallbackList<DownloadCallback>()
    }

    private val manager: DeviceDownloader by lazy {
        FileDownloadImpl(requestBuilder)
    }

    /**
     * One DownloadErrorListener instance is shared by every startDownload call.
     */
    private val listener by lazy {
        DownloadErrorListener(this)
    }

    /**
     * totalCount is the latest count from the download stream, and observeProgress derives the
     * current file number from it. completedCount grows by one on each onDownloadCancel.
     */
    internal var totalCount = 0
    internal var completedCount = 0

    object MainHandlerHolder {
        class MessageHandler(listPresenter: FileDownloadService) : Handler(Looper.getMainLooper()) {

            /**
             * Held weakly so queued messages do not keep a destroyed service alive; once it is
             * collected, messages are dropped.
             */
            private val serviceRef: WeakReference<FileDownloadService> = WeakReference(listPresenter)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val listPresenter = serviceRef.get() ?: return
                when (msg.what) {
                    MSG_PROGRESS -> {
                        val count = listPresenter.callbackList.beginBroadcast()
                        for (i in 0 until count) {
                            // arg1 is the current file number and arg2 the total.
                            listPresenter.callbackList.getBroadcastItem(i).onProgress(msg.arg1, msg.arg2)
                        }
                        listPresenter.callbackList.finishBroadcast()

                    }
                    MSG_ERROR -> {
                        // obj must be a non-null FileInfo, as posted by
                        // DownloadErrorListener.onDownloadStart; anything else fails this cast on
                        // the main thread.
                        val fileInfo = msg.obj as FileInfo
                        val errorCount = listPresenter.callbackList.beginBroadcast()
                        for (i in 0 until errorCount) {
                            listPresenter.callbackList.getBroadcastItem(i).onFileReceived(fileInfo)
                        }
                        listPresenter.callbackList.finishBroadcast()

                    }
                    MSG_DONE -> {
                        val count = listPresenter.callbackList.beginBroadcast()
                        for (i in 0 until count) {
                            // arg1 carries the completed count sent by onDownloadProgress.
                            listPresenter.callbackList.getBroadcastItem(i).onMaxReached(msg.arg1)
                        }
                        listPresenter.callbackList.finishBroadcast()

                    }
                }
            }
        }
    }

    inner class DownloadBinder : DownloadServiceApi.DownloadServiceStub() {
        /**
         * Stopping goes through stopAllTasks, which ends the whole process.
         */
        override fun stopDownload() {
            stopAllTasks()
        }

        override fun cancelDownload() {
            manager.cancelDownload()
        }

        override fun resumeDownload() {
            manager.resumeDownload()
        }

        override fun registerCallback(callback: DownloadCallback?): Boolean {
            return if (callback != null) {
                callbackList.register(callback)
            } else
                false
        }

        override fun startDownload() {
            // downloadTask is set only in the observer's onSubscribe, so a second call while a
            // download runs just logs.
            if (downloadTask == null) {
                manager.download(listener).subscribe(DownloadProgressListener(this@FileDownloadService))
            } else {
                Log.e(TAG, "任务进行中")
            }
        }

        override fun unregisterCallback(callback: DownloadCallback?): Boolean {
            return if (callback != null) {
                callbackList.unregister(callback)
            } else
                false
        }

    }

    internal fun stopAllTasks() {
        // Emitted values are ignored. The process is killed only when isDownloading completes; an
        // error just clears monitorTask and leaves the tasks running.
        manager.isDownloading().subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {
                monitorTask = d
            }

            override fun onNext(t: Boolean) {
            }

            override fun onError(e: Throwable) {
                monitorTask = null
            }

            override fun onComplete() {
                downloadTask?.dispose()
                statusTask?.dispose()
                downloadTask = null
                statusTask = null
                monitorTask = null
                Log.d(TAG, "当前进程id将被结束: " + Process.myPid())
                //杀除进程
                Process.killProcess(Process.myPid())
            }
        })
    }

    override fun onBind(intent: Intent?): IBinder {
        //执行一次绑定应用网络
        if (NetManagerUtils.getInstance(application).bindProcessFromIntent(intent)) {
            Log.d(TAG, "指定网络绑定成功")
        } else {
            Log.e(TAG, "指定网络绑定失败")
        }
        return DownloadBinder()
    }

    override fun onCreate() {
        super.onCreate()
        DebugLog.plant(LogTree())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown runs on a separate thread, off the main thread on which the service is
        // destroyed.
        Thread {
            shutdownProcess()
        }.start()
    }

    internal fun observeProgress() {
        // Each call subscribes again and replaces statusTask; DownloadErrorListener calls this on
        // every onDownloadCancel.
        manager.downloadProgress.subscribe(object : Observer<Int> {
            override fun onSubscribe(d: Disposable) {
                statusTask = d
            }

            override fun onNext(t: Int) {
                if (t == 0) { //下载全部成功才提示
                    getHandler().post {
                        val count = callbackList.beginBroadcast()
                        for (i in 0 until count) {
                            callbackList.getBroadcastItem(i).onComplete()
                        }
                        callbackList.finishBroadcast()
                    }
                } else {
                    val msg = Message()
                    // With totalCount 5, t 5 gives file 1 of 5 and t 3 gives file 3 of 5; t 0 is
                    // handled above as completion.
                    msg.arg1 = totalCount - t + 1
                    msg.arg2 = totalCount
                    msg.what = MSG_PROGRESS
                    getHandler().sendMessage(msg)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {
                statusTask = null
            }
        })
    }

    internal fun getHandler(): Handler {
        // Locks on the class so that download threads calling at the same time share one handler.
        synchronized(FileDownloadService::class.java) {
            if (handler == null) {
                handler = MainHandlerHolder.MessageHandler(this)
            }
            return handler!!
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY
    }

}
