package com.lornenex.calverel.app.device.service

import android.app.Activity
import android.app.Application
import calverel.device.DeviceLifecycleCallbacks
import com.lornenex.calverel.app.device.bean.DeviceMessageViewModel

/**
 * The device message manager that StartupInit registers with DeviceMsgManagerFactory (built there
 * by reflection with the Application). MyApplication passes it each created and destroyed
 * activity; it keeps them as a stack whose top is the current activity.
 */
class CalverelConnection(private val application: Application) : DeviceLifecycleCallbacks {
    private val activityStack = ActivityStackFactory.invoke()
    private val messageViewModel by lazy { DeviceMessageViewModel(application) }

    override fun getViewModel(): DeviceMessageViewModel = messageViewModel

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

    // The app-level hooks below are for the link to DeviceMessageService, which is not written
    // yet; until then they do nothing.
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
}
