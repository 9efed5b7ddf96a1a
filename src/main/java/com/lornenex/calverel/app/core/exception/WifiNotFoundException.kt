package com.lornenex.calverel.app.core.exception

/**
 * The camera's Wi-Fi was not found in a scan.
 */
class WifiNotFoundException(message: String) : Exception(message)
