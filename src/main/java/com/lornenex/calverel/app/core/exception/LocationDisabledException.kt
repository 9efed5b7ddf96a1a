package com.lornenex.calverel.app.core.exception

/**
 * The phone's location is off, which Wi-Fi scanning and connecting need.
 */
class LocationDisabledException(message: String) : Exception(message)
