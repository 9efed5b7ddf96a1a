package flags

/**
 * Process-wide switch; MyApplication turns it off in attachBaseContext.
 */
object RuntimeFlags {
    @JvmStatic
    var enabled = true
}
