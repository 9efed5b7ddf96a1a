package exception

/**
 * The camera is no longer reachable (DeviceMessageService reports it as onDisconnected).
 */
class DeviceDisconnectedException(message: String? = null) : RuntimeException(message)
