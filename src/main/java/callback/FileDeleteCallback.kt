package callback

/**
 * Told when a delete of files starts, fails and ends.
 */
interface FileDeleteCallback {
    fun onStart()

    fun onError(e: Throwable?)

    fun onSuccess(success: Boolean)
}
