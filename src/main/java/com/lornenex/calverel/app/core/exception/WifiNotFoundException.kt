package com.lornenex.calverel.app.core.exception

/**
 * The camera's Wi-Fi did not show up in the phone's scan.
 */
class WifiNotFoundException(message: String) : Exception(message)
