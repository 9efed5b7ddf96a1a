package com.lornenex.calverel.app.core.exception

/**
 * The camera's system info does not name the model chosen in the app.
 */
class DeviceMismatchException : DashcamException("device model mismatch")
