package com.lornenex.calverel.app.core.utils

import android.app.ActivityManager

/**
 * Whether this process is in the background, from the importance the system gives it (a service
 * process bound by the visible app counts as foreground).
 */
object AppStateHelper {
    val isInBackground: Boolean
        get() {
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
        }
}
