package com.lornenex.calverel.app.device.service

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Message
import app.device.aidl.DeviceSocketControl
import calverel.device.DeviceLifecycleCallbacks
import com.lornenex.calverel.app.core.utils.Logger
import com.lornenex.calverel.app.core.utils.NetManagerUtils
import com.lornenex.calverel.app.device.bean.DeviceMessageViewModel

/**
 * The device message manager that StartupInit registers with DeviceMsgManagerFactory (built there
 * by reflection with the Application). MyApplication passes it each created and destroyed
 * activity; it keeps them as a stack whose top is the current activity.
 * Once the camera is connected it binds DeviceMessageService, registers a CalverelResultListener
 * through the DeviceSocketControl, and hands the camera's messages to the view model; losing the
 * network is reported as a disconnect.
 */
class CalverelConnection(private val application: Application) : DeviceLifecycleCallbacks {
    private val activityStack = ActivityStackFactory.invoke()
    private val messageViewModel by lazy { DeviceMessageViewModel(application) }
    private val resultListener = CalverelResultListener(this)
    private val serviceConnection = DeviceServiceConnection(this)
    private var deviceControl: DeviceSocketControl? = null
    private var bound = false
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private val messageHandler: Handler by lazy {
        Handler(MainHandlerFactory.invoke().looper) { msg -> handleMessage(msg); true }
    }

    private fun handleMessage(msg: Message) {
        try {
            when (msg.what) {
                // The service is bound: listen to it and start its socket session.
                0x999 -> {
                    deviceControl?.addCallback(resultListener)
                    deviceControl?.queryStatus()
                }
                // The service reset a failed socket: start the session again.
                0x998 -> deviceControl?.queryStatus()
            }
        } catch (e: Exception) {
            Logger.error(TAG, "device message service: $e")
        }
    }

    fun getHandler(): Handler = messageHandler

    fun getDataSender(): DeviceMessageViewModel = messageViewModel

    override fun getViewModel(): DeviceMessageViewModel = messageViewModel

    /**
     * Binds DeviceMessageService (once) with the network the process is bound to, and watches the
     * Wi-Fi network for loss.
     */
    override fun onConnected() {
        if (bound) return
        val intent = Intent().setClassName(application, SERVICE_CLASS)
        NetManagerUtils.getInstance(application).putBoundNetwork(intent)
        bound = application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        if (!bound) return
        val callback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) NetworkLostCallbackA(this) else NetworkLostCallbackB(this)
        val request = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()
        application.getSystemService(ConnectivityManager::class.java).registerNetworkCallback(request, callback)
        networkCallback = callback
    }

    /**
     * Drops the link: stops listening, closes the service's socket and unbinds it.
     */
    override fun reset() {
        messageHandler.removeCallbacksAndMessages(null)
        networkCallback?.let {
            networkCallback = null
            application.getSystemService(ConnectivityManager::class.java).unregisterNetworkCallback(it)
        }
        try {
            deviceControl?.removeCallback(resultListener)
            deviceControl?.disconnect()
        } catch (e: Exception) {
            Logger.error(TAG, "reset: $e")
        }
        deviceControl = null
        if (bound) {
            bound = false
            application.unbindService(serviceConnection)
        }
    }

    /**
     * Ends the task: finishes every activity on the stack.
     */
    fun finishTask() {
        activityStack.toList().forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity) {
        activityStack.push(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        setTopActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun getTopActivity(): Activity? = if (activityStack.isEmpty()) null else activityStack.peek()

    /**
     * Moves the activity to the top of the stack.
     */
    override fun setTopActivity(activity: Activity) {
        activityStack.remove(activity)
        activityStack.push(activity)
    }

    // App-level hooks; nothing calls them.
    override fun onResume() {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }

    companion object {
        private const val TAG = "CalverelConnection"
        private const val SERVICE_CLASS = "com.lornenex.calverel.app.device.service.DeviceMessageService"

        @JvmStatic
        fun setDeviceControl(connection: CalverelConnection, control: DeviceSocketControl?) {
            connection.deviceControl = control
        }

        /**
         * The Wi-Fi network is gone: the screens get the same "3020"/"6" result as a camera
         * disconnect.
         */
        @JvmStatic
        fun onNetworkLost(connection: CalverelConnection) {
            connection.resultListener.onDisconnected()
        }
    }
}
