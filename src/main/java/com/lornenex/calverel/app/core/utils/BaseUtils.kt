/*
 * Holds weak references to the Application so static code can reach it after init. Both getters
 * fail through require with an IllegalArgumentException when init has not run, and through !! with
 * a NullPointerException if the reference has been cleared.
 */
package com.lornenex.calverel.app.core.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import java.lang.ref.WeakReference

object BaseUtils {
    const val NOT_INITIALIZED_MESSAGE = "Initialize BaseUtils with invoke init()"
    /**
     * After init both references point to the same Application object.
     */
    private var applicationRef: WeakReference<Application>? = null
    private var contextRef: WeakReference<Context>? = null
    const val TAG = "BaseUtils"
    @JvmStatic
    val application: Application
        get() {
            require(applicationRef != null) {
                NOT_INITIALIZED_MESSAGE
            }
            return applicationRef!!.get()!!
        }

    @JvmStatic
    val context: Context
        get() {
            require(contextRef != null) {
                NOT_INITIALIZED_MESSAGE
            }
            return contextRef!!.get()!!.applicationContext
        }

    const val INIT_CODE = 99
    var isDebug = false

    @JvmStatic
    fun init(application: Application) {
        applicationRef = WeakReference(application)
        // MyApplication calls this from attachBaseContext, where applicationContext is still
        // null; the context getter takes the application context when it is read.
        contextRef = WeakReference(application)
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isServiceRunning(className: String): Boolean {
        // Asks for up to 200 running services and matches by substring, so a className of Sync
        // gives true for any service whose class name contains it.
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val serviceList = activityManager.getRunningServices(200)
        if (serviceList.isEmpty()) return false
        for (el in serviceList)
            if (el.service.className.contains(className)) return true
        return false
    }
}
