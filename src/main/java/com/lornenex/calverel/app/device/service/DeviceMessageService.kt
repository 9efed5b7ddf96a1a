/*
 * Keeps a device socket session alive in an Android service and relays its results to remote
 * clients registered over AIDL. Binding or a start command schedules a main-thread check 15 s
 * later; while the session runs, the check re-posts itself every HEARTBEAT_INTERVAL, and when it
 * does not, the check calls startHeartbeat. startHeartbeat waits for isReady, announces readiness,
 * starts listening to startSync results and sends a heartbeat through stopSync. Readiness and
 * listener subscriptions live in taskTracker, which a restart or failure clears, while the pending
 * heartbeat is held apart in heartbeatDisposable. Failures reset the session and notify every
 * registered callback through broadcast.
 */
package com.lornenex.calverel.app.device.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Process
import android.os.RemoteCallbackList
import androidx.core.os.HandlerCompat
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.core.utils.Logger
import com.lornenex.calverel.app.core.utils.NetManagerUtils
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import com.lornenex.calverel.app.device.impl.NovateSocketImpl
import app.device.aidl.DeviceSocketCallback
import app.device.aidl.DeviceSocketControl
import calverel.device.CalverelStatusService
import calverel.device.DeviceSocketFactory
import com.lornenex.calverel.app.core.exception.DeviceDisconnectedException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.SocketException
import java.util.concurrent.TimeUnit

class DeviceMessageService : Service() {

    /**
     * Holds the subscription of the latest sendHeartbeat call, kept apart from taskTracker so
     * clearing tasks leaves a pending heartbeat alone; resetHeartbeat disposes it.
     */
    private var heartbeatDisposable: Disposable? = null

    /**
     * Result of the last register call made with a non-null callback; addCallback returns it, so a
     * null callback reports the previous result rather than false.
     */
    private var callbackRegistered = false

    /**
     * Tracks the readiness and listener subscriptions; clear disposes them but keeps the container
     * usable for the next startHeartbeat. It is also handed to the NetDelegate builder.
     */
    private val taskTracker: CompositeDisposable by lazy { CompositeDisposable() }

    private val callbacks: RemoteCallbackList<DeviceSocketCallback> by lazy { RemoteCallbackList() }

    /**
     * The lazy value is the Builder itself, since apply returns its receiver after build() has
     * been called on it.
     */
    private val apiClient: NetDelegate.Builder by lazy {
        NetDelegate.Builder(calverel.device.CameraHost.baseUrl, application).apply {
            setLoadErrType(0).setLoadType(0).setCompositeDisposable(taskTracker).build()
        }
    }

    private val socketSession: CalverelStatusService by lazy {
        DeviceSocketFactory.getSocket(apiClient)
    }

    private val mainHandler: Handler by lazy {
        HandlerCompat.createAsync(Looper.getMainLooper())
    }

    /**
     * While the session runs, the check re-queues itself every HEARTBEAT_INTERVAL; once the
     * session is not running it calls startHeartbeat and stops reposting, so a later scheduleCheck
     * is needed to resume checking.
     */
    private val heartbeatRunnable = object : Runnable {
        override fun run() {
            if (socketSession.isRunning()) {
                mainHandler.postDelayed(this, HEARTBEAT_INTERVAL.toLong())
            } else {
                Logger.error(TAG, "重新运行socket")
                startHeartbeat()
            }
        }
    }

    fun cancelScheduledCheck() {
        mainHandler.removeCallbacks(heartbeatRunnable)
    }

    /**
     * Removing first keeps at most one pending check, so repeated binds or start commands move the
     * check rather than stacking copies.
     */
    fun scheduleCheck(delay: Long = HEARTBEAT_INTERVAL.toLong()) {
        mainHandler.removeCallbacks(heartbeatRunnable)
        mainHandler.postDelayed(heartbeatRunnable, delay)
    }

    override fun onBind(intent: Intent?): IBinder {
        // 指定网络绑定到本进程
        if (NetManagerUtils.getInstance(application).bindProcessFromIntent(intent)) {
            Logger.debug(TAG, "指定网络绑定成功")
        } else {
            Logger.error(TAG, "指定网络绑定失败")
        }
        // On the bind path this runs before any binder call or scheduled check can first read the
        // lazy socketSession.
        DeviceSocketFactory.setSocketClass(NovateSocketImpl::class.java)
        Logger.enable()
        // The first check runs 15 s after binding, then every HEARTBEAT_INTERVAL while the session
        // runs.
        scheduleCheck(15 * 1000L)
        return ServiceBinder()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelScheduledCheck()
        NetManagerUtils.getInstance(application).unbindProcessFromNetwork()
        callbacks.kill()
        taskTracker.clear()
        Logger.debug(TAG, "停止服务，消息接收任务结束")
        stopSelf()
        Process.killProcess(Process.myPid())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        scheduleCheck(15 * 1000L)
        // START_STICKY asks the system to recreate the service after it is killed; each start
        // re-arms the 15 s check.
        return START_STICKY
    }

    /**
     * Each AIDL entry point delegates to one service operation: startStreaming and disconnect
     * reset the session, queryStatus and resumeStreaming restart it, stopStreaming cancels the
     * pending heartbeat and pauseStreaming sends one.
     */
    inner class ServiceBinder : DeviceSocketControl.DeviceSocketControlStub() {

        override fun startStreaming() {
            socketSession.reset()
            Logger.debug(TAG, "Socket 手动断开连接")
        }

        override fun queryStatus() {
            resumeStreaming()
        }

        override fun removeCallback(callback: DeviceSocketCallback?): Boolean {
            callback ?: return false
            return callbacks.unregister(callback)
        }

        override fun stopStreaming() {
            resetHeartbeat()
        }

        override fun addCallback(callback: DeviceSocketCallback?): Boolean {
            callback?.let {
                callbackRegistered = callbacks.register(it)
            }
            return callbackRegistered
        }

        override fun resumeStreaming() {
            Logger.debug(
                TAG,
                "Service已启动，正在执行的任务数量[${taskTracker.size()}]"
            )
            // Disposes the previous readiness and listener subscriptions before startHeartbeat
            // subscribes new ones, so a restart does not leave two listeners broadcasting the same
            // results.
            taskTracker.clear()
            startHeartbeat()
        }

        override fun disconnect() {
            socketSession.reset()
        }

        override fun pauseStreaming() {
            sendHeartbeat()
        }
    }

