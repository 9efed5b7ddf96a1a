package com.lornenex.calverel.app.core.exception

/**
 * The camera is no longer reachable.
 */
class DeviceDisconnectedException(message: String? = null) : DashcamException(message)
