/*
 * Kotlin platform hook that sends suppressed-exception handling to Throwable's own methods on
 * Android SDK 19 and above, and also when not running on Android. On older SDKs it uses the base
 * implementation.
 */
package jdk7.platform

import kotlin.internal.PlatformImplementations

open class Jdk7PlatformSuppression : PlatformImplementations() {


    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    override fun getSuppressed(exception: Throwable): List<Throwable> {
        return if (isSdkAtLeast(19)) {
            exception.suppressed.asList()
        } else {
            super.getSuppressed(exception)
        }
    }

    /**
     * Only a known SDK below the threshold gives false. For example, sdkInt 18 with sdk 19 gives
     * false, and a null sdkInt gives true.
     */
    private fun isSdkAtLeast(sdk: Int): Boolean {
        AndroidSdkVersion.sdkInt?.let {
            if (it < sdk) return false
        }
        return true
    }

    object AndroidSdkVersion {
        // Build.VERSION.SDK_INT read reflectively; null when not on Android
        @JvmField
        val sdkInt: Int? = try {
            // Reflection keeps this working off Android. A missing class, a non-Int value, zero or
            // a negative value all give null.
            val fieldValue: Any? = Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT").get(null)
            (fieldValue as? Int)
                    ?.takeIf { it > 0 }
        } catch (x: Throwable) {
            null
        }
    }
}
