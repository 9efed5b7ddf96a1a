package com.lornenex.calverel.app.core.exception

/**
 * The phone's Wi-Fi is off or not on the camera's network.
 */
class WifiDisabledException(message: String) : Exception(message)
