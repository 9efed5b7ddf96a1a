package com.lornenex.calverel.app.core.exception

/**
 * The phone is not on the camera's Wi-Fi (no connection record, another network, or the connect
 * failed).
 */
class WifiDisabledException(message: String) : Exception(message)
