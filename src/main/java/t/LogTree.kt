package t

/**
 * The tree that DebugLog writes to: passes each message to android.util.Log under one tag.
 */
open class LogTree {
    open fun log(priority: Int, message: String) {
        android.util.Log.println(priority, TAG, message)
    }

    companion object {
        const val TAG = "DebugLog"
    }
}
