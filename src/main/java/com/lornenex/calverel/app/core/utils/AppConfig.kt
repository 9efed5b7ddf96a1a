package com.lornenex.calverel.app.core.utils

/**
 * App-wide switches.
 */
object AppConfig {
    /**
     * Whether the camera's 3020 notifications with status 3 or 6 close the device screens
     * (CalverelResultListener).
     */
    @JvmStatic
    fun isEnabled(): Boolean = true
}
