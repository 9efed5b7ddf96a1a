package errors

/**
 * The camera is not in the state a setting needs (e.g. rear HDR "auto" while front HDR is off).
 */
class DeviceStateException : RuntimeException()
