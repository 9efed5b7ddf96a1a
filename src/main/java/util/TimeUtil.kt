/*
 * Formats a millisecond count as "HH:mm:ss.SSS"; negative counts print as zero, and hours are not
 * wrapped at 24.
 */
package util

import java.util.Locale

object TimeUtil {
    /**
     * Milliseconds as ffmpeg's time "HH:mm:ss.SSS"; e.g. 83500 gives "00:01:23.500".
     */
    @JvmStatic
    fun millisecondConvert(timeMs: Long): String {
        val ms = if (timeMs < 0) 0 else timeMs
        return String.format(
            Locale.US, "%02d:%02d:%02d.%03d",
            ms / 3_600_000, ms / 60_000 % 60, ms / 1000 % 60, ms % 1000
        )
    }
}