    private var lastHeartbeatTime = 0L

    /**
     * Sends one heartbeat per call, spaced at least 5000 ms after the last successful one. For
     * example, a last success 3000 ms ago gives a 2000 ms timer; lastHeartbeatTime starts at 0, so
     * the first call sends at once.
     */
    fun sendHeartbeat() {
        val currentTime = System.currentTimeMillis()
        val timeSinceLastHeartbeat = currentTime - lastHeartbeatTime
        // Send at once if the interval has passed, otherwise wait out the rest of it
        (if (timeSinceLastHeartbeat > 5000) {
            // This branch sets no scheduler, so stopSync is subscribed on the calling thread.
            Observable.just(0L)
        } else {
            // observeOn moves the timer's emission to the main thread, where flatMap subscribes to
            // stopSync.
            Observable.timer(5000 - timeSinceLastHeartbeat, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
        }).flatMap {
            socketSession.stopSync()
        }.subscribe(object : Observer<CalverelResultInfo> {
            override fun onSubscribe(value: Disposable) {
                heartbeatDisposable = value
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                // A disconnect reports onDisconnected; any other error resets the session through
                // broadcastFailure.
                if (e is DeviceDisconnectedException) {
                    broadcastStop()
                } else {
                    broadcastFailure()
                }
            }

            override fun onComplete() {
                Logger.error(TAG, "发送心跳包的任务执行完毕")
            }

            override fun onNext(t: CalverelResultInfo) {
                // Only a successful reply moves the timestamp, so failed heartbeats do not delay
                // the next one.
                lastHeartbeatTime = System.currentTimeMillis()
                Logger.debug(TAG, "心跳发送成功[${t}]")
            }
        })
    }

    /**
     * Cancels a pending heartbeat. If 5000 ms or more have passed since the last one, the
     * timestamp moves to now so the next sendHeartbeat waits a full interval; a last success 7000
     * ms ago gives a 5000 ms wait, while one 2000 ms ago keeps the 3000 ms remainder.
     */
    fun resetHeartbeat() {
        heartbeatDisposable?.dispose()
        heartbeatDisposable = null
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastHeartbeatTime >= 5000) {
            lastHeartbeatTime = currentTime
        }
    }

    /**
     * Tears down the session and listeners, then tells clients the device disconnected.
     */
    fun broadcastStop() {
        socketSession.reset()
        taskTracker.clear()
        broadcast { it.onDisconnected() }
    }

    /**
     * Calls [action] on every registered callback. A callback that throws (a dead client) is
     * skipped, so the others still hear and finishBroadcast still runs: RemoteCallbackList allows
     * one broadcast at a time, so finishBroadcast must run before the next beginBroadcast.
     */
    private fun broadcast(action: (DeviceSocketCallback) -> Unit) {
        val count = callbacks.beginBroadcast()
        for (i in 0 until count) {
            try {
                action(callbacks.getBroadcastItem(i))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        callbacks.finishBroadcast()
    }

    /**
     * Same teardown as broadcastStop but notifies onConnected; the try keeps exceptions from reset
     * or clear out of the Rx onError paths that call it.
     */
    fun broadcastFailure() {
        try {
            socketSession.reset()
            taskTracker.clear()
            broadcast { it.onConnected() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun listenSocketMessages() {
        // map runs the broadcast for each startSync result and yields Unit, so onNext has nothing
        // left to do.
        socketSession.startSync().map { result ->
            broadcast { it.onResult(result) }
        }.subscribe(object : Observer<Unit> {
            override fun onSubscribe(value: Disposable) {
                taskTracker.add(value)
            }

            override fun onError(e: Throwable) {
                // The suppressed exception only tags the printed trace with where the error arose.
                e.addSuppressed(SocketException("socket接收消息时，出现了异常"))
                e.printStackTrace()
                broadcastFailure()
            }

            override fun onComplete() {
                Logger.debug(TAG, "Socket接收消息，任务执行完毕")
            }

            override fun onNext(unit: Unit) {

            }
        })
    }

    fun startHeartbeat() {
        // The readiness subscription goes into taskTracker so resumeStreaming or a failure can
        // cancel it.
        socketSession.isReady().subscribe(object : Observer<Boolean> {

            override fun onSubscribe(value: Disposable) {
                taskTracker.add(value)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                broadcastFailure()
            }

            // Runs for every emitted value, since the Boolean itself is not checked. Clients first
            // get a result whose cmd is "200", then listening and the first heartbeat start.
            override fun onNext(t: Boolean) {
                val info = CalverelResultInfo().apply {
                    setCmd("200")
                }
                // Finished before listenSocketMessages, whose own broadcasts would otherwise
                // overlap this one.
                broadcast { it.onResult(info) }
                listenSocketMessages()
                sendHeartbeat()
            }

            override fun onComplete() {}
        })

    }

    companion object {
        const val TAG = "DeviceMessageService"
        /**
         * Check repost period in milliseconds; sendHeartbeat's 5000 ms spacing uses the same value
         * as a literal.
         */
        const val HEARTBEAT_INTERVAL = 5 * 1000
    }
}
