package com.lornenex.calverel.app.core.utils

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo

/**
 * Whether the app's process is in the background (no activity of it in the foreground).
 */
object AppStateHelper {
    val isInBackground: Boolean
        get() = RunningAppProcessInfo().also { ActivityManager.getMyMemoryState(it) }
            .importance > RunningAppProcessInfo.IMPORTANCE_FOREGROUND
}
