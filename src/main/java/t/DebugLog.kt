package t

/**
 * Logging facade: each message goes to every planted tree. Messages logged before the first
 * plant (StartupInit plants a LogTree at start) are dropped.
 */
object DebugLog {
    private val trees = mutableListOf<LogTree>()

    @JvmStatic
    fun plant(tree: LogTree) {
        synchronized(trees) { trees.add(tree) }
    }

    @JvmStatic
    fun d(message: String) = log(android.util.Log.DEBUG, message)

    @JvmStatic
    fun error(message: String) = log(android.util.Log.ERROR, message)

    private fun log(priority: Int, message: String) {
        synchronized(trees) { trees.toList() }.forEach { it.log(priority, message) }
    }
}
