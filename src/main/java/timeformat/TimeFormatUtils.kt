package timeformat

import java.util.Locale

object TimeFormatUtils {
    /**
     * Seconds as "mm:ss", whole seconds only; e.g. 83.9 gives "01:23".
     */
    @JvmStatic
    fun format(seconds: Float): String {
        val total = if (seconds < 0) 0 else seconds.toInt()
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60)
    }
}
