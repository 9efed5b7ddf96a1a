package z

/**
 * Reports a file deletion: its start, an error, and its end (true when it went through).
 */
interface FileDeleteCallback {
    fun onStart()
    fun onError(e: Throwable?)
    fun onFinish(success: Boolean)
}
