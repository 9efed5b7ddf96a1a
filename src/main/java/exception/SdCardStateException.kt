package exception

/**
 * The camera's SD card is not fit for recording; state is the camera's card state code.
 */
class SdCardStateException(val state: Int) : Exception("sd card state $state")
