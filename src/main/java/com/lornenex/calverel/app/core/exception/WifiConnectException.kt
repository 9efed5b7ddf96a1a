package com.lornenex.calverel.app.core.exception

/**
 * The phone cannot reach the camera's Wi-Fi, e.g. because Wi-Fi is off.
 */
class WifiConnectException(message: String) : Exception(message)
