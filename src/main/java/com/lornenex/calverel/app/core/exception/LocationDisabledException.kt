package com.lornenex.calverel.app.core.exception

/**
 * Location is off, so the phone cannot scan or read Wi-Fi names.
 */
class LocationDisabledException(message: String) : Exception(message)
